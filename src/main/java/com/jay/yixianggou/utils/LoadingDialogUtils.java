package com.jay.yixianggou.utils;

import android.app.Activity;
import android.content.Context;

import com.jay.yixianggou.view.CustomProgressDialog;

public class LoadingDialogUtils {

    /**
     * At most one dialog is held at a time; while one is held, further showProgress calls do
     * nothing and their message is ignored. A dialog closed with back, or whose activity went,
     * is no longer held.
     */
    private static CustomProgressDialog loadingDialog;

    private static boolean isHeld() {
        Activity owner = loadingDialog == null ? null : loadingDialog.getOwnerActivity();
        return loadingDialog != null && loadingDialog.isShowing()
                && (owner == null || !owner.isFinishing() && !owner.isDestroyed());
    }

    public static void showProgress(Context mContext, String msg) {
        if (!isHeld()) {
            loadingDialog = CustomProgressDialog.createDialog(mContext);
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        }
    }
    public  static  void showProgress(Context mContext) {
        if (!isHeld()) {
            loadingDialog = CustomProgressDialog.createDialog(mContext);
            loadingDialog.setMessage("正在加载,请稍后~");
            loadingDialog.show();
        }
    }

    public static void dismiss(){
        // The window of a dialog whose activity was destroyed goes with that activity.
        if(loadingDialog!=null && loadingDialog.isShowing()
                && (loadingDialog.getOwnerActivity() == null || !loadingDialog.getOwnerActivity().isDestroyed())){
            loadingDialog.dismiss();
        }
        loadingDialog=null;
    }
}
