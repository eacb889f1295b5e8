/*
 * Lets the user pick text entries arranged in groups and share the picked ones as a single web
 * link. The intent carries the groups, the product id, its name and a preview path. A horizontal
 * group list chooses which group's items fill the vertical list, and the shared index field keeps
 * the highlighted tab in step. Check flags live on the items themselves, so the select-all state
 * is recomputed from them after each change. Sharing needs at least one checked item and a
 * finished cover load; it then requests a share link from the server and passes it to
 * WechatHelper.shareWeb.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.NewProductDescribedInfo;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.WechatHelper;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class DescribedShareActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private TextView tv_select_all;
    private TextView tv_share;
    private RecyclerView rv_group;
    private RecyclerView recyclerView;
    /**
     * Stays null until Glide delivers either the preview or the placeholder fallback, and the
     * share button refuses to proceed while it is null.
     */
    private Bitmap coverBitmap;

    private ArrayList<NewProductDescribedInfo.Group> groupList;
    /**
     * Position of the group whose items are shown. groupAdapter.convert reads it to highlight that
     * tab, so it must change before notifyDataSetChanged is called.
     */
    private int index = 0;
    private String new_product_id;
    private String product_name;
    private String preview;

    /**
     * groupList travels as a Serializable extra, so the Group objects and their item lists must be
     * serializable for the intent to carry them.
     */
    public static void newInstance(Context context, String new_product_id, String product_name, String preview, ArrayList<NewProductDescribedInfo.Group> groupList) {
        Intent intent = new Intent(context, DescribedShareActivity.class);
        intent.putExtra("new_product_id", new_product_id);
        intent.putExtra("product_name", product_name);
        intent.putExtra("preview", preview);
        intent.putExtra("groupList", groupList);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_described_share;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_select_all = findViewById(R.id.tv_select_all);
        tv_share = findViewById(R.id.tv_share);
        rv_group = findViewById(R.id.rv_group);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(10, this)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());

        rv_group.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_group.setAdapter(groupAdapter);

        // Starts unchecked; setAllBtn and the select-all click keep it in step with the item flags
        // after that.
        tv_select_all.setSelected(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        //分组点击
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The index is stored before the refresh so that convert compares each tab against
                // the new selection. The item list is then swapped to that group and select-all is
                // recalculated, because the new group may be fully, partly or not at all checked.
                index = position;
                groupAdapter.notifyDataSetChanged();
                mAdapter.setNewData(groupAdapter.getItem(position).getSlist());
                setAllBtn();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewProductDescribedInfo.Slist item = mAdapter.getItem(position);
                // Toggles the flag on the item object itself, so the choice is still there after
                // switching to another group and back; setAllBtn then updates the select-all
                // state.
                item.setCheck(!item.isCheck());
                mAdapter.notifyDataSetChanged();
                setAllBtn();
            }
        });

        tv_select_all.setOnClickListener(view -> {
            // With no items, toggling would leave select-all highlighted over an empty list, so
            // the click is ignored.
            if (mAdapter.getData().isEmpty()) {
                return;
            }
            // Flips the button first, then copies the new state to every item of the current group
            // only; other groups keep their own checks.
            tv_select_all.setSelected(!tv_select_all.isSelected());
            for (NewProductDescribedInfo.Slist slist : mAdapter.getData()) {
                slist.setCheck(tv_select_all.isSelected());
            }
            mAdapter.notifyDataSetChanged();
        });

        tv_share.setOnClickListener(view -> {
            // Collects the checked ids across every group in groupList, not just the visible one,
            // and joins them with commas. For example, ids 3 and 7 checked in one group and 12 in
            // another give "3,7,12". The comma is added only once id_str is non-empty, so there is
            // no leading separator.
            String id_str = "";
            for (NewProductDescribedInfo.Group group : groupList) {
                for (NewProductDescribedInfo.Slist slist : group.getSlist()) {
                    if (slist.isCheck()) {
                        if (!TextUtils.isEmpty(id_str)) {
                            id_str += ",";
                        }
                        id_str += slist.getId();
                    }
                }
            }
            // Nothing is checked, so it shows a toast and stops without sending a request.
            if (TextUtils.isEmpty(id_str)) {
                showToast("请选择话术");
                return;
            }
            // The cover load has not finished yet, so it stops here rather than sharing.
            if (coverBitmap == null) {
                showToast("图片加载中...");
                return;
            }
            getNewProductSkillTXTShareQRCode(id_str);
        });
    }


    @Override
    public void initData() {
        super.initData();
        // Writes to tv_bar_title, so this needs initView to have found the views first.
        tv_bar_title.setText("分享话术");
        groupList = (ArrayList<NewProductDescribedInfo.Group>) getIntent().getSerializableExtra("groupList");
        new_product_id = getIntent().getStringExtra("new_product_id");
        product_name = getIntent().getStringExtra("product_name");
        preview = getIntent().getStringExtra("preview");

        // Guarded because index 0 is read. An empty or missing list leaves the item list empty,
        // which shows the empty view set in initView.
        if (groupList != null && !groupList.isEmpty()) {
            mAdapter.setNewData(groupList.get(index).getSlist());
        }
        groupAdapter.setNewData(groupList);

        // Requests an 800x800 bitmap, center-cropped to fill it, and keeps it in memory instead of
        // showing it in a view.
        RequestOptions options = new RequestOptions().override(800).centerCrop();
        Glide.with(this)
                .asBitmap()//强制Glide返回一个Bitmap对象
                .load(ApiManager.createImgURL(preview, ApiManager.IMG_S))
                .apply(options)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        coverBitmap = resource;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Falls back to the bundled placeholder, so a failed download still
                        // unblocks sharing.
                        coverBitmap = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.icon_place);
                    }
                });
    }

    //选中的个数
    private void setAllBtn() {
        // Counts the checked items in the current group. Select-all is lit only when every item is
        // checked and there is at least one: 3 of 3 lights it, while 2 of 3 or 0 of 0 does not.
        int i = 0;
        for (NewProductDescribedInfo.Slist slist : mAdapter.getData()) {
            if (slist.isCheck()) {
                i++;
            }
        }
        tv_select_all.setSelected(i > 0 && (i == mAdapter.getData().size()));
    }

    private void getNewProductSkillTXTShareQRCode(String skill_txt_id_str) {
        // On success, the site link from the returned ShareBean is shared as a web page titled
        // with the product name and an empty description.
        NewReleaseManager.getInstance().getNewProductSkillTXTShareQRCode(new_product_id, skill_txt_id_str, new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                super.onSuccess(response);
                ShareBean shareBean = response.body().data;
                WechatHelper.getInstance().shareWeb(shareBean.getSite(), product_name + "话术分享", "", WechatHelper.SHARE_TYPE_SESSION);
            }
        });
    }

    //分组
    BaseViewAdapter<NewProductDescribedInfo.Group> groupAdapter = new BaseViewAdapter<NewProductDescribedInfo.Group>(R.layout.item_described_group) {
        @Override
        protected void convert(BaseViewHolder helper, NewProductDescribedInfo.Group item) {
            TextView tv_group_name = helper.getView(R.id.tv_group_name);
            tv_group_name.setText(item.getGroup_name());
            View line = helper.getView(R.id.line);
            // Both the tab text and its underline are selected only for the row whose adapter
            // position equals index.
            tv_group_name.setSelected(index == helper.getAdapterPosition());
            line.setSelected(index == helper.getAdapterPosition());
        }
    };

    /**
     * Field initializers run when the object is constructed, so both adapters exist before
     * initView attaches them and initListener registers their clicks.
     */
    BaseViewAdapter<NewProductDescribedInfo.Slist> mAdapter = new BaseViewAdapter<NewProductDescribedInfo.Slist>(R.layout.item_described_share) {
        @Override
        protected void convert(BaseViewHolder helper, NewProductDescribedInfo.Slist item) {
            helper.setText(R.id.tv_content, item.getTxt());
            TextView textView = helper.getView(R.id.tv_title);
            // The title's selected state mirrors the item's check flag and gives the row its
            // checked look.
            textView.setSelected(item.isCheck());
            textView.setText(item.getTitle());
        }
    };
}
