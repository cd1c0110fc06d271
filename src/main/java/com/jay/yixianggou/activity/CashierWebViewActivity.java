/*
 * Hosts the cashier payment page named by the "urlFull" extra in a WebView with JavaScript
 * enabled. The on-screen back arrow and the system back key both go through onBackPressed. That
 * method opens CashierSubmitSuccessActivity and finishes this page, so back never steps through
 * the web history.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * ================================================
 * 功能：收银台页面，显示服务器给的 "urlFull"；用户在页面办完返回时进入提交成功页
 * ================================================
 */
public class CashierWebViewActivity extends BaseActivity implements CustomAdapt {

    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_web_view);
        ButterKnife.bind(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的跳转留在本页面打开
        mWebView.setWebViewClient(new WebViewClient());
        // The caller must put "urlFull" in the intent, because it is the only input this page
        // uses.
        mWebView.loadUrl(getIntent().getStringExtra("urlFull"));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Every exit leads to the success page. This method does not look at the WebView's state.
        startActivity(new Intent(this, CashierSubmitSuccessActivity.class));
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
