/*
 * Lists CaseBean rows from a Realm collection, showing a cover image, a star score and badges for
 * VR, CAD, video and the kujiale id. The cover comes from a file under Constants.SDCARD_HIDE_PATH
 * when one exists. Otherwise it loads from a remote URL, and a full-size copy is downloaded to
 * that same path on CaseBaseActivity's shared executor, so later binds can find it locally.
 * Tapping a row opens the case detail screen, and tapping the fav icon goes to the optional
 * listener with the row position.
 */
package com.daltelin.briefstore.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.CaseBaseActivity;
import com.daltelin.briefstore.activity.cases.CaseDetailActivity;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.data.CaseBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.HttpDownloader;
import com.willy.ratingbar.ScaleRatingBar;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.io.File;

public class CaseAdapter extends RealmRecyclerViewAdapter<CaseBean, CaseAdapter.ViewHolder> {

    /**
     * Kept alongside the superclass's copy; binding and the row click handler read items from this
     * field by position.
     */
    private OrderedRealmCollection<CaseBean> data;
    private Activity context;

    /**
     * autoUpdate is handed to the Realm base adapter, which decides whether changes to the
     * collection refresh the list.
     */
    public CaseAdapter(Activity context, @Nullable OrderedRealmCollection<CaseBean> data, boolean autoUpdate) {
        super(data, autoUpdate);
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_case, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final CaseBean item = this.data.get(i);
        viewHolder.bindData(item);
    }

    /**
     * Optional; while null, taps on the fav icon do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * Splits the name on both / and \ and rejects it if any segment is "..". For example,
     * "img/a.jpg" passes and "img/../a.jpg" fails. Only names that pass are read from or written
     * to the local folder.
     */
    private static boolean isLocalName(String name) {
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_cover;
        ImageView iv_fav;
        TextView tv_vr;
        TextView tv_cad;
        ImageView iv_video;
        ImageView iv_kjl;
        TextView tv_name;
        TextView tv_notData;
        ScaleRatingBar srb_score;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            iv_fav = itemView.findViewById(R.id.iv_fav);
            tv_vr = itemView.findViewById(R.id.tv_vr);
            tv_cad = itemView.findViewById(R.id.tv_cad);
            iv_video = itemView.findViewById(R.id.iv_video);
            iv_kjl = itemView.findViewById(R.id.iv_kjl);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_notData = itemView.findViewById(R.id.tv_notData);
            srb_score = itemView.findViewById(R.id.srb_score);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the row's current place in
                    // the collection rather than its place when bound.
                    int case_id = data.get(getAdapterPosition()).getId();
                    CaseDetailActivity.newIntent(context, case_id);
                }
            });
            iv_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, getAdapterPosition());
                    }
                }
            });
        }

        private void bindData(final CaseBean item) {
            if (TextUtils.isEmpty(item.getPreview())) {
                tv_notData.setVisibility(View.VISIBLE);
            } else {
                tv_notData.setVisibility(View.GONE);
                //显示首页的图片
                final String preview = item.getPreview();
                //先在硬盘中寻找
                final boolean localName = isLocalName(preview);
                // The local path is the hidden folder joined with the preview name as it stands.
                File file = new File(Constants.SDCARD_HIDE_PATH + preview);
                if (localName && FileUtils.isFileExists(file)) {
                    GlideUtil.displayImg(context, Constants.SDCARD_HIDE_PATH + preview, iv_cover);
                } else {
                    // Built with ApiManager.IMG_T for display, while the download below uses
                    // ApiManager.IMG_F.
                    GlideUtil.displayImg(context, ApiManager.createImgURL(preview, ApiManager.IMG_T), iv_cover);
                    //下载首页的原图
                    if (localName && !CaseBaseActivity.executorService.isShutdown()) {
                        CaseBaseActivity.executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                HttpDownloader.downfile(ApiManager.createImgURL(preview, ApiManager.IMG_F),
                                        Constants.SDCARD_HIDE_PATH + preview);
                            }
                        });
                    }
                }
            }

            srb_score.setRating(item.getStar());

            // The flags are strings, and only "1" turns the fav icon, VR badge or CAD badge on.
            if ("1".equals(item.getIs_folder_fav())) {
                iv_fav.setImageResource(R.mipmap.list_fav_select);
            } else {
                iv_fav.setImageResource(R.mipmap.list_fav_default);
            }

            if ("1".equals(item.getIsVR())) {
                tv_vr.setVisibility(View.VISIBLE);
            } else {
                tv_vr.setVisibility(View.GONE);
            }

            if ("1".equals(item.getIsCAD())) {
                tv_cad.setVisibility(View.VISIBLE);
            } else {
                tv_cad.setVisibility(View.GONE);
            }

            // The video icon shows whenever the case has at least one video.
            if (item.getVideo_list().isEmpty()) {
                iv_video.setVisibility(View.GONE);
            } else {
                iv_video.setVisibility(View.VISIBLE);
            }

            // An empty or "0" kujiale id both mean no link, so the icon is hidden.
            if (TextUtils.isEmpty(item.getKujiale_id()) || "0".equals(item.getKujiale_id())) {
                iv_kjl.setVisibility(View.GONE);
            } else {
                iv_kjl.setVisibility(View.VISIBLE);
            }

            tv_name.setText(item.getCase_name());
        }
    }

}
