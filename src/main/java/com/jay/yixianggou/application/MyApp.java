/*
 * Stores the application Context in a static field at startup and initialises xUtils, so helpers
 * can use MyApp.context without an Activity.
 */
package com.jay.yixianggou.application;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

/**
 * ================================================
 * 功能：应用入口，保存全局 Context 并初始化 xUtils
 * ================================================
 */
public class MyApp extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is stored rather than this, and it stays valid for the life of
        // the process.
        context = getApplicationContext();
        x.Ext.init(this);
    }
}
