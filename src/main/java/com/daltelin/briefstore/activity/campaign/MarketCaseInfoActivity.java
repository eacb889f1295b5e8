/*
 * Shows one market case record, fetched by follow_id, as a title plus a vertical list of sections,
 * each with a three-column image grid, and lets the user delete, edit or share it. The case is
 * loaded in initData and loaded again whenever the editor returns RESULT_OK. The load also sets
 * type, which later picks the score event name. Sharing first asks the server for share data and
 * then sends a WeChat mini-program share. Its cover is the first image of the first section, or a
 * bundled placeholder when there is none or the download fails. The caller gets RESULT_OK after a
 * delete, or on back after any successful edit.
 */
package com.daltelin.briefstore.activity.campaign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.ImageEqualAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.MarketCase;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.WechatHelper;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class MarketCaseInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private TextView tv_delete;
    private TextView tv_edit;
    private TextView tv_share;
    private RecyclerView recyclerView;

    /**
     * Key for every load, delete, share and edit request. event_id and level_id are only passed on
     * to the score task event.
     */
    private String follow_id;
    private String event_id;
    private String level_id;
    /**
     * Case type from the latest load; "2" selects the special share event name. It stays null
     * until the first load succeeds.
     */
    private String type;
    /**
     * Holds the bitmap most recently handed to the WeChat share, whether downloaded or the
     * placeholder.
     */
    private Bitmap coverBitmap;

    /**
     * Opens the screen for a result. The caller receives RESULT_OK after a deletion, or after an
     * edit followed by back.
     */
    public static void newInstance(Activity activity, String follow_id, String event_id, String level_id, int requestCode) {
        Intent intent = new Intent(activity, MarketCaseInfoActivity.class);
        intent.putExtra("follow_id", follow_id);
        intent.putExtra("event_id", event_id);
        intent.putExtra("level_id", level_id);
        activity.startActivityForResult(intent, requestCode);
    }

    private LoginBean loginBean;
    /**
     * Set only when the editor returns RESULT_OK; onBackPressed reads it to decide whether to
     * report a change.
     */
    private boolean isChange = false;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_case_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout)findViewById(R.id.ll_black);
        tv_bar_title = (TextView)findViewById(R.id.tv_bar_title);
        tv_delete = (TextView)findViewById(R.id.tv_delete);
        tv_edit = (TextView)findViewById(R.id.tv_edit);
        tv_share = (TextView)findViewById(R.id.tv_share);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mAdapter is created by a field initializer, so it already exists when initView runs.
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
        // Adds a spacer footer whose size comes from 1 and 12dp converted to pixels, after the
        // last section.
        mAdapter.addFooterView(getSpaceView(1, ConvertUtils.dp2px(12,this)));
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_delete.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        follow_id = getIntent().getStringExtra("follow_id");
        event_id = getIntent().getStringExtra("event_id");
        level_id = getIntent().getStringExtra("level_id");
        // Cached here because the share text needs the user's real name and shop.
        loginBean = LoginManager.getInstance().getLoginBean();
        getEventCaseFollow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                showDelCase();
                break;
            case R.id.tv_edit:
                // Uses Constants.REQUEST_CODE so onActivityResult can tell the editor's result
                // apart and reload.
                EditMarketCaseActivity.newInstance(getmActivity(), follow_id, true, Constants.REQUEST_CODE);
                break;
            case R.id.tv_share:
                shareEventCaseFollow();
                break;
        }
    }

    /**
     * Fills the title bar, stores type and replaces all sections with the server list. It runs at
     * startup and after each successful edit.
     */
    private void getEventCaseFollow() {
        MarketManager.getInstance().getEventCaseFollow(follow_id, new DialogCallback<BaseResponse<MarketCase>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketCase>> response) {
                super.onSuccess(response);
                MarketCase info = response.body().data;
                tv_bar_title.setText(info.getTitle());
                type = info.getType();
                mAdapter.setNewData(info.getList());
            }
        });
    }

    //删除
    private void delEventCaseFollow() {
        MarketManager.getInstance().delEventCaseFollow(follow_id, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Builds a confirmation dialog. Cancel only dismisses it. Confirm dismisses it first and then
     * sends the delete request.
     */
    private void showDelCase() {
        final CommonDialogBuilder builderDel = new CommonDialogBuilder();
        builderDel.createDialog(getmActivity(), R.layout.dialog_message, 0, 0, Gravity.CENTER);
        builderDel.setText(R.id.tv_title, "删除");
        builderDel.setText(R.id.tv_text, "删除后无法恢复，是否确认删除？");
        TextView tv_cancel = builderDel.getView(R.id.tv_cancel);
        TextView tv_ok = builderDel.getView(R.id.tv_ok);
        tv_ok.setText("删除");
        tv_ok.setTextColor(getResources().getColor(R.color.color_CF000F));
        tv_cancel.setTextColor(getResources().getColor(R.color.color_007AFF));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderDel.cancle();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderDel.cancle();
                delEventCaseFollow();
            }
        });
    }

    //点击分享
    private void shareEventCaseFollow() {
        // The share text reads the title from the bar, so it reflects the last successful load. A
        // title T, name N and shop S give "【T】 N，S".
        MarketManager.getInstance().shareEventCaseFollow(follow_id, new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                super.onSuccess(response);
                ShareBean bean = response.body().data;
                sharePop("【" + tv_bar_title.getText().toString() + "】 " + loginBean.getRealname() + "，" + loginBean.getShop(), bean.getMnp_path());
                // Sent as soon as share data arrives. The actual WeChat share may still be waiting
                // on the cover download.
                sendScoreTaskEvent();
            }
        });
    }

    /**
     * Picks the event name: type "2" gives sp_case_share, any other value, including null, gives
     * case_share. The response is ignored.
     */
    private void sendScoreTaskEvent() {
        String event_name = "case_share";
        if ("2".equals(type)) {
            event_name = "sp_case_share";
        }
        IntegralManager.getInstance().sendScoreTaskEvent(event_name, event_id, "", "", level_id, new JsonCallback() {
            @Override
            public void onSuccess(Response response) {
            }
        });
    }

    /**
     * Binds one case section: subtitle, content and a nested image grid.
     */
    private BaseViewAdapter<MarketCase.Info> mAdapter = new BaseViewAdapter<MarketCase.Info>(R.layout.item_market_case_info) {
        @Override
        protected void convert(BaseViewHolder helper, MarketCase.Info item) {
            helper.setText(R.id.tv_title, item.getSub_title());
            helper.setText(R.id.tv_content, item.getContent());

            ImageView iv_circle = helper.getView(R.id.iv_circle);
            // The first row's circle is drawn selected and its connector line is hidden, while
            // every later row shows the line.
            iv_circle.setSelected(helper.getAdapterPosition() == 0);
            helper.setVisible(R.id.line, helper.getAdapterPosition() > 0);
            // A fresh grid adapter and layout manager are set on each bind, so a recycled row
            // never shows the images of its previous section.
            ImageEqualAdapter mAdapter = new ImageEqualAdapter();
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(getmActivity(), 3));
            // Recycled rows keep their decorations, so the spacing decoration is added only once
            // per grid; otherwise the 8dp gaps would stack up.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(8, getmActivity())));
            }
            recyclerView.setAdapter(mAdapter);
            // Collects the image paths of this section only. The viewer opens this list at the
            // tapped position.
            final ArrayList<String> list = new ArrayList<>();
            for (MarketCase.Image image : item.getImg_list()) {
                list.add(image.getImg());
            }
            mAdapter.setNewData(list);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ShowImageActivity.newIntent(getmActivity(), list,position);
                }
            });
        }
    };

    //分享弹窗
    private void sharePop(final String content, final String mnp_path) {
        // Uses the placeholder when there are no sections or the first section has no images. The
        // short-circuit means getItem(0) is reached only when the list is non-empty.
        if (mAdapter.getData().isEmpty() || mAdapter.getItem(0).getImg_list().isEmpty()) {
            coverBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_place_big);
            WechatHelper.getInstance().shareMiniProgramWx(content, "", coverBitmap, mnp_path);
        } else {
            // The cover is the first image of the first section, loaded through the IMG_F URL
            // variant.
            String coverPath = mAdapter.getItem(0).getImg_list().get(0).getImg();
            Glide.with(this)
                    .asBitmap()
                    .load(ApiManager.createImgURL(coverPath, ApiManager.IMG_F))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            coverBitmap = resource;
                            WechatHelper.getInstance().shareMiniProgramWx(content, "", coverBitmap, mnp_path);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            coverBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_place_big);
                            WechatHelper.getInstance().shareMiniProgramWx(content, "", coverBitmap, mnp_path);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's result counts. It marks the record as changed and reloads it.
        if (requestCode == Constants.REQUEST_CODE && resultCode == RESULT_OK) {
            isChange = true;
            getEventCaseFollow();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK on back only when an edit succeeded during this visit.
        if (isChange)
            setResult(RESULT_OK);
        super.onBackPressed();
    }
}
