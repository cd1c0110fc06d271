package com.jay.yixianggou.utils;

import android.widget.Toast;

import com.jay.yixianggou.application.MyApp;

/**
 * 功能:单例模式中的容器提示框
 * 注意点:显示类似懒加载的方式出现
 */
public class ToastUtils {
    /**
     * One Toast is reused so a new message replaces the showing one instead of stacking; each call
     * sets its own duration.
     */
    private static Toast toast = null;

    /**
     * 功能:显示较短的时间
     */
    public static void makeToastShort(String content) {
        if (toast == null) {
            toast = Toast.makeText(MyApp.context, content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 功能:显示较长的时间
     */
    public static void makeToastLong(String content) {
        if (toast == null) {
            toast = Toast.makeText(MyApp.context, content, Toast.LENGTH_LONG);
        } else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
