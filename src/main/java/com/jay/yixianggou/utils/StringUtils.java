package com.jay.yixianggou.utils;

/**
 * ================================================
 * 功能：字符串判断
 * ================================================
 */
public class StringUtils {

    /**
     * null 或长度为 0 时为空
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
