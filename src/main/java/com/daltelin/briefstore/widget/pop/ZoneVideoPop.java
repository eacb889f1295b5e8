/*
 * Lists zone videos with a title, duration and cover, highlights one of them, and passes the
 * highlighted video to the subclass's `shareVideo` when share is tapped. `index` is shared by the
 * click listener, the adapter's binding and the share button, so a tap re-highlights and changes
 * what gets shared. The window neither takes focus nor closes on outside touches; only the delete
 * or share buttons close it.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.bean.ZoneVideo;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;

import java.util.List;

public abstract class ZoneVideoPop extends BasePop {
    private ImageView iv_delete;
    private TextView tv_share;
    private FrameLayout ll_content;
    private RecyclerView recyclerView;

    /**
     * Position of the highlighted video; it starts at the caller's `start` value and is not
     * range-checked here.
     */
    private int index = 0;

    public ZoneVideoPop(Context context, List<ZoneVideo> list, int start) {
        super(context);

        View layout = View.inflate(context, R.layout.window_zone_video, null);
        setContentView(layout);

        setFocusable(false);
        setOutsideTouchable(false);

        this.index = start;

        iv_delete = layout.findViewById(R.id.iv_delete);
        tv_share = layout.findViewById(R.id.tv_share);
        ll_content = layout.findViewById(R.id.ll_content);
        recyclerView = layout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Divider between rows, 2 units thick, drawn by the project's decoration.
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#eeeeee")));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(list);

        iv_delete.setOnClickListener(v -> dismiss());
        tv_share.setOnClickListener(v -> {
            dismiss();
            // The window is dismissed before the subclass handles the share.
            shareVideo(mAdapter.getItem(index));
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the highlight moves; sharing waits for the share button.
                index = position;
                mAdapter.notifyDataSetChanged();
            }
        });

        // Swallow touches on the content so they don't reach the window behind
        ll_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    private BaseViewAdapter<ZoneVideo> mAdapter = new BaseViewAdapter<ZoneVideo>(R.layout.item_zone_video) {
        @Override
        protected void convert(BaseViewHolder helper, ZoneVideo item) {
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.getTitle());
            tv_name.setSelected(helper.getAdapterPosition() == index);
            helper.setText(R.id.tv_time, formatTime(NumberUtils.str2Int(item.getVideo_sec())));
            // A cover image is preferred; without one, the image URL is built from the video path
            // with the `VIDEO_FIRE` option.
            if (TextUtils.isEmpty(item.getVideo_preview())) {
                GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getVideo_path(), ApiManager.VIDEO_FIRE), helper.getView(R.id.iv_cover));
            } else {
                GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getVideo_preview(), ApiManager.IMG_T), helper.getView(R.id.iv_cover));
            }
        }
    };

    public abstract void shareVideo(ZoneVideo video);

    // Formats a duration in seconds as mm:ss
    private String formatTime(int seconds) {
        int m = seconds / 60;
        String mStr = "";
        if (m >= 10) mStr = String.valueOf(m);
        else mStr = "0" + m;
        int s = seconds % 60;
        String sStr = "";
        if (s >= 10) sStr = String.valueOf(s);
        else sStr = "0" + s;
        return mStr + ":" + sStr;
    }
}
