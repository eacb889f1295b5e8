/*
 * Offers a web link for sharing to a WeChat chat or to Moments through WechatHelper. The caller
 * supplies title, description and URL with setData before the user taps, and each share button
 * closes the popup after sharing.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.util.WechatHelper;

public class ShareWebPop extends BasePop implements View.OnClickListener {

    private Context mContext;

    private TextView tv_share_wechat, tv_share_moments, tv_cancel;
    private String title, content, url;
    private Bitmap thumbImage;

    public ShareWebPop(Context context) {
        super(context);

        mContext = context;

        View view = View.inflate(context, R.layout.window_share_web, null);
        initView(view);
        setContentView(view);
    }

    private void initView(View view) {
        tv_share_wechat = view.findViewById(R.id.tv_share_wechat);
        tv_share_moments = view.findViewById(R.id.tv_share_moments);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_share_wechat.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * Values are only stored here and read when a share button is tapped, so calling this after
     * the popup is shown still takes effect.
     */
    public void setData(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_wechat:
                // SESSION sends the link to a single chat; the Moments button below uses TIMELINE
                // to post it to the feed.
                WechatHelper.getInstance().shareWeb(url, title, content, WechatHelper.SHARE_TYPE_SESSION);
                dismiss();
                break;
            case R.id.tv_share_moments:
                WechatHelper.getInstance().shareWeb(url, title, content, WechatHelper.SHARE_TYPE_TIMELINE);
                dismiss();
                break;
            // Cancel only closes the popup; nothing is sent.
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
