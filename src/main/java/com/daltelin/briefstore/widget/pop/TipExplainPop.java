/*
 * Shows a small popup with a message and an optional image that closes itself 1500 ms after either
 * setter is called.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.daltelin.briefstore.R;

public class TipExplainPop extends BasePop {

    private ImageView tip_img;
    private TextView tip_text;

    public TipExplainPop(Context context) {
        super(context);
        mContext=context;
        View view = View.inflate(context, R.layout.window_tip_explain, null);
        tip_img = view.findViewById(R.id.tip_img);
        tip_text = view.findViewById(R.id.tip_text);
        setContentView(view);
    }

    public void setTipExplainStr(String str) {
        tip_text.setText(str);
        delayDismiss();
    }

    /**
     * Also replaces the image with the given drawable resource.
     */
    public void setTipExplainStr(String str,@DrawableRes int resid) {
        tip_text.setText(str);
        tip_img.setImageResource(resid);
        delayDismiss();
    }

    /**
     * The dismiss is posted on the image view's message queue; each setter call posts another, and
     * earlier posts are not removed.
     */
    private void delayDismiss() {
        tip_img.postDelayed(this::dismiss, 1500);
    }
}
