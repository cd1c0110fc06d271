// Stand-in for CalendarView (com.othershe.calendarview): only the members this app calls.
package com.othershe.calendarview.bean;

/**
 * ================================================
 * 功能：日历中的一天（公历年、月、日）
 * ================================================
 */
public class DateBean {

    private int[] solar;

    public void setSolar(int year, int month, int day) {
        solar = new int[]{year, month, day};
    }

    /**
     * @return {年, 月(1-12), 日}
     */
    public int[] getSolar() {
        return solar;
    }
}
