// Stand-in for JiaoZiVideoPlayer (cn.jzvd, the served 7.0.5 lacks posterImageView and needs the support library): only the members this app calls, written from its call sites.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Jzvd with a poster image shown until playback starts and a play/pause button in the middle. */
public class JzvdStd extends Jzvd {
    public ImageView posterImageView;
    protected TextView startButton;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        posterImageView = new ImageView(context);
        posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        posterImageView.setBackgroundColor(Color.BLACK);
        container.addView(posterImageView, 1, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        startButton = new TextView(context);
        startButton.setText("▶");
        startButton.setTextColor(Color.WHITE);
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(startButton, lp);
        startButton.setOnClickListener(v -> {
            if (state == STATE_PLAYING || state == STATE_PAUSE) {
                togglePause();
            } else if (url != null) {
                startVideo();
            }
        });
    }

    @Override
    protected void onStateNormal() {
        posterImageView.setVisibility(View.VISIBLE);
        startButton.setText("▶");
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStatePreparing() {
        // While preparing, this stub only hides the button and shows nothing else, whereas JzvdStd
        // shows a loading spinner in this state.
        startButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStatePlaying() {
        posterImageView.setVisibility(View.GONE);
        startButton.setText("❚❚");
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStatePause() {
        startButton.setText("▶");
    }

    @Override
    protected void onStateError() {
        startButton.setText("↻");
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStateAutoComplete() {
        startButton.setText("↻");
        startButton.setVisibility(View.VISIBLE);
    }
}
