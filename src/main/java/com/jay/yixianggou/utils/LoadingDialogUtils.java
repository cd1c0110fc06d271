package com.jay.yixianggou.utils;

import android.content.Context;

import com.jay.yixianggou.view.CustomProgressDialog;

public class LoadingDialogUtils {

    /**
     * At most one dialog is held at a time; while one is held, further showProgress calls do
     * nothing and their message is ignored.
     */
    private static CustomProgressDialog loadingDialog;

    public static void showProgress(Context mContext, String msg) {
        if (loadingDialog == null) {
            loadingDialog = CustomProgressDialog.createDialog(mContext);
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        }
    }
    public  static  void showProgress(Context mContext) {
        if (loadingDialog == null) {
            loadingDialog = CustomProgressDialog.createDialog(mContext);
            loadingDialog.setMessage("正在加载,请稍后~");
            loadingDialog.show();
        }
    }

    public static void dismiss(){
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog=null;
    }
}
