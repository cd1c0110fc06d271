package com.jay.yixianggou.utils;

import android.util.Log;

/**
 * ================================================
 * 功能：调试日志
 * ================================================
 */
public class LogHelper {

    private static final String TAG = "yixianggou";

    public static void trace(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
