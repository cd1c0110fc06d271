/*
 * Shows a short toast that uses a custom layout carrying the given text and sits near the top of
 * the screen.
 */
package com.jay.yixianggou.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.yixianggou.R;

/**
 * Toast位置调整
 */
public class CustomToast {

    public static void showToast(Context context, String str) {
        View toast_view = LayoutInflater.from(context).inflate(R.layout.toast_function_developing, null);
        TextView tvMessage = toast_view.findViewById(R.id.tv_message);
        tvMessage.setText(str);
        Toast toastStart = new Toast(context);
        //获取屏幕高度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        //Toast.LENGTH_SHORT时间大约为2秒、Toast.LENGTH_LONG时间大约为3.5秒
        toastStart.setGravity(Gravity.TOP, 0, height / 3); //Y轴上偏移三分之一
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toast_view);
        toastStart.show();

    }
}
