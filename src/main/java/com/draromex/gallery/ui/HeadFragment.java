/*
 * Hosts one page URL in a WebView built in code, with JavaScript on and the app's user agent, and
 * lets the page call back into the fragment. The page's sign(id) call hops to the UI thread and
 * starts SignActivity with the id. The result comes back through onActivityResult, where code 107
 * reloads the page. The back key first walks the WebView's history; only when there is none does
 * onBackPressed return false, so the host handles it.
 */
package com.draromex.gallery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.draromex.gallery.SignActivity;
import com.draromex.gallery.base.BackHandledFragment;
import com.draromex.gallery.config.Configure;

/**
 * Shows one portal page in a WebView. The page opens the signature pad through the JavaScript
 * object "android"; a result of 107 from it reloads the page.
 */
public class HeadFragment extends BackHandledFragment {
    /**
     * onActivityResult tests only the result code, not this request code.
     */
    private static final int REQUEST_SIGN = 1;
    private final String url;
    private WebView webView;

    /**
     * index is not kept; only url is stored.
     */
    public HeadFragment(String url, int index) {
        this.url = url;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView is the fragment's whole view, so getView() returns this WebView.
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(Configure.USERAGENT);
        // Links open inside the WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Exposes this fragment to page scripts as the object android; only methods marked
        // @JavascriptInterface, here sign, can be called from the page.
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl(url);
        return webView;
    }

    /**
     * 刷新
     */
    public void shuaXin() {
        webView.reload();
    }

    /**
     * 跳转
     */
    public void tiaoZhuan(String url) {
        // Loads into the same WebView and leaves the url field, the first page, unchanged.
        webView.loadUrl(url);
    }

    @Override
    public boolean onBackPressed() {
        // webView is set in onCreateView, so this must not run before the view exists.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Called by the page (on the JavaScript thread) to sign for the record id.
     */
    @JavascriptInterface
    public void sign(final String id) {
        // startActivityForResult must run on the UI thread, so the call is posted to the WebView's
        // handler; id is final so the Runnable can capture it.
        webView.post(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new Intent(getActivity(), SignActivity.class).putExtra("id", id), REQUEST_SIGN);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 107 is the result SignActivity gives after a successful save. Any other code, such as a
        // cancel, leaves the page as it is.
        if (resultCode == 107) {
            shuaXin();
        }
    }
}
