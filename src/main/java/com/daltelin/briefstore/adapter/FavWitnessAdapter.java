/*
 * Binds a favorites list that mixes folder rows and posted-entry rows in one item layout, showing
 * one section and hiding the other for each entry. For entry rows, updateWitness fills in the
 * author, time, topic tags, text, linked case, video thumbnail, image grid, product tags, counters
 * and comment list, and wires up the clicks. Opening a video or image first reports the entry
 * through saveWitness. The isSelect and isRoot flags, changed through their setters, decide which
 * checkboxes show. Video thumbnail loads are tracked in a shared CompositeDisposable, so a rebind
 * or a detach can cancel them.
 */
package com.daltelin.briefstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.activity.utils.VideoDetailActivity;
import com.daltelin.briefstore.activity.utils.WebViewActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FavWitnessBean;
import com.daltelin.briefstore.bean.FavoriteEntity;
import com.daltelin.briefstore.bean.TopicProduct;
import com.daltelin.briefstore.bean.WitnessCase;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.WitnessManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.RoundAngleImageView;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/***
 * 收藏的密缝铺贴适配器
 */

public class FavWitnessAdapter extends BaseViewAdapter<FavoriteEntity> {

    /**
     * Receives the id and title of a tapped topic tag. It may stay null, in which case taps are
     * simply consumed.
     */
    private OnTopicClickListener onTopicClickListener = null;

    /**
     * Parses the server's full timestamp; format2 then re-renders it without the year and the
     * seconds for display in the row.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat format2 = new SimpleDateFormat("MM-dd HH:mm");

    private Context context;

    /**
     * Holds every in-flight video thumbnail load, so a rebound row can drop its old load and
     * detaching can drop them all.
     */
    private CompositeDisposable videoDisposables = new CompositeDisposable();

    public FavWitnessAdapter(Context context) {
        super(R.layout.item_fav_witness);
        this.context = context;
    }

