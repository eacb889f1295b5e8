/*
 * Shows a template poster on the editing screen inherited from PoserEditActivity, then offers
 * sharing after it is saved. newIntent packs the share data, texts and image path into the intent,
 * and initData reads them back, fills the inherited views and hides the ones this poster does not
 * use. savePoster runs the base save and then opens a share popup that is built once and reused.
 */
package com.daltelin.briefstore.activity.template2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.daltelin.briefstore.activity.utils.PoserEditActivity;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.widget.pop.ShareTemplatePop;

/**
 * 模板海报
 */
public class TemplatePosterActivity extends PoserEditActivity {

    private ShareBean shareBean;
    private String name;
    private String text2;
    private String content;
    private String path;

    private ShareTemplatePop sharePop;

    /**
     * Extras are stored under the same keys initData reads; shareBean travels as a Serializable
     * extra.
     */
    public static void newIntent(Context context, ShareBean shareBean, String name, String text2, String content, String path) {
        Intent intent = new Intent(context, TemplatePosterActivity.class);
        intent.putExtra("ShareBean", shareBean);
        intent.putExtra("name", name);
        intent.putExtra("text2", text2);
        intent.putExtra("content", content);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        shareBean = (ShareBean) getIntent().getSerializableExtra("ShareBean");
        name = getIntent().getStringExtra("name");
        text2 = getIntent().getStringExtra("text2");
        content = getIntent().getStringExtra("content");
        path = getIntent().getStringExtra("path");

        // An empty name hides tv_name, but its text is still set below.
        if (TextUtils.isEmpty(name)) {
            tv_name.setVisibility(View.GONE);
        }
        tv_name.setText(name);

        tv_text2.setText(text2);

        // When no content was passed, the base class's getRandomTxt supplies the text that is
        // shown and later shared.
        if (TextUtils.isEmpty(content)) {
            content = getRandomTxt("");
        }
        tv_content.setText(content);

        line.setVisibility(View.GONE);
        tv_text1.setVisibility(View.GONE);
        btn_picture.setVisibility(View.GONE);

        GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(path), iv_cover);
        // The QR image loads only when a ShareBean came with the intent, and it uses the IMG_T
        // form of createImgURL.
        if(shareBean != null) {
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(shareBean.getMnp_qcode(), ApiManager.IMG_T), iv_qr);
        }
    }

    @Override
    protected void savePoster() {
        // The base save runs first, and the share popup opens after it.
        super.savePoster();
        showSharePop();
    }

    private void showSharePop(){
        // The popup is created on first use and then reused.
        if (sharePop == null) {
            sharePop = new ShareTemplatePop(this);
        }
        // Passes the text currently in tv_content rather than the content field, so whatever the
        // view shows at save time is what gets shared.
        sharePop.setData(shareBean, name, text2, tv_content.getText().toString(), path, true);
        sharePop.showCenter(getWindow().getDecorView());
    }

}
