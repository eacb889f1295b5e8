/*
 * Shows a popup with a message and a success or failure icon, closing itself 1500 ms after
 * setTipStr is called. The one-argument setTipStr uses the success icon.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelin.briefstore.R;

public class TipPop extends BasePop {
    /**
     * Icon choices accepted by setTipStr.
     */
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAILURE = 1;

    private ImageView tip_img;
    private TextView tip_text;

    public TipPop(Context context) {
        super(context);
        mContext=context;
        View view = View.inflate(context, R.layout.window_tip, null);
        tip_img = view.findViewById(R.id.tip_img);
        tip_text = view.findViewById(R.id.tip_text);
        setContentView(view);
    }

    public void setTipStr(String str) {
        setTipStr(str, TYPE_SUCCESS);
    }

    /**
     * Any type other than TYPE_FAILURE, unknown values included, gets the success icon.
     */
    public void setTipStr(String str, int type) {
        tip_text.setText(str);
        if (type == TYPE_SUCCESS) {
            tip_img.setImageResource(R.mipmap.icon_tip_success);
        } else if (type == TYPE_FAILURE) {
            tip_img.setImageResource(android.R.drawable.ic_dialog_alert);
        } else {
            tip_img.setImageResource(R.mipmap.icon_tip_success);
        }
        delayDismiss();
    }

    /**
     * Each call posts a further delayed dismiss on the image view; earlier posts stay queued.
     */
    private void delayDismiss() {
        tip_img.postDelayed(this::dismiss, 1500);
    }
}
