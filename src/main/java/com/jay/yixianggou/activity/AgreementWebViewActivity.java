/*
 * Displays a fixed member service agreement as inline HTML in a WebView, with a back button that
 * closes the page and the same 732 dp height-based scaling as the other pages. The text is built
 * into the class, so nothing is fetched over the network.
 */
package com.jay.yixianggou.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * ================================================
 * 功能：会员服务协议（开店页的协议链接）
 * ================================================
 */
public class AgreementWebViewActivity extends BaseActivity implements CustomAdapt {

    /**
     * This markup is rendered as-is, so edits to the agreement text go here and must remain valid
     * HTML.
     */
    private static final String AGREEMENT = "<html><body style=\"padding:12px;color:#333333\">"
            + "<h3>易享购会员服务协议</h3>"
            + "<p>1. 会员费用通过微信支付，支付成功后即开通对应等级的会员。</p>"
            + "<p>2. 开通会员前须完成实名认证，会员权益仅限本人账号使用。</p>"
            + "<p>3. 会员开通后不支持退款，分润规则以平台公布为准。</p>"
            + "<p>4. 如有疑问，请通过“联系我们”与客服联系。</p>"
            + "</body></html>";

    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_web_view);
        ButterKnife.bind(this);
        // With a null base URL and a null history URL, the string is loaded directly. The "utf-8"
        // argument tells the WebView how the string is encoded.
        mWebView.loadDataWithBaseURL(null, AGREEMENT, "text/html", "utf-8", null);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }
}
