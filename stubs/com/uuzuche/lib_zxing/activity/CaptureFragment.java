// Stand-in for zxing-library (com.uuzuche.lib_zxing, not served by Maven Central): only the members this app calls, written from its call sites.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * The scanning screen: the layout set with CodeUtils.setFragmentArgs over a dark background with a scan frame.
 * This machine has no camera: the frames that a camera preview would deliver come in through
 * onPreviewFrame, and are decoded with zxing while the fragment is resumed (the caller pauses it
 * after each result).
 */
public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private boolean previewing;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        DisplayMetrics metrics = ZXingLibrary.displayMetrics != null ? ZXingLibrary.displayMetrics
                : inflater.getContext().getResources().getDisplayMetrics();
        int frameSize = Math.min(metrics.widthPixels, metrics.heightPixels) * 2 / 3;
        View frame = new View(inflater.getContext());
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) (2 * metrics.density), Color.GREEN);
        frame.setBackground(border);
        root.addView(frame, new FrameLayout.LayoutParams(frameSize, frameSize, Gravity.CENTER));
        Bundle args = getArguments();
        if (args != null && args.getInt(CodeUtils.LAYOUT_ID, 0) != 0) {
            inflater.inflate(args.getInt(CodeUtils.LAYOUT_ID), root, true);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        previewing = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        previewing = false;
    }

    /**
     * A camera preview frame, decoded while previewing. A frame without a code is passed over (the
     * camera keeps scanning); a code is handed to the AnalyzeCallback, as a failure when it holds no text.
     */
    public void onPreviewFrame(Bitmap frame) {
        if (!previewing || analyzeCallback == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return;
        }
        if (result.getText() == null || result.getText().isEmpty()) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(frame, result.getText());
        }
    }
}