    /**
     * Item type 1 is a folder. Any other type is treated as an entry and must be a FavWitnessBean,
     * or the cast in the else branch throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, FavoriteEntity item) {
        RelativeLayout rl_folder = helper.getView(R.id.rl_folder);
        FrameLayout fl_witness = helper.getView(R.id.fl_witness);

        if (1 == item.getItemType()) {
            rl_folder.setVisibility(View.VISIBLE);
            fl_witness.setVisibility(View.GONE);

            helper.setText(R.id.tv_folder_name, item.getItemName());
            ImageView iv_folder_check = helper.getView(R.id.iv_folder_check);
            // In the root view, the folder with the default-folder name never shows a checkbox, so
            // it can't be picked in select mode. Other folders mirror their check state and show
            // the box only in select mode.
            if (isRoot && "默认文件夹".equals(item.getItemName())) {
                iv_folder_check.setVisibility(View.GONE);
            } else {
                iv_folder_check.setSelected(item.isCheck());
                if (isSelect) {
                    iv_folder_check.setVisibility(View.VISIBLE);
                } else {
                    iv_folder_check.setVisibility(View.GONE);
                }
            }
        } else {
            rl_folder.setVisibility(View.GONE);
            fl_witness.setVisibility(View.VISIBLE);

            ImageView iv_menu = helper.getView(R.id.iv_menu);
            ImageView iv_file_check = helper.getView(R.id.iv_file_check);
            iv_file_check.setSelected(item.isCheck());
            // Select mode swaps the overflow menu for the checkbox, so the two are never visible
            // together.
            if (isSelect) {
                iv_file_check.setVisibility(View.VISIBLE);
                iv_menu.setVisibility(View.GONE);
            } else {
                iv_file_check.setVisibility(View.GONE);
                iv_menu.setVisibility(View.VISIBLE);
            }

            updateWitness(helper, (FavWitnessBean) item);
        }
    }

    /**
     * Every section sets its visibility on both branches, because the recycled holder may have
     * shown a different entry before.
     */
    public void updateWitness(BaseViewHolder helper, FavWitnessBean item) {
        //设置是否精选
        helper.setGone(R.id.iv_bg, TextUtils.equals("1", item.getIs_handpick()));

        ImageView iv_head_img = helper.getView(R.id.iv_head_img);
        GlideUtil.displayImg(context, ApiManager.createImgURL(item.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), iv_head_img);
        //设置名称
        helper.setText(R.id.tv_name, item.getRealname());
        //设置密缝铺贴时间
        String time = "";
        // A value in yyyy-MM-dd HH:mm:ss becomes MM-dd HH:mm. On a ParseException, time stays
        // empty, so the label is blanked instead of keeping stale text.
        try {
            time = format2.format(format.parse(item.getCreate_time()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_datetime, time);

        //设置密缝铺贴话题标签
        TagFlowLayout tf_topic = helper.getView(R.id.tf_topic);
        if (item.getTopic_list() != null && !item.getTopic_list().isEmpty()) {
            tf_topic.setVisibility(View.VISIBLE);
            tf_topic.setAdapter(new TagAdapter<FavWitnessBean.TopicListBean>(item.getTopic_list()) {
                @Override
                public View getView(FlowLayout parent, int position, FavWitnessBean.TopicListBean item) {
                    TextView textView = (TextView) mLayoutInflater.inflate(R.layout.item_witness_topic, parent, false);
                    textView.setText("# " + item.getTitle() + " #");
                    return textView;
                }
            });
            // Looks up the tag by position in this entry's own topic list. It returns true so the
            // tap counts as handled even when no listener is set.
            tf_topic.setOnTagClickListener((view, position, parent) -> {
                if (onTopicClickListener != null) {
                    onTopicClickListener.onTopicClick(item.getTopic_list().get(position).getId(),
                            item.getTopic_list().get(position).getTitle());
                }
                return true;
            });
        } else {
            tf_topic.setVisibility(View.GONE);
        }

        //设置密缝铺贴内容
        TextView tv_content = helper.getView(R.id.tv_content);

        if (!TextUtils.isEmpty(item.getContent())) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(item.getContent());
        } else {
            tv_content.setVisibility(View.GONE);
        }

        //设置密缝铺贴案例
        WitnessCase case_follow_info = item.getCase_follow_info();
        // With no linked case, the whole case block is hidden. Otherwise, tapping the block opens
        // the case URL in the in-app web view.
        RelativeLayout rl_case = helper.getView(R.id.rl_case);
        if (case_follow_info == null) {
            rl_case.setVisibility(View.GONE);
        } else {
            rl_case.setVisibility(View.VISIBLE);
            ImageView iv_case = helper.getView(R.id.iv_case);
            helper.setText(R.id.tv_case_name, case_follow_info.getTitle());

            // Type "1" and type "2" each get their own label; any other type clears it.
            if ("1".equals(case_follow_info.getType())) {//案例
                helper.setText(R.id.tv_case_type, "密缝铺贴全案例");
            } else if ("2".equals(case_follow_info.getType())) {//效果图
                helper.setText(R.id.tv_case_type, "密缝铺贴效果图");
            } else {
                helper.setText(R.id.tv_case_type, "");
            }
            GlideUtil.displayImgSmall(context, ApiManager.createImgURL(case_follow_info.getImg(), ApiManager.IMG_T), iv_case);
            rl_case.setOnClickListener(v ->
                    WebViewActivity.newIntent(context, case_follow_info.getUrl(), "全案例详情"));
        }

        //设置密缝铺贴视频显示
        RoundAngleImageView iv_video = helper.getView(R.id.iv_video);
        // The tag holds the Disposable of the last thumbnail load started on this recycled view.
        // Removing it from the composite also disposes it, so an older entry's frame can't land on
        // this row.
        Object lastLoad = iv_video.getTag(R.id.iv_video);
        if (lastLoad instanceof Disposable) {
            videoDisposables.remove((Disposable) lastLoad);
        }
        // Cleared before any new load starts, so an offline bind leaves no old handle behind.
        iv_video.setTag(R.id.iv_video, null);
        if (!TextUtils.isEmpty(item.getVideo_url())) {
            iv_video.setVisibility(View.VISIBLE);
            iv_video.setImageDrawable(null);

            // With no network, no load starts and the thumbnail stays blank, because the drawable
            // was cleared just above.
            if (SystemUtil.isNetworkConnected(context)) {
                // Grabs a frame of the remote video on the io scheduler and delivers it on the
                // main thread. If no frame comes back, nothing is emitted and the view stays
                // blank.
                Disposable load = Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                    Bitmap bitmap = BitmapUtil.getNetVideoBitmap(ApiManager.createImgURL(item.getVideo_url()));
                    if (bitmap != null) {
                        emitter.onNext(bitmap);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bitmap -> {
                            if (bitmap != null) {
                                iv_video.setImageBitmap(bitmap);
                            }
                        });
                // The load is tracked both in the composite and on the view; that is how the next
                // bind, or onDetachedFromRecyclerView, finds and cancels it.
                videoDisposables.add(load);
                iv_video.setTag(R.id.iv_video, load);
            }

            iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only with a network does a tap report the entry through saveWitness and open
                    // the video screen; offline it shows a toast instead.
                    if (SystemUtil.isNetworkConnected(context)) {
                        saveWitness(item.getId());
                        VideoDetailActivity.newIntent(context, item.getVideo_url());
                    } else {
                        ToastUtil.showToastSHORT(context.getResources().getString(R.string.not_net));
                    }

                }
            });
        } else {
            iv_video.setVisibility(View.GONE);
        }

        //设置密缝铺贴图片显示
        RecyclerView rl_image = helper.getView(R.id.rl_image);
        // A fresh three-column grid adapter is built on every bind, so its click listener always
        // closes over the current entry.
        rl_image.setLayoutManager(new GridLayoutManager(context, 3));
        final BaseViewAdapter<String> adapter_image = new BaseViewAdapter<String>(R.layout.item_image) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageView iv_cover = helper.getView(R.id.iv_cover);
                GlideUtil.displayImg(context, ApiManager.createImgURL(item, ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(), iv_cover);
            }
        };
        rl_image.setAdapter(adapter_image);
        adapter_image.setNewData(item.getImg_list());
        adapter_image.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The network check comes first. Offline, a tap shows the toast even in select
                // mode; online, a tap in select mode does nothing.
                if (SystemUtil.isNetworkConnected(context)) {
                    if (isSelect) {
                        return;
                    }
                    saveWitness(item.getId());
                    // The image list is handed on as an ArrayList, so it must be one at runtime or
                    // this cast throws.
                    ShowImageActivity.newIntent(context, (ArrayList<String>) item.getImg_list(), position);
                } else {
                    ToastUtil.showToastSHORT(context.getResources().getString(R.string.not_net));
                }
            }
        });
        // The grid adapter and its listener are set even when there are no images; only the
        // visibility reflects whether images exist.
        if (item.getImg_list() != null && !item.getImg_list().isEmpty()) {
            rl_image.setVisibility(View.VISIBLE);
        } else {
            rl_image.setVisibility(View.GONE);
        }

        //设置商品列表
        TagFlowLayout tf_product = helper.getView(R.id.tf_product);
        if (item.getProduct_list() != null && !item.getProduct_list().isEmpty()) {
            tf_product.setVisibility(View.VISIBLE);
            tf_product.setAdapter(new TagAdapter<TopicProduct>(item.getProduct_list()) {
                @Override
                public View getView(FlowLayout parent, int position, TopicProduct top) {
                    TextView textView = (TextView) mLayoutInflater.inflate(R.layout.item_witness_product, parent, false);
                    textView.setText(top.getProduct_name());
                    return textView;
                }
            });
        } else {
            tf_product.setVisibility(View.GONE);
        }
        //设置底部相关信息
        ImageView iv_thumb = helper.getView(R.id.iv_thumb);
        // The liked icon follows is_giveup being "1", and the counters below print the raw counts.
        if ("1".equals(item.getIs_giveup())) {
            iv_thumb.setImageResource(R.mipmap.icon_like_select);
        } else {
            iv_thumb.setImageResource(R.mipmap.icon_like_default);
        }
        helper.setText(R.id.tv_thumb, String.valueOf(item.getGiveup_count()));
        helper.setText(R.id.tv_comments, String.valueOf(item.getComment_count()));
        helper.setText(R.id.tv_share, String.valueOf(item.getShare_count()));
        helper.setText(R.id.tv_fav, String.valueOf(item.getFav_count()));

        TextView tv_place = helper.getView(R.id.tv_place);
        if (!TextUtils.isEmpty(item.getAddress())) {
            tv_place.setVisibility(View.VISIBLE);
            tv_place.setText(item.getAddress());
        } else {
            tv_place.setVisibility(View.GONE);
        }
        ImageView iv_fac = helper.getView(R.id.iv_fac);
        if ("1".equals(item.getIs_fav())) {
            iv_fac.setImageResource(R.mipmap.icon_fav_select);
        } else {
            iv_fac.setImageResource(R.mipmap.icon_fav_default);
        }

        //设置评论列表
        RecyclerView rv_comment = helper.getView(R.id.rv_comment);
        // Also rebuilt on every bind. CommentAdapter gets the full list, and setSize below decides
        // how many rows it shows.
        rv_comment.setLayoutManager(new LinearLayoutManager(context));
        final CommentAdapter commentAdapter = new CommentAdapter(context);
        rv_comment.setAdapter(commentAdapter);
        commentAdapter.setData(item.getComment_list());

        TextView tv_show_all = helper.getView(R.id.tv_show_all);

        // The toggle appears only when there are more than three comments, and its own label
        // serves as its state. For example, with five comments a tap calls setSize(5) and switches
        // to the collapse label; the next tap calls setSize(3) and switches back.
        if (item.getComment_list() != null && item.getComment_list().size() > 3) {
            tv_show_all.setVisibility(View.VISIBLE);
            tv_show_all.setText("查看全部评论");
            tv_show_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("查看全部评论".equals(tv_show_all.getText().toString())) {
                        commentAdapter.setSize(item.getComment_list().size());
                        tv_show_all.setText("收起");
                    } else {
                        commentAdapter.setSize(3);
                        tv_show_all.setText("查看全部评论");
                    }
                }
            });
        } else {
            tv_show_all.setVisibility(View.GONE);
        }

        // Forwards a tapped comment's id to the adapter-level listener, if one is set.
        commentAdapter.setOnClickItemListener(new CommentAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(String comment_id) {
                if (onCommentClickListener != null) {
                    onCommentClickListener.onCommentClick(comment_id);
                }
            }
        });

        // Registers these child views so their taps reach the OnItemChildClickListener that the
        // owner sets on this adapter, which tells them apart by view id.
        helper.addOnClickListener(R.id.ll_thumb);
        helper.addOnClickListener(R.id.ll_comments);
        helper.addOnClickListener(R.id.ll_share);
        helper.addOnClickListener(R.id.ll_fav);
        helper.addOnClickListener(R.id.iv_head_img);
        helper.addOnClickListener(R.id.iv_menu);
    }

    /**
     * Reports the entry id through WitnessManager. The success callback is empty, so the result
     * never touches the UI.
     */
    protected void saveWitness(String witness_id) {
        WitnessManager.getInstance().saveWitness(witness_id, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response response) {
            }
        });
    }

    public interface OnTopicClickListener {
        void onTopicClick(String id, String title);
    }

    public void setOnTopicClickListener(OnTopicClickListener onTopicClickListener) {
        this.onTopicClickListener = onTopicClickListener;
    }

    private OnCommentClickListener onCommentClickListener;

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    public interface OnCommentClickListener {
        void onCommentClick(String comment_id);
    }

    private boolean isSelect = false;

    /**
     * Rebinds every row so the checkboxes and menus switch at once.
     */
    public void setSelect(boolean select) {
        isSelect = select;
        notifyDataSetChanged();
    }

    private boolean isRoot = false;

    /**
     * Rebinds every row so that convert reapplies the default-folder checkbox rule.
     */
    public void setRoot(boolean root) {
        isRoot = root;
        notifyDataSetChanged();
    }

    /**
     * Disposes every pending thumbnail load once the list is detached. clear keeps the composite
     * usable if the adapter is attached again.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        videoDisposables.clear();
    }
}
