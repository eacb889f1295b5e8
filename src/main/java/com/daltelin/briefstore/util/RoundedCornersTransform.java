/*
 * A Glide BitmapTransformation. transform() paints the center-cropped image through a shader into
 * a pooled bitmap shaped as a rounded rectangle. equals, hashCode and updateDiskCacheKey all
 * derive from radius and cornerType, so Glide's memory and disk caches keep results for different
 * settings apart.
 */
package com.daltelin.briefstore.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Center-crops the image to the target size and rounds its corners. radius is in dp and is
 * capped at half the shorter side, so a large radius (e.g. 50 for head images) gives a circle.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    public enum CornerType {
        ALL,
        TOP
    }

    private static final String ID = "com.daltelin.briefstore.util.RoundedCornersTransform";

    private final int radius;
    private final CornerType cornerType;

    public RoundedCornersTransform(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 with alpha lets the area outside the rounded shape stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        // The dp radius times the system density is capped at half the shorter side. Radius 8 at
        // density 3 gives 24 px. Radius 50 on a 100×100 output gives min(150, 50) = 50, which is a
        // circle.
        float r = Math.min(radius * Resources.getSystem().getDisplayMetrics().density, Math.min(width, height) / 2f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader bitmap is the same size as result, so pixels map one to one and CLAMP never
        // stretches anything.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        if (cornerType == CornerType.TOP) {
            // square off the bottom corners again
            canvas.drawRect(new RectF(0, height - r, width, height), paint);
        }
        canvas.setBitmap(null);
        // centerCrop may return the input itself. Only a separate intermediate bitmap goes back to
        // the pool, since Glide handles toTransform.
        if (source != toTransform) pool.put(source);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform
                && ((RoundedCornersTransform) o).radius == radius
                && ((RoundedCornersTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Equal radius and cornerType always give equal hashes, matching equals.
        return ID.hashCode() + radius * 31 + cornerType.ordinal() * 7;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The same values go into the disk-cache key, so a different radius or corner type is
        // stored as a different cached file.
        messageDigest.update((ID + radius + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
