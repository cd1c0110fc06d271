package com.jay.yixianggou.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jay.yixianggou.utils.LogHelper;

/**
 * ================================================
 * 功能：加载中对话框（转圈 + 提示文字），界面在代码里搭建
 * ================================================
 */
public class CustomProgressDialog extends Dialog {

    private final TextView mTvMessage;

    private CustomProgressDialog(Context context) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(bg);

        layout.addView(new ProgressBar(context));
        mTvMessage = new TextView(context);
        mTvMessage.setTextColor(Color.WHITE);
        mTvMessage.setTextSize(14);
        mTvMessage.setPadding(0, pad / 2, 0, 0);
        layout.addView(mTvMessage);

        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public CustomProgressDialog setMessage(String msg) {
        mTvMessage.setText(msg);
        return this;
    }

    /**
     * 用 Application 的 Context 创建时没有窗口令牌，不显示也不崩溃
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            LogHelper.trace("CustomProgressDialog: " + e.getMessage());
        }
    }
}
