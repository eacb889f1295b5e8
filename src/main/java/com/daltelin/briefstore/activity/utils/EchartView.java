package com.daltelin.briefstore.activity.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.github.abel533.echarts.json.GsonOption;

/**
 * WebView that shows a chart page (assets/echarts.html) and hands it ECharts options. Callers draw
 * from their WebViewClient's onPageFinished, once the page's loadEcharts function exists.
 */
public class EchartView extends WebView {

    public EchartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        loadUrl("file:///android_asset/echarts.html");
    }

    public void refreshEchartsWithOption(GsonOption option) {
        // The option's JSON is passed as a JavaScript object literal.
        loadUrl("javascript:loadEcharts(" + option.toString() + ")");
    }
}
