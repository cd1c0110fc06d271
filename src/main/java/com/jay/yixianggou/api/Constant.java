package com.jay.yixianggou.api;

/**
 * ================================================
 * 功能：第三方平台常量
 * ================================================
 */
public class Constant {
    /**
     * 微信开放平台 AppID：占位值，正式包填入自己申请的 AppID
     */
    public static final String WECHAT_APPID = "wx0000000000000000";
}
