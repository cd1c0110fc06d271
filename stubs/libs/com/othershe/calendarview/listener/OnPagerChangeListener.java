// Stand-in for CalendarView (com.othershe.calendarview): only the members this app calls.
package com.othershe.calendarview.listener;

/**
 * ================================================
 * 功能：日历翻到另一个月：date = {年, 月(1-12), 日}
 * ================================================
 */
public interface OnPagerChangeListener {

    void onPagerChanged(int[] date);
}
