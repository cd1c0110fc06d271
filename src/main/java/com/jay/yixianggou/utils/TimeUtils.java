package com.jay.yixianggou.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ================================================
 * 功能：时间转换
 * ================================================
 */
public class TimeUtils {

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * 时间戳（秒或毫秒）转成 yyyy-MM-dd；"2020-1-5" 这样的日期补齐成 "2020-01-05"；其它原样返回
     */
    public static String getTime(String time) {
        if (time == null) {
            return "";
        }
        String t = time.trim();
        if (t.matches("\\d{1,13}")) {
            long ms = Long.parseLong(t);
            if (t.length() <= 10) {
                ms *= 1000;
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
        }
        if (t.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] p = t.split("-");
            return String.format(Locale.CHINA, "%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        }
        return time;
    }
}
