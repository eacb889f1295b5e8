/*
 * Serves as an Html.ImageGetter that returns an empty UrlDrawable at once for each image source
 * and loads the bitmap with Glide. When the bitmap arrives, it is scaled to the text width and
 * stored in that drawable with matching bounds. The TextView's text is then set again so the
 * layout makes room for it. The context is cast to Activity, so it must be one.
 */
package com.daltelin.briefstore.util.texthtml;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class UrlImageGetter implements Html.ImageGetter {
    private Context context;
    private TextView textview;
    private int width;
    public UrlImageGetter(Context c, TextView t) {
        context = c;
        textview = t;
        // Full screen width in pixels, read once; the per-image scale is derived from it.
        width = c.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        // When the activity is finishing, the empty drawable is returned and no load starts.
        if (((Activity)context).isFinishing())return urlDrawable;
        Glide.with(context).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap loadedImage, @Nullable Transition<? super Bitmap> transition) {
                if (((Activity)context).isFinishing())return;
                // Example: width 1080 and textview left 30 give 1020 pixels; a 510-wide image gets
                // scale 2.0, so 510x300 becomes 1020x600, with one factor on both axes to keep the
                // aspect ratio.
                float scale = (float) (width - textview.getLeft() * 2) / loadedImage.getWidth();
                // 图片缩放
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                Bitmap scaled = Bitmap.createBitmap(loadedImage, 0, 0,
                        loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                // 赋值给内部类 图片引用用于显示
                urlDrawable.bitmap = scaled;
                // 设置图片引用的 宽高
                urlDrawable.setBounds(0, 0, scaled.getWidth(), scaled.getHeight());
                if (textview != null) {
                    // 完成图片拉取 再次设置给TextView
                    textview.postInvalidate();
                    // Setting the same text again re-runs layout, so the span measures the
                    // drawable's new bounds instead of the empty size it had when first returned.
                    textview.setText(textview.getText());
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        return urlDrawable;
    }

    /**
     * Draws nothing until a bitmap is assigned, then paints it at the top-left of the bounds set
     * after loading.
     */
    public class UrlDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

}
