/*
 * In-app browser driven by two extras, url and title, set by newIntent or by a subclass's own
 * launcher. initView configures the WebView. initData then sets the title and calls loadPage,
 * which subclasses can override to load something other than the url extra. Back navigation steps
 * through the page history before closing, and the WebView is destroyed with the activity.
 */
package com.daltelin.briefstore.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;

/**
 * 网页浏览: shows the url extra in a WebView under the title extra. Links open inside the page and
 * back walks the page history before leaving.
 */
public class WebViewActivity extends BaseActivity {

    protected WebView webView;
    protected TextView tv_bar_title;

    public static void newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // Both JavaScript and DOM storage are enabled, since many pages need scripts and
        // localStorage to render.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient makes link clicks load inside this WebView instead of being handed
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.ll_black).setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText(getIntent().getStringExtra("title"));
        loadPage();
    }

    /**
     * Hook for subclasses; the default reads the url extra again on every call.
     */
    protected void loadPage() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy and must not be used after this point.
        webView.destroy();
        super.onDestroy();
    }
}
