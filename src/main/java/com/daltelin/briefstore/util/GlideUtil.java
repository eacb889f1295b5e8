/*
 * Builds Glide RequestOptions presets and uses them to load images into ImageViews. Each preset
 * pairs one drawable, used as both placeholder and error image, with a disk cache policy and
 * sometimes rounded corners. The display methods return early when the context is null or its
 * Activity is finishing; otherwise they chain Glide.with, load, apply and into. getImageBitmap
 * instead loads synchronously and returns the decoded Bitmap. Every option builder creates a new
 * RequestOptions, so a caller may change the result without affecting later calls.
 */
package com.daltelin.briefstore.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daltelin.briefstore.R;

/**
 * All members are static. dontAnimate in each preset turns off Glide's transition, so the
 * placeholder is swapped for the loaded image with no animation.
 */
public class GlideUtil {

    /**
     * The caller supplies the drawable shown while loading and on failure. DiskCacheStrategy.ALL
     * keeps both the fetched source data and the decoded result on disk.
     */
    public static RequestOptions getGlideOptions(@DrawableRes int holder) {
        RequestOptions options = new RequestOptions()
                .error(holder)
                .placeholder(holder)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    public static RequestOptions getGlideOptionsSmall() {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_place_small)
                .placeholder(R.mipmap.icon_place_small)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    public static RequestOptions getGlideOptionsBig() {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_place_big)
                .placeholder(R.mipmap.icon_place_big)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    /**
     * Same small placeholder as getGlideOptionsSmall, but DiskCacheStrategy.NONE means nothing is
     * read from or written to disk, so each load goes back to the source. The memory cache is
     * governed separately and is not turned off here.
     */
    public static RequestOptions getCacheOptionsSmall() {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_place_small)
                .placeholder(R.mipmap.icon_place_small)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        return options;
    }

    public static RequestOptions getCacheOptionsBig() {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_place_big)
                .placeholder(R.mipmap.icon_place_big)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        return options;
    }

    /**
     * RoundedCornersTransform runs on the decoded image with radius 5 on all four corners. This
     * no-argument small variant caches on disk (ALL), while the overload below uses NONE.
     */
    public static RequestOptions getImgRoundOptionsSmall() {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_place_small)
                .placeholder(R.mipmap.icon_place_small)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCornersTransform(5, RoundedCornersTransform.CornerType.ALL));
        return options;
    }

    /**
     * The radius comes from the caller, for example 10 for rounder corners. Disk caching is NONE
     * here, so the rounded image is fetched again on each load.
     */
    public static RequestOptions getImgRoundOptionsSmall(int round) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_place_small)
                .placeholder(R.mipmap.icon_place_small)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RoundedCornersTransform(round, RoundedCornersTransform.CornerType.ALL));
        return options;
    }

    /**
     * Big placeholder with a fixed radius of 5 and no disk cache.
     */
    public static RequestOptions getImgRoundOptionsBig() {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_place_big)
                .placeholder(R.mipmap.icon_place_big)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RoundedCornersTransform(5, RoundedCornersTransform.CornerType.ALL));
        return options;
    }

    /**
     * Big placeholder with a caller-given radius and disk cache ALL.
     */
    public static RequestOptions getImgRoundOptionsBig(int round) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_place_big)
                .placeholder(R.mipmap.icon_place_big)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCornersTransform(round, RoundedCornersTransform.CornerType.ALL));
        return options;
    }

    /**
     * Avatar preset: the default head drawable is the placeholder and the error image, and the
     * corner radius argument is 50.
     */
    public static RequestOptions getHeadImgRoundOptions() {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_head_normal)
                .placeholder(R.mipmap.icon_head_normal)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCornersTransform(50, RoundedCornersTransform.CornerType.ALL));
        return options;
    }

    /**
     * Same avatar placeholder without any transform, so the loaded image keeps its corners
     * unrounded.
     */
    public static RequestOptions getHeadImgOptions() {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_head_normal)
                .placeholder(R.mipmap.icon_head_normal)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    /**
     * 加载图片专用 加载效果大图
     */
    public static void displayImg(Context activity, Object path, ImageView iv) {
        // The context is cast to Activity, so callers must pass an Activity. When it is finishing,
        // the method returns before any Glide request is made.
        if (activity == null || ((Activity) activity).isFinishing()) {
            return;
        }
        // Glide.with(activity) binds the request to that Activity's lifecycle. path may be any
        // model Glide accepts, such as a URL string, a File or a resource id.
        Glide.with(activity)
                .load(path)
                .apply(getGlideOptionsBig())
                .into(iv);
    }

    /**
     * 加载图片专用 加载效果小图
     */
    public static void displayImgSmall(Context activity, Object path, ImageView iv) {
        // Same guard and flow as displayImg, but with the small placeholder preset.
        if (activity == null || ((Activity) activity).isFinishing()) {
            return;
        }
        Glide.with(activity)
                .load(path)
                .apply(getGlideOptionsSmall())
                .into(iv);
    }

    /**
     * 加载图片专用 加载效果自定义
     */
    public static void displayImg(Context activity, Object path, RequestOptions options, ImageView iv) {
        // The options are applied as given, so a call with getHeadImgRoundOptions() loads an
        // avatar with rounded corners.
        if (activity == null || ((Activity) activity).isFinishing()) {
            return;
        }
        Glide.with(activity)
                .load(path)
                .apply(options)
                .into(iv);
    }


    /**
     * 加载图片（不使用磁盘缓存） 加载效果小图
     */
    public static void displayCacheImgSmall(Context activity, Object path, ImageView iv) {
        // Loads with getCacheOptionsSmall, so the image skips the disk cache and is fetched fresh.
        if (activity == null || ((Activity) activity).isFinishing()) {
            return;
        }
        Glide.with(activity)
                .load(path)
                .apply(getCacheOptionsSmall())
                .into(iv);
    }

    /**
     * 加载图片（不使用磁盘缓存） 加载效果大图
     */
    public static void displayCacheImgBig(Context activity, Object path, ImageView iv) {
        // Big-placeholder counterpart of displayCacheImgSmall, also with no disk cache.
        if (activity == null || ((Activity) activity).isFinishing()) {
            return;
        }
        Glide.with(activity)
                .load(path)
                .apply(getCacheOptionsBig())
                .into(iv);
    }

    /**
     * 同步获取某一URL对应的图片bitmap数据（原始尺寸）
     */
    public static Bitmap getImageBitmap(Context activity, String url) {
        // Stays null when the load throws, so callers must check for null.
        Bitmap bitmap = null;
        try {
            // submit(...).get() blocks the calling thread until decoding ends, so this belongs off
            // the main thread. SIZE_ORIGINAL keeps the source's pixel size, and the NONE policy
            // from getCacheOptionsSmall means nothing is written to disk.
            bitmap = Glide.with(activity)
                    .asBitmap()
                    .load(url)
                    .apply(getCacheOptionsSmall())
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
