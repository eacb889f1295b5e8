/*
 * Shows the visitor business-card templates fetched from the server, marks the one currently
 * chosen, and lets the user pick another. On start, and when the refresh text is tapped, it checks
 * the network: offline shows the no-network panel, online hides it and loads the templates. A
 * successful load stores the selected id in choose_id and fills the adapter. Tapping a row sends
 * that template's id as the new choice, and on success the screen reports RESULT_OK to the caller
 * and closes. choose_id is read by the adapter while binding rows and written by both request
 * callbacks.
 */
package com.daltelin.briefstore.activity.visitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.BusinessCardStyle;
import com.daltelin.briefstore.bean.BusinessCardStyle_SC;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.BusinessCardManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

/**
 * 访客名片模板页
 */
public class VisitorCardStyleActivity extends BaseActivity {
    private ImageView iv_back;
    private RecyclerView recyclerView;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;

    private String choose_id;
    /**
     * Binds each row's background image, with a placeholder, and shows the check icon only on the
     * row whose id equals choose_id. Before the first load choose_id is null, so equals returns
     * false and no row is checked.
     */
    private BaseViewAdapter<BusinessCardStyle> mAdapter = new BaseViewAdapter<BusinessCardStyle>(R.layout.item_visitor_card_style) {
        @Override
        protected void convert(BaseViewHolder helper, BusinessCardStyle item) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getBg_img()), GlideUtil.getGlideOptions(R.mipmap.icon_place_card), helper.getView(R.id.iv_bg));
            helper.setGone(R.id.iv_check, item.getId().equals(choose_id));
        }
    };

    /**
     * The caller receives RESULT_OK for this requestCode only after a pick succeeds on the server.
     */
    public static void newInstance(Activity context, int requestCode) {
        Intent intent = new Intent(context, VisitorCardStyleActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visitor_card_style;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        iv_back = findViewById(R.id.iv_back);
        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are spaced 16dp apart, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16f, this)));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();

        iv_back.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tapped template's id is sent; the local selection changes only after
                // the server accepts it.
                pickBusinessCardTemplate(mAdapter.getItem(position).getId());
            }
        });
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the load only when a connection exists; otherwise the no-network panel
                // stays visible.
                if (SystemUtil.isNetworkConnected(getmActivity())) {
                    ll_notnet.setVisibility(View.GONE);
                    getBusinessCardTemplate();
                } else {
                    ll_notnet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // The connection is checked before any request, so an offline start shows the panel
        // instead of sending a call.
        if (SystemUtil.isNetworkConnected(this)) {
            ll_notnet.setVisibility(View.GONE);
            getBusinessCardTemplate();
        } else {
            ll_notnet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取名片模板
     */
    private void getBusinessCardTemplate() {
        BusinessCardManager.getInstance().getBusinessCardTemplate(new DialogCallback<BaseResponse<BusinessCardStyle_SC>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<BusinessCardStyle_SC>> response) {
                super.onSuccess(response);

                BusinessCardStyle_SC data = response.body().data;
                // choose_id is set before setNewData, so the rows bound from the new list already
                // show the correct check.
                choose_id = data.getChoose_id();
                mAdapter.setNewData(data.getList());
            }
        });
    }

    /**
     * 选择名片模板
     */
    private void pickBusinessCardTemplate(String id) {
        BusinessCardManager.getInstance().pickBusinessCardTemplate(id, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);

                // Moves the check to the picked row and rebinds all rows before the screen closes.
                choose_id = id;
                mAdapter.notifyDataSetChanged();
                // The result carries no Intent data, so the caller learns only that the choice
                // changed, not which template was chosen.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
