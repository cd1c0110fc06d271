/*
 * Static helpers for an activity: a string check, the app's version name, a dial intent and window
 * transparency. Each method stands alone and keeps no state.
 */
package com.jay.yixianggou.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.WindowManager;

/**
 * 定义一些静态的公共的方法Android Static wrapper 简称 ASUtils
 */
public class ASUtils {

    /**
     * 用于String变量的判断
     */
    public static boolean isCanUse(String str) {
        // Returns false for null, for the empty string and for the literal text "null"; a string
        // of spaces such as " " still counts as usable.
        if (str != null && !"".equals(str) && !"null".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getVersionName(Activity activity) {
        PackageManager manager = activity.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays empty when the package manager cannot find this app's own package; the error is
        // only printed.
        return version;
    }

    /**
     * 跳转拨号界面
     */
    public static Intent callphone(String phonenumber) {
        Intent callphoneintent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in and places no call; a null
        // number yields "tel:null".
        callphoneintent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phonenumber);
        callphoneintent.setData(data);
        return callphoneintent;
    }
    public static void setAlpha(float alpha, Activity activity){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
