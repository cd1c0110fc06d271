package com.jay.yixianggou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ================================================
 * 功能：本地存储（所有调用共用一个 SharedPreferences 文件）
 * ================================================
 */
public class PreferencesUtils {

    private static final String NAME = "yixianggou";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * 没有保存过时返回 null
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * 没有保存过时返回 -1
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }
}
