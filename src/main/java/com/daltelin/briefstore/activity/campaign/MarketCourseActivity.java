/*
 * Lists the courses of one event and keeps each row's like and share counts in line with the
 * server. Tapping a row checks the network, then opens the course content for a result, and index
 * remembers which row was opened. Tapping the like or share counters calls the server and writes
 * the returned counts into that row. A share also shows a popup. A like change here, or a result
 * from the content screen, sets RESULT_OK for this screen's caller.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.course.CourseContentActivity;
import com.daltelin.briefstore.adapter.CourseAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CourseBean;
import com.daltelin.briefstore.bean.CourseLikeBean;
import com.daltelin.briefstore.bean.CourseShareBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.CourseManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.pop.ShareCoursePop;
import com.lzy.okgo.model.Response;

public class MarketCourseActivity extends BaseActivity {

    private ImageView iv_back;
    private RecyclerView recyclerView;
    private CourseAdapter mAdapter;

    /**
     * event_id selects the courses to list; event_id and level_id are also passed on to each
     * course content screen.
     */
    public static void newInstance(Context context, String event_id, String level_id){
        Intent intent = new Intent(context, MarketCourseActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("level_id", level_id);
        context.startActivity(intent);
    }

    private String event_id;
    private String level_id;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_course;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds 16dp dividers, including one above the first row.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16,this)).setAddTopDivider(true));
        mAdapter = new CourseAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no network it shows a toast, does not navigate and leaves index unchanged.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                // Remembered so the content screen's result updates this row.
                index = position;
                CourseBean bean = (CourseBean)adapter.getItem(position);
                CourseContentActivity.newIntent(getmActivity(), bean.getId(), event_id, level_id,Constants.REQUEST_CODE);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CourseBean bean = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_like_count:
                        // Toggles the like: a current is_help of "1" sends "2", and any other
                        // value, including null, sends "1". For example, an already liked row
                        // sends "2".
                        String help = "1";
                        if ("1".equals(bean.getIs_help())) 
                            help = "2";
                        likeCourse(bean.getId(), help, position);
                        break;
                    case R.id.tv_share_count:
                        courseShare(bean.getId(), position);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        level_id = getIntent().getStringExtra("level_id");
        getEventCourse();
    }

    /**
     * Replaces the whole list with the event's courses from the server.
     */
    private void getEventCourse() {
        MarketManager.getInstance().getEventCourse(event_id, new DialogCallback<BaseResponse<ListBean<CourseBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CourseBean>>> response) {
                super.onSuccess(response);
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    /**
     * point is the row position captured at tap time. The server's like_count and is_help
     * overwrite that row, and then the caller is told something changed.
     */
    private void likeCourse(String coures_id, String is_help, final int point) {
        CourseManager.getInstance().likeCourse(coures_id, is_help, new DialogCallback<BaseResponse<CourseLikeBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<CourseLikeBean>> response) {
                final CourseLikeBean bean = response.body().data;
                mAdapter.getItem(point).setLike_count(bean.getLike_count());
                mAdapter.getItem(point).setIs_help(bean.getIs_help());
                mAdapter.notifyDataSetChanged();
                setResult(RESULT_OK);
            }
        });
    }

    /**
     * The server's share count is turned into a string for the row. The video path prefers
     * video_path and falls back to out_video_link when it is null or empty.
     */
    private void courseShare(String coures_id, final int point) {
        CourseManager.getInstance().courseShare(coures_id, new DialogCallback<BaseResponse<CourseShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<CourseShareBean>> response) {
                final CourseShareBean bean = response.body().data;
                mAdapter.getItem(point).setShare_count(bean.getShare_count() + "");
                mAdapter.notifyDataSetChanged();
                CourseBean courseBean = mAdapter.getItem(point);
                String path = courseBean.getVideo_path();
                if (TextUtils.isEmpty(path)) {
                    path = courseBean.getOut_video_link();
                }
                sharePop(bean, courseBean.getTitle(), path);
            }
        });
    }

    //分享弹窗
    private void sharePop(final CourseShareBean bean, final String title, final String video_path) {
        // A new popup is built for each share and shown centred over the window's decor view.
        ShareCoursePop sharePop = new ShareCoursePop(this);
        sharePop.setData(bean, title, video_path);
        sharePop.showCenter(getWindow().getDecorView());
    }

    /**
     * Position of the last row opened through an item tap; onActivityResult updates that row.
     */
    private int index;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs a non-null result Intent. Its is_help and like_count extras overwrite the row at
        // index, and the change is passed on to this screen's caller.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE&&data!=null) {
            String is_help = data.getStringExtra("is_help");
            String like_count = data.getStringExtra("like_count");
            mAdapter.getItem(index).setIs_help(is_help);
            mAdapter.getItem(index).setLike_count(like_count);
            mAdapter.notifyDataSetChanged();
            setResult(RESULT_OK);
        }
    }
}
