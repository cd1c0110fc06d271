package com.jay.yixianggou.utils;

/**
 * ================================================
 * 功能：日历选中的日期（如 "2020-1-5"）转成 yyyy-MM-dd，与 TimeUtils.getTime 结果一致
 * ================================================
 */
public class TimeUtil {

    public static String getTime(String date) {
        return TimeUtils.getTime(date);
    }
}
