/*
 * Lists the show cases for one release, with a read count on each row, and opens
 * SchemeInfoActivity when a row is tapped. The release id and name arrive as extras from
 * newInstance and are stored in initData. onResume then fetches the list through
 * NewReleaseManager, and the callback replaces the adapter data. Because the fetch reads
 * new_release_id, initData must have run before the first onResume.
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
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ShowCaseList;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

public class SchemeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    /**
     * Uses the same item layout as the course list, but here tv_num shows the read count after a
     * fixed label. The cover URL uses the IMG_F option of ApiManager.createImgURL.
     */
    private BaseViewAdapter<ShowCaseList> mAdapter = new BaseViewAdapter<ShowCaseList>(R.layout.item_market_material) {
        @Override
        protected void convert(BaseViewHolder helper, ShowCaseList item) {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_num, "阅读量 " + item.getClick_num());
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_F), (ImageView) helper.getView(R.id.iv_cover));
        }
    };
    /**
     * This screen's own display uses neither value. Both are kept to forward to
     * SchemeInfoActivity, and the id is also sent in the list request.
     */
    private String new_release_id, new_release_name;

    public static void newInstance(Context context, String new_release_id, String new_release_name) {
        Intent intent = new Intent(context, SchemeActivity.class);
        intent.putExtra("new_release_id", new_release_id);
        intent.putExtra("new_release_name", new_release_name);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_scheme;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(SchemeActivity.this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)));

        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShowCaseList item = mAdapter.getItem(position);
                // Passes the row's id and title, together with the stored release id and name, to
                // the detail screen.
                SchemeInfoActivity.newInstance(getmActivity(), item.getId(), item.getTitle(), new_release_id, new_release_name);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        new_release_id = getIntent().getStringExtra("new_release_id");
        new_release_name = getIntent().getStringExtra("new_release_name");
        // The bar title is fixed text rather than the release name. No request is sent here;
        // loading is left to onResume.
        tv_bar_title.setText("上样方案");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData reloads the list every time the screen comes back
        // to the front, for example after SchemeInfoActivity closes. The rows then show whatever
        // the server returns at that moment, including read counts.
        getShowCaseList();
    }

    private void getShowCaseList() {
        NewReleaseManager.getInstance().getShowCaseList(new_release_id, new DialogCallback<BaseResponse<ListBean<ShowCaseList>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ShowCaseList>>> response) {
                super.onSuccess(response);
                // Each result replaces the previous one, so repeated resumes do not add duplicate
                // rows. An empty list shows the empty view set in initView.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }
}
