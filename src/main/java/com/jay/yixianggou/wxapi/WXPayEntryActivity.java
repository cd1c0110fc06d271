package com.jay.yixianggou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jay.yixianggou.activity.BuyErrorActivity;
import com.jay.yixianggou.activity.BuySuccessActivity;
import com.jay.yixianggou.activity.WeiXinPayErrorActivity;
import com.jay.yixianggou.activity.WinXinPaySuccessActivity;
import com.jay.yixianggou.api.Constant;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * ================================================
 * 功能：微信支付结果回调。商品订单（PayReq.extData 为 "goods"，由商品详情页填写）
 * 打开购买成功/失败页，其余（开店会员）打开会员支付成功/失败页
 * ================================================
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            boolean goods = "goods".equals(((PayResp) resp).extData);
            boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;
            Class<?> target = goods ? (success ? BuySuccessActivity.class : BuyErrorActivity.class)
                    : (success ? WinXinPaySuccessActivity.class : WeiXinPayErrorActivity.class);
            startActivity(new Intent(this, target));
        }
        finish();
    }
}
