package com.jay.yixianggou.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.util.Collections;

/**
 * ================================================
 * 功能：网络状态
 * ================================================
 */
public class NetUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 请求没有得到应答（网络异常）时交给错误回调的应答，与服务器的错误应答同形，带 message
     */
    public static JSONObject errorReply() {
        return new JSONObject(Collections.singletonMap("message", "网络异常，请稍后重试"));
    }
}
