/*
 * Shows products from a Realm collection, and each row has a cover, a favourite mark, CAD, 3D and
 * video badges, and two names. A cover comes from a local file under Constants.SDCARD_HIDE_PATH
 * when that file exists. Otherwise it loads from the server, and a download to that local path is
 * queued on ProductActivity.executorService so later binds find the file. Row taps open
 * ProductDetailActivity with the product id, and taps on the favourite icon go to the listener set
 * through setOnItemClickListener. A download is queued only when isInsideBase confirms the joined
 * path stays under the base directory.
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

import com.bumptech.glide.Glide;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.product.ProductActivity;
import com.daltelin.briefstore.activity.product.ProductDetailActivity;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.data.ProductBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.HttpDownloader;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.io.File;
import java.io.IOException;

public class ProductAdapter extends RealmRecyclerViewAdapter<ProductBean, ProductAdapter.ViewHolder> {

    private Activity context;
    /**
     * The same collection handed to the superclass; binding and both click handlers index into it
     * by adapter position.
     */
    private OrderedRealmCollection<ProductBean> data;

    /**
     * autoUpdate is passed to RealmRecyclerViewAdapter, which uses it to decide whether Realm
     * changes refresh the list by themselves.
     */
    public ProductAdapter(Activity context, @Nullable OrderedRealmCollection<ProductBean> data, boolean autoUpdate) {
        super(data, autoUpdate);
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        ProductBean bean = data.get(position);
        viewHolder.bindData(bean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        ImageView iv_fav;
        TextView tv_cad;
        TextView tv_3d;
        ImageView iv_video;
        TextView tv_name;
        TextView tv_type;
        TextView tv_notData;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            iv_fav = (ImageView) itemView.findViewById(R.id.iv_fav);
            tv_cad = (TextView) itemView.findViewById(R.id.tv_cad);
            tv_3d = (TextView) itemView.findViewById(R.id.tv_3d);
            iv_video = (ImageView) itemView.findViewById(R.id.iv_video);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_notData = (TextView) itemView.findViewById(R.id.tv_notData);
            // Listeners are attached once per holder and read the position at tap time;
            // NO_POSITION means the row is not currently bound to an adapter position, so the tap
            // is dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int id = data.get(position).getId();
                    ProductDetailActivity.newIntent(context, id);
                }
            });
            iv_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, position);
                    }
                }
            });
        }

        private void bindData(ProductBean item) {
            // With no preview, the placeholder text shows and iv_cover is cleared. Clearing through
            // Glide also cancels a load still running for the product this row showed before.
            if (TextUtils.isEmpty(item.getPreview())) {
                tv_notData.setVisibility(View.VISIBLE);
                Glide.with(context).clear(iv_cover);
            } else {
                tv_notData.setVisibility(View.GONE);
                // preview is joined to the base path as it stands, with no separator added.
                File file = new File(Constants.SDCARD_HIDE_PATH + item.getPreview());
                if (FileUtils.isFileExists(file)) {
                    GlideUtil.displayImg(context, Constants.SDCARD_HIDE_PATH + item.getPreview(), GlideUtil.getImgRoundOptionsSmall(2), iv_cover);
                } else {
                    GlideUtil.displayImg(context, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(2), iv_cover);
                    // The download is queued only while the executor still accepts work, since
                    // execute on a shut-down executor is rejected, and only when the joined path
                    // resolves under the base.
                    if (!ProductActivity.executorService.isShutdown()
                            && isInsideBase(Constants.SDCARD_HIDE_PATH, item.getPreview())) {
                        // The string is read on this thread so the background task holds only the
                        // path, not the Realm object.
                        String preview = item.getPreview();
                        ProductActivity.executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Writes to the same path that the file check above tests, so the
                                // next bind of this product uses the local copy.
                                HttpDownloader.downfile(ApiManager.createImgURL(preview, ApiManager.IMG_F),
                                        Constants.SDCARD_HIDE_PATH + preview);
                            }
                        });
                    }
                }
            }
            // A flag counts as set only when it equals "1"; any other value, null included, shows
            // the default icon or hides the badge.
            if ("1".equals(item.getIs_folder_fav())) {
                iv_fav.setImageResource(R.mipmap.list_fav_select);
            } else {
                iv_fav.setImageResource(R.mipmap.list_fav_default);
            }
            if ("1".equals(item.getIsCAD())) {
                tv_cad.setVisibility(View.VISIBLE);
            } else {
                tv_cad.setVisibility(View.GONE);
            }
            if ("1".equals(item.getIs_web3d())) {
                tv_3d.setVisibility(View.VISIBLE);
            } else {
                tv_3d.setVisibility(View.GONE);
            }
            if (item.getVideo_list().isEmpty()) {
                iv_video.setVisibility(View.GONE);
            } else {
                iv_video.setVisibility(View.VISIBLE);
            }
            tv_name.setText(item.getProduct_name());
            tv_type.setText(item.getProduct_name_en());
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Receives taps on the favourite icon; while it is null they are ignored.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Resolves the base and base+relative with getCanonicalPath, which folds out ".." segments,
     * then checks the target starts with the base plus a separator. Example: base /a/b/ with ../c
     * gives /a/c, which is not under /a/b/, so false; with x.png it gives /a/b/x.png, so true. The
     * added separator stops ../bc/x (giving /a/bc/x) from matching /a/b. An IOException while
     * resolving returns false.
     */
    private static boolean isInsideBase(String base, String relative) {
        try {
            String basePath = new File(base).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            String targetPath = new File(base + relative).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
