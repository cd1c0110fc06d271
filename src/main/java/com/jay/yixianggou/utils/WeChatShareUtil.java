package com.jay.yixianggou.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.jay.yixianggou.api.Constant;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * ================================================
 * 功能：微信分享图片（单例），scene 0 = 会话，1 = 朋友圈
 * ================================================
 */
public class WeChatShareUtil {

    private static final int THUMB_SIZE = 150;
    private static WeChatShareUtil instance;
    private final IWXAPI api;

    private WeChatShareUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constant.WECHAT_APPID, true);
        api.registerApp(Constant.WECHAT_APPID);
    }

    public static synchronized WeChatShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareUtil(context);
        }
        return instance;
    }

    /**
     * 请求已交给微信时返回 true
     */
    public boolean sharePic(Bitmap bmp, int scene) {
        if (bmp == null) {
            return false;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
        msg.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    /**
     * 已安装的微信是否支持分享到朋友圈
     */
    public boolean isSupportWX() {
        return api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }
}
