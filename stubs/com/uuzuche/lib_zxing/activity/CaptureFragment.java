// Stand-in for zxing-library (com.uuzuche.lib_zxing, not served by Maven Central): only the members this app calls, written from its call sites.
package com.uuzuche.lib_zxing.activity;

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

/**
 * The scanning screen: the layout set with CodeUtils.setFragmentArgs over a dark background with a scan frame.
 * There is no camera decoding in this stand-in, so the AnalyzeCallback is only kept for the caller.
 */
public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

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
}
