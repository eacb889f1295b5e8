// Stand-in for the Tencent X5/TBS browser SDK (its real SDK downloads a browser core from Tencent servers, which cannot be reached here): pages load in the system WebView; only the members this app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

// A frame holding a system WebView, to which every call goes.
public class WebView extends FrameLayout {
    private final SystemWebView webView;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new SystemWebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        return new WebSettings(webView.getSettings());
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(new android.webkit.WebChromeClient());
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback::onReceiveValue);
    }

    @Override
    public int computeHorizontalScrollRange() {
        return webView.horizontalRange();
    }

    @Override
    public int computeVerticalScrollRange() {
        return webView.verticalRange();
    }

    // In CSS pixels, like getContentHeight (an unzoomed page has density screen pixels per CSS pixel).
    public int getContentWidth() {
        return Math.round(webView.horizontalRange() / getResources().getDisplayMetrics().density);
    }

    public int getContentHeight() {
        return webView.getContentHeight();
    }

    // The X5 core with its whole-page snapshot is never loaded here.
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void clearMatches() {
        webView.clearMatches();
    }

    public void clearSslPreferences() {
        webView.clearSslPreferences();
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }

    private static class SystemWebView extends android.webkit.WebView {
        SystemWebView(Context context) {
            super(context);
        }

        int horizontalRange() {
            return computeHorizontalScrollRange();
        }

        int verticalRange() {
            return computeVerticalScrollRange();
        }
    }
}
