package com.daltelin.briefstore.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.UUID;

/** Bitmap capture, compression and saving. Sizes given as int are kilobytes. */
public class BitmapUtil {

    /** Longest side a picked photo is decoded to before it is compressed for upload. */
    private static final int MAX_SIDE = 1920;

    /** Draws the view as it is laid out now; a view without a size is measured first. */
    public static Bitmap view2bitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The image shown in the view (its drawable, or the view drawn) as JPEG bytes. */
    public static byte[] view2byte(ImageView view) {
        Drawable drawable = view.getDrawable();
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = view2bitmap(view);
        }
        return bitmap2byte(bitmap);
    }

    public static byte[] bitmap2byte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** JPEG bytes of the bitmap, quality lowered step by step until they fit in maxKB (or 10). */
    private static byte[] compress(Bitmap bitmap, int maxKB) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKB && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** Reads the image file (scaled down to at most MAX_SIDE) as JPEG bytes of about maxKB; null if unreadable. */
    public static byte[] compress2Byte(String path, int maxKB) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        byte[] bytes = compress(bitmap, maxKB);
        bitmap.recycle();
        return bytes;
    }

    /** The bitmap re-encoded as JPEG of about maxKB and decoded again. */
    public static Bitmap compress2Bitmap(Bitmap bitmap, int maxKB) {
        byte[] bytes = compress(bitmap, maxKB);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * A scaled-down copy whose JPEG size (quality 100) fits in maxKB; the bitmap itself when it
     * already fits. Used for WeChat's size limits.
     */
    public static Bitmap imageZoom(Bitmap bitmap, int maxKB) {
        double kb = bitmap2byte(bitmap).length / 1024.0;
        if (kb <= maxKB) return bitmap;
        double scale = Math.sqrt(kb / maxKB);
        int width = Math.max(1, (int) (bitmap.getWidth() / scale));
        int height = Math.max(1, (int) (bitmap.getHeight() / scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A frame of the video at url, or null when it can't be read. Blocking. */
    public static Bitmap getNetVideoBitmap(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Saves the bitmap as PNG under the app's image folder (Constants.SDCARD_ROOT_PATH/image),
     * tells the media scanner so it shows in the album, and toasts the outcome.
     */
    public static void saveBitmap(String fileName, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            ToastUtil.showToastSHORTSync("保存失败");
            return;
        }
        File dir = new File(Constants.SDCARD_ROOT_PATH + "image/");
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastSHORTSync("保存失败");
            return;
        }
        AppApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtil.showToastSHORTSync("图片已保存到相册");
    }

    /** Captures the view and saves it like saveBitmap, under a new unique name. */
    public static void saveView(View view) {
        Bitmap bitmap = view2bitmap(view);
        saveBitmap(System.currentTimeMillis() + UUID.randomUUID().toString() + ".png", bitmap);
        recycleBitmap(bitmap);
    }
}
