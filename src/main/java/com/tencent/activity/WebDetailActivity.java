/*
 * The page comes from the launching intent: onCreate titles the screen with news_title and loads
 * news_url into a BaseWebView. onBackPressed uses that view, so it relies on onCreate having run
 * first.
 */
package com.tencent.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.tencent.readsdk.module.home.main.BaseWebView;
import com.tencent.readsdk.module.home.main.ResourceHelper;
import com.tencent.readsdk.slidingout.SlidingBaseActivity;

/**
 * Shows the page given in news_url, titled with news_title. Back steps back through the page's
 * history, then closes.
 */
public class WebDetailActivity extends SlidingBaseActivity {

    private BaseWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // resourceResolver is assigned before super.onCreate, so it is already in place while the
        // base class's onCreate runs.
        resourceResolver = ResourceHelper.getInstance(this);
        super.onCreate(savedInstanceState);

        setTitle(getIntent().getStringExtra("news_title"));
        webView = new BaseWebView(this);
        // Links open in this view, so they join its history.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("news_url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithAnimation();
        }
    }
}
