/*
 * Clickable text span that draws its text in a fixed blue with no underline and, when tapped,
 * opens WebViewActivity with the given url and title, using the context passed at construction.
 */
package com.daltelin.briefstore.activity.login;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.daltelin.briefstore.activity.utils.WebViewActivity;

public class MyCheckTextView extends ClickableSpan {

    private Context context;
    private String url;
    private String title;

    /**
     * Argument order is title before url, while WebViewActivity.newIntent takes url before title.
     */
    public MyCheckTextView(Context context,String title, String url) {
        this.context = context;
        this.url = url;
        this.title = title;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        //设置文本颜色
        ds.setColor(Color.parseColor("#003784"));
        //去掉下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        WebViewActivity.newIntent(context,
                url, title);
    }
}
