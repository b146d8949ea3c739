/*
 * Built through BaseActivity's onCreate, which sets the layout before initView looks up the
 * WebView. The whole choice of page happens in initView, so initData is left empty.
 */
package com.draromex.gallery;

import android.webkit.WebView;

import com.draromex.gallery.base.BaseActivity;
import com.draromex.gallery.config.Configure;
import com.draromex.gallery.config.MyUrl;

/**
 * Shows the user agreement (extra type 0) or the privacy policy (type 1).
 */
public class WebInstructionsActivity extends BaseActivity {
    @Override
    public int initLayout() {
        return R.layout.activity_web_instructions;
    }

    @Override
    public void initView() {
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setUserAgentString(Configure.USERAGENT);
        // A missing extra counts as 0. Any value other than 0, not only 1, therefore loads the
        // privacy policy.
        webView.loadUrl(getIntent().getIntExtra("type", 0) == 0 ? MyUrl.userAgreement : MyUrl.privacyPolicy);
    }

    @Override
    public void initData() {

    }
}
