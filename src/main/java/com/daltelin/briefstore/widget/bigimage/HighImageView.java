/*
 * Shows an encoded image scaled to the view's width times a 1x to 3x user zoom, and decodes only
 * the visible rectangle on each draw. Drag, fling and pinch change only the offsets and userScale.
 * onDraw clamps those, maps the view onto an image region, decodes it with a power-of-two sample
 * size and stretches it into place. The decoder is released on detach and rebuilt from the kept
 * bytes on attach.
 */
package com.daltelin.briefstore.widget.bigimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import java.io.IOException;

/**
 * Viewer for a tall image given as encoded bytes. The image is fitted to the view's width and
 * only the part on screen is decoded (BitmapRegionDecoder), so very long pictures need little
 * memory. It can be dragged, flung and pinch-zoomed (1x to 3x).
 */
public class HighImageView extends View implements OnGestureListener {
    private static final float MAX_SCALE = 3f;

    private BitmapRegionDecoder decoder;
    private byte[] imageData;
    private int imageWidth;
    private int imageHeight;
    /** Zoom on top of the fit-to-width scale. */
    private float userScale = 1f;
    /** Position of the image's top-left corner in view pixels (0 or negative when scrolled). */
    private float offsetX;
    private float offsetY;
    private Bitmap regionBitmap;
    private final Rect region = new Rect();
    private final RectF destination = new RectF();
    private final BitmapFactory.Options options = new BitmapFactory.Options();
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public HighImageView(Context context) {
        this(context, null);
    }

    public HighImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which halves the memory of
        // each decoded region.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports each movement as the last position minus the current one,
                // so the signs are flipped to move the image along with the finger.
                onDrag(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                HighImageView.this.onFling(e2.getX(), e2.getY(), velocityX, velocityY);
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                HighImageView.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * @param data   encoded image (e.g. JPEG)
     * @param width  width of that image in pixels
     * @param height height of that image in pixels
     */
    public void setImage(byte[] data, int width, int height) {
        BitmapRegionDecoder newDecoder;
        try {
            // The new decoder is built before the old one is touched, so a failing decode leaves
            // the current image and state unchanged.
            newDecoder = BitmapRegionDecoder.newInstance(data, 0, data.length, false);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (decoder != null) {
            decoder.recycle();
        }
        decoder = newDecoder;
        // The bytes are kept so onAttachedToWindow can rebuild a decoder after a detach has
        // released it. All scale math uses the given width and height.
        imageData = data;
        imageWidth = width;
        imageHeight = height;
        userScale = 1f;
        offsetX = 0;
        offsetY = 0;
        scroller.forceFinished(true);
        invalidate();
    }

    private float getScale() {
        // Example: a 720px-wide image in a 1080px view with userScale 2 gives 1080/720*2 = 3 view
        // pixels per image pixel. Before setImage, width 0 falls back to 1.
        return imageWidth == 0 ? 1f : (float) getWidth() / imageWidth * userScale;
    }

    private void clampOffsets() {
        float scale = getScale();
        float displayWidth = imageWidth * scale;
        float displayHeight = imageHeight * scale;
        // offsetX stays between the negative overflow and 0, e.g. a 2160px-wide display in a
        // 1080px view allows -1080..0; an image shorter than the view is centred vertically.
        offsetX = Math.max(Math.min(0, getWidth() - displayWidth), Math.min(0, offsetX));
        if (displayHeight < getHeight()) {
            offsetY = (getHeight() - displayHeight) / 2;
        } else {
            offsetY = Math.max(getHeight() - displayHeight, Math.min(0, offsetY));
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
        invalidate();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        float scale = getScale();
        int maxX = (int) Math.max(0, imageWidth * scale - getWidth());
        int maxY = (int) Math.max(0, imageHeight * scale - getHeight());
        // OverScroller works in positive scroll positions, so the offsets and velocities are
        // negated and the limits run from 0 to the overflow; computeScroll negates the positions
        // back.
        scroller.fling((int) -offsetX, (int) -offsetY, (int) -velocityX, (int) -velocityY, 0, maxX, 0, maxY);
        postInvalidateOnAnimation();
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // The zoom is clamped to 1..3, and applied is the ratio actually used. For example,
        // userScale 2.5 with factor 1.5 becomes 3 and applied becomes 1.2, so the focus math
        // matches the clamped zoom.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, userScale * scaleFactor));
        float applied = newScale / userScale;
        userScale = newScale;
        // Keeps the image point under the focus where it is.
        offsetX = focusX - (focusX - offsetX) * applied;
        offsetY = focusY - (focusY - offsetY) * applied;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (decoder == null) {
            return super.onTouchEvent(event);
        }
        scaleGestureDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch, so two fingers do not also drag or fling
        // the image.
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetX = -scroller.getCurrX();
            offsetY = -scroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (decoder == null || getWidth() == 0) {
            return;
        }
        // Gestures change the offsets without bounds, so they are clamped here against the current
        // size and scale before use.
        clampOffsets();
        float scale = getScale();
        // The visible part of the view is mapped to image pixels and cut to the image, e.g. scale
        // 1.5, offsetY -300 and a 1920px-high view give rows 200 to 1480.
        int left = (int) Math.max(0, -offsetX / scale);
        int top = (int) Math.max(0, -offsetY / scale);
        int right = (int) Math.min(imageWidth, Math.ceil((getWidth() - offsetX) / scale));
        int bottom = (int) Math.min(imageHeight, Math.ceil((getHeight() - offsetY) / scale));
        if (right <= left || bottom <= top) {
            return;
        }
        region.set(left, top, right, bottom);
        int sample = 1;
        // sample becomes the largest power of two with scale*sample at most 1, e.g. scale 0.3
        // gives 2. Regions shown much smaller than their size in the file are therefore decoded at
        // reduced resolution.
        while (scale * sample * 2 <= 1f) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        if (regionBitmap != null) {
            // Only one region bitmap is held at a time, and the previous one is recycled before
            // the next decode.
            regionBitmap.recycle();
        }
        regionBitmap = decoder.decodeRegion(region, options);
        if (regionBitmap == null) {
            return;
        }
        // The region's edges are mapped back to view pixels, and the decoded bitmap, subsampled or
        // not, is stretched to fill them.
        destination.set(offsetX + left * scale, offsetY + top * scale, offsetX + right * scale, offsetY + bottom * scale);
        canvas.drawBitmap(regionBitmap, null, destination, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If rebuilding fails the decoder stays null, so drawing and touch handling are skipped
        // until setImage succeeds.
        if (decoder == null && imageData != null) {
            try {
                decoder = BitmapRegionDecoder.newInstance(imageData, 0, imageData.length, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
        if (regionBitmap != null) {
            regionBitmap.recycle();
            regionBitmap = null;
        }
    }
}
