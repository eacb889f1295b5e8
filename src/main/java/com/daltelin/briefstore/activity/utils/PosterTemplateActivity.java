/*
 * Adds a share-and-save popup on top of BasePosterActivity's poster screen. newInstance passes the
 * poster inputs plus new_product_id as extras; initData reads new_product_id after the base
 * class's initData has run, and onSave hands it to a SharePosterPop. Each popup action renders
 * fl_share into a bitmap: two send it through WechatHelper and the third saves it as a PNG.
 */
package com.daltelin.briefstore.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.daltelin.briefstore.widget.pop.SharePosterPop;

import java.util.ArrayList;
import java.util.UUID;

public class PosterTemplateActivity extends BasePosterActivity {

    private String new_product_id;

    public static void newInstance(Context context, ShareBean shareBean, String new_product_id, String id, String name, String text1, String text2, String content, String coverPath, ArrayList<String> imgs, String img_bg, String type, String poster_id) {
        Intent intent = new Intent(context, PosterTemplateActivity.class);
        intent.putExtra("shareBean", shareBean);
        intent.putExtra("new_product_id", new_product_id);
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
    public void initData() {
        super.initData();
        new_product_id = getIntent().getStringExtra("new_product_id");
    }

    @Override
    public void onSave() {
        SharePosterPop posterPop=new SharePosterPop(PosterTemplateActivity.this,new_product_id) {
            @Override
            public void shareWechat() {
                // Sharing waits until at least one of coverBitmap and bgBitmap is set; either one
                // alone is enough.
                if (coverBitmap == null && bgBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }
                Bitmap bmp= BitmapUtil.view2bitmap(fl_share);
                // shareWechat uses the session share type and shareMoments below uses the timeline
                // type; both pass empty strings for the two text arguments.
                WechatHelper.getInstance().shareImage("","",bmp,WechatHelper.SHARE_TYPE_SESSION);
            }

            @Override
            public void shareMoments() {
                if (coverBitmap == null && bgBitmap == null) {
                    ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                    return;
                }
                Bitmap bmp= BitmapUtil.view2bitmap(fl_share);
                WechatHelper.getInstance().shareImage("","",bmp,WechatHelper.SHARE_TYPE_TIMELINE);
            }

            @Override
            public void savePic() {
                // Saving has no loading check, so it renders whatever fl_share shows at that
                // moment.
                Bitmap bmp= BitmapUtil.view2bitmap(fl_share);
                // The millisecond time plus a random UUID keeps two saves made in the same
                // millisecond from sharing a file name.
                String fileName= System.currentTimeMillis()+ UUID.randomUUID().toString() +".png";
                BitmapUtil.saveBitmap(fileName,bmp);
                // The rendered bitmap is not used after saving, so it is recycled here.
                BitmapUtil.recycleBitmap(bmp);
            }
        };
        posterPop.show(getWindow().getDecorView());
    }
}
