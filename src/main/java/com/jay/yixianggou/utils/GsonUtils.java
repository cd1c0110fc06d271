package com.jay.yixianggou.utils;

import com.google.gson.Gson;

/**
 * ================================================
 * 功能：Gson 解析（单例）
 * ================================================
 */
public class GsonUtils {

    private static GsonUtils instance;
    private final Gson gson = new Gson();

    public static synchronized GsonUtils getGsonUtilsInstance() {
        if (instance == null) {
            instance = new GsonUtils();
        }
        return instance;
    }

    public <T> T parseWithGson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
