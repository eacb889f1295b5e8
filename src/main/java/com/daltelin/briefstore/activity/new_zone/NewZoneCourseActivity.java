/*
 * Shows the course list for one release id. The id arrives as an intent extra from newInstance;
 * initData stores it and requests the courses through NewReleaseManager, and the success callback
 * hands the list to the adapter that initView attached to the RecyclerView. Tapping a row passes
 * that row's CourseBean to NewZoneCourseInfoActivity. initData writes to tv_bar_title, so initView
 * must have looked that view up first.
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
import com.daltelin.briefstore.bean.CourseBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

public class NewZoneCourseActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    /**
     * Built together with the activity, so it already exists when initView attaches it. It reuses
     * the shared item layout but passes false to setGone for tv_num, whereas SchemeActivity fills
     * that same view with a read count. The cover URL is built by ApiManager.createImgURL with the
     * IMG_F option.
     */
    private BaseViewAdapter<CourseBean> mAdapter = new BaseViewAdapter<CourseBean>(R.layout.item_market_material) {
        @Override
        protected void convert(BaseViewHolder helper, CourseBean item) {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setGone(R.id.tv_num, false);
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(),ApiManager.IMG_F), (ImageView) helper.getView(R.id.iv_cover));
        }
    };
    private String new_release_id;

    /**
     * The extra key must match the one initData reads back. A null id is stored as it is and sent
     * unchanged in the course request.
     */
    public static void newInstance(Context context, String new_release_id) {
        Intent intent = new Intent(context, NewZoneCourseActivity.class);
        intent.putExtra("new_release_id", new_release_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_zone_course;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(NewZoneCourseActivity.this));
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
                // NewZoneCourseInfoActivity reads this object back with getSerializableExtra, so
                // CourseBean has to stay Serializable for the hand-off to work.
                NewZoneCourseInfoActivity.newIntent(getmActivity(), mAdapter.getItem(position));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The course request is made only from initData. SchemeActivity, by contrast, refetches
        // its list in onResume.
        new_release_id = getIntent().getStringExtra("new_release_id");
        tv_bar_title.setText("操作说明");
        getNewReleaseCourse();
    }

    private void getNewReleaseCourse() {
        NewReleaseManager.getInstance().getNewReleaseCourse(new_release_id,new DialogCallback<BaseResponse<ListBean<CourseBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CourseBean>>> response) {
                super.onSuccess(response);
                // Replaces the adapter contents wholesale; an empty list leaves the empty view
                // from initView showing.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }
}
