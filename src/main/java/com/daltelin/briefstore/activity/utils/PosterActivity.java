/*
 * Lets a poster screen open a share dialog for either a case or a product, where each dialog
 * action turns the on-screen poster layout into an image. newInstance packs every argument into
 * the launching intent as extras keyed by the parameter names. The inherited onSave hook then
 * picks the dialog from type. The dialogs read inherited state such as fl_share, coverBitmap,
 * bgBitmap and the text fields. Sharing to a chat session or to the timeline goes through
 * WechatHelper, while saving writes a PNG through BitmapUtil.
 */
package com.daltelin.briefstore.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.daltelin.briefstore.widget.pop.ShareCasePop;
import com.daltelin.briefstore.widget.pop.ShareProductPop;

import java.util.ArrayList;
import java.util.UUID;

/****
 *
 * 分享海报
 *
 */

public class PosterActivity extends BasePosterActivity {

    /****
     * 启动Activity
     */
    public static void newInstance(Context context, ShareBean shareBean,
                                   String id, String name, String text1, String text2, String content,
                                   String coverPath, ArrayList<String> imgs, String img_bg, String type, String poster_id) {
        // Each argument becomes an extra under its own parameter name, so whatever reads these
        // values must use the same keys; imgs travels as a string list.
        Intent intent = new Intent(context, PosterActivity.class);
        intent.putExtra("shareBean", shareBean);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("text1", text1);
        intent.putExtra("text2", text2);
        intent.putExtra("content", content);
        intent.putExtra("coverPath", coverPath);
        intent.putExtra("imgs", imgs);
        intent.putExtra("img_bg", img_bg);
        intent.putExtra("type", type);
        intent.putExtra("poster_id", poster_id);
        context.startActivity(intent);
    }

    @Override
    public void onSave() {
        // Only "1" (case) and "2" (product) open a dialog; a null or any other type makes the save
        // action do nothing.
        if ("1".equals(type)) {
            showCaseSharePop();
        } else if ("2".equals(type)) {
            showProductSharePop();
        }
    }

    /****
     * 弹出分享框 案例
     */
    private void showCaseSharePop() {
        ShareCasePop sharePop = new ShareCasePop(this) {
            @Override
            public void shareWechat() {
                // Sharing goes ahead once either bitmap has loaded; only while both are still null
                // does the user get a short wait message, and nothing is sent.
                if (coverBitmap == null && PosterActivity.this.bgBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }
                // 将View转化为Bitmap
                Bitmap bmp = BitmapUtil.view2bitmap(PosterActivity.this.fl_share);
                // The snapshot is taken at tap time, so it shows whatever the layout holds right
                // now; name goes in as the first text argument and the second is empty.
                WechatHelper.getInstance().shareImage(name, "",
                        bmp, WechatHelper.SHARE_TYPE_SESSION);
            }

            @Override
            public void shareMoments() {
                if (coverBitmap == null && PosterActivity.this.bgBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }
                Bitmap bmp = BitmapUtil.view2bitmap(PosterActivity.this.fl_share);
                // Same capture as the session share, sent to the timeline target instead.
                WechatHelper.getInstance().shareImage(name, "",
                        bmp, WechatHelper.SHARE_TYPE_TIMELINE);
            }

            @Override
            protected void savePic() {
                // Saving has no loading check, so it captures the layout in its current state even
                // if images have not arrived yet.
                Bitmap bmp = BitmapUtil.view2bitmap(PosterActivity.this.fl_share);
                // The millisecond count is followed directly by the 36-character UUID text and
                // ".png", so two saves in the same millisecond still get distinct names.
                String fileName = System.currentTimeMillis()
                        + UUID.randomUUID().toString() + ".png";
                BitmapUtil.saveBitmap(fileName, bmp);
                // The snapshot was made only for this save, so it is recycled once saveBitmap
                // returns.
                BitmapUtil.recycleBitmap(bmp);
            }
        };
        // The case dialog gets the text currently displayed in tv_content, then two empty strings
        // and true, whose meaning lies in ShareCasePop.
        sharePop.setData(shareBean, id, name, text1, text2,
                tv_content.getText().toString(),
                coverPath, imgs, "", "", true);
        // Anchored to the decor view, the root view of this window.
        sharePop.showCenter(getWindow().getDecorView());
    }

    /***
     * 弹出分享框 产品
     */
    private void showProductSharePop() {
        ShareProductPop sharePop = new ShareProductPop(this) {
            @Override
            public void shareWechat() {
                // Same guard as the case dialog: the wait message appears only while both bitmaps
                // are null.
                if (coverBitmap == null && PosterActivity.this.bgBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }
                // 将View转化为Bitmap
                Bitmap bmp = BitmapUtil.view2bitmap(PosterActivity.this.fl_share);
                WechatHelper.getInstance().shareImage(name, "",
                        bmp, WechatHelper.SHARE_TYPE_SESSION);
            }

            @Override
            public void shareMoments() {
                if (coverBitmap == null && PosterActivity.this.bgBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }
                Bitmap bmp = BitmapUtil.view2bitmap(PosterActivity.this.fl_share);
                WechatHelper.getInstance().shareImage(name, "",
                        bmp, WechatHelper.SHARE_TYPE_TIMELINE);
            }

            @Override
            protected void savePic() {
                Bitmap bmp = BitmapUtil.view2bitmap(PosterActivity.this.fl_share);
                String fileName = System.currentTimeMillis()
                        + UUID.randomUUID().toString() + ".png";
                BitmapUtil.saveBitmap(fileName, bmp);
                BitmapUtil.recycleBitmap(bmp);
            }
        };
        // Unlike the case dialog, ShareProductPop.setData takes a single empty string before the
        // flag.
        sharePop.setData(shareBean, id, name, text1, text2,
                tv_content.getText().toString(),
                coverPath, imgs, "", true);
        sharePop.showCenter(getWindow().getDecorView());
    }

}
