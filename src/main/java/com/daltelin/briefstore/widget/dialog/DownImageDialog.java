/*
 * Progress dialog for a batch image download. onCreate inflates the layout and wires the buttons,
 * and setProgress puts the counts into a disabled seek bar, a "text (done / total)" line and a
 * percentage. The cancel button can be hidden through the three-argument constructor, and it
 * notifies the CancelListener before dismissing, while back only dismisses. setProgress uses views
 * found in onCreate, which runs on the first show, so call setProgress only after showing.
 */
package com.daltelin.briefstore.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.util.LogUtils;

import java.text.NumberFormat;

public class DownImageDialog extends Dialog {

    Context context;
    SeekBar seekBar;
    TextView tv_proccess;
    TextView tv_percent;
    TextView tv_cancel, tv_back;
    View line;

    CancelListener cancelListener;

    /**
     * Prefix for the progress line, which the three-argument constructor replaces.
     */
    String text = "已缓存图片 ";
    boolean isShowCancel = true;

    public DownImageDialog(Context context) {
        super(context, R.style.dialog_theme);
    }

    public DownImageDialog(Context context, String text, boolean isShowCancel) {
        super(context, R.style.dialog_theme);
        this.text = text;
        this.isShowCancel = isShowCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_img_down);
        seekBar = findViewById(R.id.seekBar);
        // Disabled so the bar only displays progress and cannot be dragged.
        seekBar.setEnabled(false);
        tv_proccess = findViewById(R.id.tv_proccess);
        tv_percent=findViewById(R.id.tv_percent);
        line = findViewById(R.id.line);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_back = findViewById(R.id.tv_back);
        // When isShowCancel is false, both the cancel button and its divider line are removed from
        // the layout.
        if (isShowCancel) {
            tv_cancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onCancelDownLoad();
                }
                dismiss();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setProgress(int successCount, int allCount) {
        LogUtils.d("下载图片进度", "successCount = " + successCount + ",allCount = " + allCount);
        // Max is set before progress so a new count is not clamped by an older, smaller max.
        seekBar.setMax(allCount);
        seekBar.setProgress(successCount);
        tv_proccess.setText(text + "(" + successCount + " / " + allCount + ")");

        // The allCount > 0 check avoids dividing by zero, and a total of 0 shows the checking text
        // instead. For example, 3 of 8 gives 0.375, shown as 37.5%, and 1 of 3 shows 33.3% because
        // of the one fraction digit.
        if (allCount>0){
            double num=(double)successCount /(double)allCount;
            NumberFormat percentFormat =NumberFormat.getPercentInstance();
            percentFormat.setMinimumFractionDigits(1); // 百分数小数点后的位数
            String resultNumber =percentFormat.format(num);
            tv_percent.setText(resultNumber);
        }else{
            tv_percent.setText("资源正在检查中...");
        }
    }

    public interface CancelListener {
        void onCancelDownLoad();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
