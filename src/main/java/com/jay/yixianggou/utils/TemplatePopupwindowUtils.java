/*
 * Shows a centered popup with a title and a message, dims the activity behind it, and offers a
 * button that opens this app's system settings page. setAlpha dims the window to half opacity
 * right after the popup appears. The dismiss listener restores full opacity however the popup
 * closes.
 */
package com.jay.yixianggou.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jay.yixianggou.R;

public class TemplatePopupwindowUtils {

    // 通讯录权限popwindow
    public static void showPermissionsPopupWindow(final Activity activity, String title, String message) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_get_personphone, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        TextView tvKnow = contentView.findViewById(R.id.tv_know);
        TextView tvCopy = contentView.findViewById(R.id.tv_copy);
        TextView text1 = contentView.findViewById(R.id.text1);
        TextView text2 = contentView.findViewById(R.id.text2);
        // Only texts that ASUtils.isCanUse accepts replace the layout's own text; null, empty or
        // "null" keep the defaults.
        if (ASUtils.isCanUse(title)) {
            text1.setText(title);
        }
        if (ASUtils.isCanUse(message)) {
            text2.setText(message);
        }
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package: URI makes ACTION_APPLICATION_DETAILS_SETTINGS open this app's own
                // details page, where its permissions can be granted.
                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                activity.startActivity(intent);
                mPopWindow.dismiss();
            }
        });
        mPopWindow.setFocusable(true);
        // Together with the background drawable below, this lets a tap outside close the popup,
        // which also triggers the alpha restore.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);      //popWindow的展示位置
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popWindow的dismiss时；收回背景阴暗层
                setAlpha(1.0f, activity);
            }
        });
        //背景阴暗层
        setAlpha(0.5f, activity);
    }

    /**
     * 设置背景阴暗层
     */
    public static void setAlpha(float alpha, Activity activity) {
        // The alpha applies to the activity's whole window: 0.5 makes it half transparent and 1.0
        // makes it fully opaque.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
