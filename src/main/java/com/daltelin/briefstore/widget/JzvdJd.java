package com.daltelin.briefstore.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The product page's video player (a plain JzvdStd; the page adjusts its bottom bar).
 */
public class JzvdJd extends JzvdStd {

    public JzvdJd(Context context) {
        super(context);
    }

    public JzvdJd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
