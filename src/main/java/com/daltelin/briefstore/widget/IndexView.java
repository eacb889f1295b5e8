/*
 * Divides its height into equal rows, one per entry of WORDS, draws each letter centred in its
 * row, and highlights the row under the finger. Touch maps the y coordinate to a row index. A new
 * valid index updates choose, calls the listener and shows the letter in the optional dialog
 * TextView. Up or cancel clears the highlight and hides the dialog. choose is shared by drawing
 * and touch handling and is reset whenever the word list changes.
 */
package com.daltelin.briefstore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Side index of letters (A–Z and "#" unless setWORDS gives others). Touching or sliding over a
 * letter reports it and shows it in the dialog TextView until the finger lifts.
 */
public class IndexView extends View {
    private String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted row, -1 when there is none.
     */
    private int choose = -1;
    private TextView textDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setWORDS(String[] words) {
        WORDS = words;
        // Reset because the old index may lie past the end of a shorter list.
        choose = -1;
        invalidate();
    }

    public void setShowTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = (float) getHeight() / WORDS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < WORDS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#003784") : Color.parseColor("#666666"));
            // Row centre minus half of ascent plus descent puts the middle of the text on the
            // middle of the row.
            float baseline = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(WORDS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row under the finger. E.g. y 250 in a 540px view with 27 words gives 250 / 540 * 27 =
        // 12, which is M. A y past the bottom gives an index of length or more, which the check
        // below skips.
        int index = (int) (event.getY() / getHeight() * WORDS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Reports only when the row changes, so sliding within one row does not repeat the
                // callback.
                if (index != choose && index >= 0 && index < WORDS.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(WORDS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(WORDS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consumes every event so the moves and the final up keep arriving.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
