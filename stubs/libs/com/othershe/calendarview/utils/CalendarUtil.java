// Stand-in for CalendarView (com.othershe.calendarview): only the members this app calls.
package com.othershe.calendarview.utils;

import java.util.Calendar;

/**
 * ================================================
 * 功能：日历工具
 * ================================================
 */
public class CalendarUtil {

    /**
     * @return 今天 {年, 月(1-12), 日}
     */
    public static int[] getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
