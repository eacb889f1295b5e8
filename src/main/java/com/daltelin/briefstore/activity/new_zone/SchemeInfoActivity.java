/*
 * Shows the images of one display scheme and offers a clock-in entry for a new release.
 * newInstance packs the scheme id, the title and the new-release id and name as extras. initData
 * reads them back and sets the bar title. onResume then fetches the scheme's images by id through
 * NewReleaseManager, so the list reloads each time the screen comes back to the front. Tapping an
 * image opens a viewer over every loaded path, starting at the tapped index. The clock-in button
 * routes either straight to ClockInActivity or first through store selection in ZoneLevelActivity,
 * depending on the login's shop flags.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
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
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.ShowCaseList;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * @describe：陈列组合详情
 */
public class SchemeInfoActivity extends BaseActivity {
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;
    /**
     * Login snapshot taken once in initView; the clock-in click handler reads its shop flags and
     * level id from this object rather than re-querying LoginManager.
     */
    private LoginBean loginBean;
    private TextView tv_tick;
    private String id;
    private String title;
    private String new_release_id;
    private String new_release_name;

    /**
     * The extra keys written here must match the ones initData reads, or the fields stay null and
     * the fetch in onResume runs with a null id.
     */
    public static void newInstance(Context context, String id, String title, String new_release_id, String new_release_name) {
        Intent intent = new Intent(context, SchemeInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("new_release_id", new_release_id);
        intent.putExtra("new_release_name", new_release_name);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_scheme_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_tick = findViewById(R.id.tv_tick);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item spacing is given as 3 dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(3, this)));
        // mAdapter is a field initializer, so it already exists by the time initView attaches it
        // here.
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
        loginBean = LoginManager.getInstance().getLoginBean();
        // The clock-in button is shown only when the user holds this permission; its click handler
        // is still attached in initListener but can only fire while the button is visible.
        if (LoginManager.getInstance().getUserPermission("d6e1e230-dbdd-4813-b127-6138189121d5")) {
            tv_tick.setVisibility(View.VISIBLE);
        } else {
            tv_tick.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        // Routing example: is_shop "1" with is_more_level "1" goes to store selection; is_shop "1"
        // with any other is_more_level clocks in at the login's own level_id; any other is_shop
        // value also goes to store selection.
        tv_tick.setOnClickListener(v -> {
            //门店账号
            if ("1".equals(loginBean.getIs_shop())) {
                if ("1".equals(loginBean.getIs_more_level())) {
                    //选择门店
                    ZoneLevelActivity.newInstance(getmActivity(), new_release_id, new_release_name);
                } else {
                    //去打卡
                    ClockInActivity.newInstance(getmActivity(), loginBean.getLevel_id(), new_release_id + "", new_release_name);
                }
            } else {
                //非门店账号 选择门店
                ZoneLevelActivity.newInstance(getmActivity(), new_release_id + "", new_release_name);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> list = new ArrayList<>();
                // Paths are collected in adapter order so that the clicked position indexes the
                // same image in the viewer's list.
                for (ShowCaseList.Img s : mAdapter.getData()) {
                    list.add(s.getImg());
                }
                ShowImageActivity.newIntent(getmActivity(), list, position);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        new_release_id = getIntent().getStringExtra("new_release_id");
        new_release_name = getIntent().getStringExtra("new_release_name");
        // Relies on tv_bar_title having been bound in initView before initData runs.
        tv_bar_title.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here rather than once in initData keeps the list current after returning from
        // the clock-in screens.
        getShowCaseInfo();
    }

    BaseViewAdapter<ShowCaseList.Img> mAdapter = new BaseViewAdapter<ShowCaseList.Img>(R.layout.item_scheme_info) {
        @Override
        protected void convert(BaseViewHolder helper, ShowCaseList.Img item) {
            // Each row's stored image path is turned into a full URL at the IMG_F size before
            // loading.
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg(), ApiManager.IMG_F), (ImageView) helper.getView(R.id.iv_cover));
        }
    };

    private void getShowCaseInfo() {
        NewReleaseManager.getInstance().getShowCaseInfo(id, new DialogCallback<BaseResponse<ListBean<ShowCaseList.Img>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ShowCaseList.Img>>> response) {
                super.onSuccess(response);
                // setNewData replaces the whole list, so repeated onResume fetches do not append
                // duplicates.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }
}
