/*
 * Shows a list of courses passed in the launching Intent, and lets the user like, share or open
 * each one. Likes and shares go through CourseManager. On success, the server's counts are written
 * back into the adapter item at the tapped position. Opening a course stores its position in
 * index, so onActivityResult can copy the like state returned by the detail screen onto that same
 * item. A like change here or one returned by the detail screen sets RESULT_OK, so the screen that
 * launched this one can tell that like counts may differ from what it passed in.
 */
package com.daltelin.briefstore.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.CourseAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CourseBean;
import com.daltelin.briefstore.bean.CourseLikeBean;
import com.daltelin.briefstore.bean.CourseShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.CourseManager;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.pop.ShareCoursePop;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class CourseSlistActivity extends BaseActivity {
    private CourseAdapter adapter_content;
    private RecyclerView rv_content;
    /**
     * Position of the course last opened by an item click. onActivityResult writes the returned
     * like state to this row, so it must be set before the detail screen starts.
     */
    private int index;
    private ArrayList<CourseBean> list;
    private String group_name;
    private String event_id;
    private String level_id;
    private TextView tv_bar_title;
    private TextView tv_suggestion;
    private LinearLayout ll_black;

    /**
     * The extra keys written here must match the ones initView reads back. The launch carries
     * requestCode so the caller receives the RESULT_OK this screen sets after a like change.
     */
    public static void newIntent(Activity context, ArrayList<CourseBean> list, String group_name, String event_id, String level_id, int requestCode) {
        Intent intent = new Intent(context, CourseSlistActivity.class);
        intent.putExtra("data", list);
        intent.putExtra("group_name", group_name);
        intent.putExtra("event_id", event_id);
        intent.putExtra("level_id", level_id);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_course_slist;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_suggestion = findViewById(R.id.tv_suggestion);
        rv_content = findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setHasFixedSize(true);
        adapter_content = new CourseAdapter();
        rv_content.setAdapter(adapter_content);
        // The empty view appears when the list passed in has no items.
        adapter_content.setEmptyView(getEmptyView());
        // Unchecked cast of the list that newIntent stored under the key "data".
        list = (ArrayList<CourseBean>) getIntent().getSerializableExtra("data");
        group_name = getIntent().getStringExtra("group_name");
        event_id = getIntent().getStringExtra("event_id");
        level_id = getIntent().getStringExtra("level_id");
        tv_bar_title.setText(group_name);
        adapter_content.setNewData(list);
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(SuggestionActivity.class);
            }
        });
        adapter_content.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CourseBean bean = adapter_content.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_like_count:
                        // Toggles the help flag. A course whose is_help is "1" sends "2", and any
                        // other value, including null, sends "1".
                        String help = "1";
                        if ("1".equals(bean.getIs_help())) {
                            help = "2";
                        }
                        // The position is passed on so the asynchronous success handler updates
                        // the same row that was tapped.
                        likeCourse(bean.getId(), help, position);
                        break;
                    case R.id.tv_share_count:
                        courseShare(bean.getId(), position);
                        break;
                    default:
                        break;
                }
            }
        });
        adapter_content.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Offline taps show a toast and open nothing, leaving index unchanged.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                index = position;
                CourseBean bean = (CourseBean) adapter.getItem(position);
                // Courses of type "5" open the download screen with the whole bean. All others
                // open the content screen by id, together with this list's event and level ids.
                if ("5".equals(bean.getType())) {
                    CourseDownloadActivity.newIntent(getmActivity(), bean, Constants.REQUEST_CODE);
                } else {
                    CourseContentActivity.newIntent(getmActivity(), bean.getId(), event_id, level_id, Constants.REQUEST_CODE);
                }
            }
        });
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * On success, the returned like count and help flag replace the row's values, and RESULT_OK is
     * set so the launching screen knows likes changed.
     */
    private void likeCourse(String coures_id, String is_help, final int point) {
        CourseManager.getInstance().likeCourse(coures_id, is_help, new DialogCallback<BaseResponse<CourseLikeBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<CourseLikeBean>> response) {
                CourseLikeBean bean = response.body().data;
                adapter_content.getItem(point).setLike_count(bean.getLike_count());
                adapter_content.getItem(point).setIs_help(bean.getIs_help());
                adapter_content.notifyDataSetChanged();
                setResult(RESULT_OK);
            }
        });
    }

    private void courseShare(String coures_id, int point) {
        CourseManager.getInstance().courseShare(coures_id, new DialogCallback<BaseResponse<CourseShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<CourseShareBean>> response) {
                CourseShareBean bean = response.body().data;
                // The share count is stored as a string built by concatenation, so 12 becomes
                // "12".
                adapter_content.getItem(point).setShare_count("" + bean.getShare_count());
                adapter_content.notifyDataSetChanged();
                CourseBean courseBean = adapter_content.getItem(point);
                // 若直传地址不为空，则使用直传地址
                String path = courseBean.getVideo_path();
                if (TextUtils.isEmpty(path)) {
                    // 否则使用课程地址
                    path = courseBean.getOut_video_link();
                }
                // The pop receives the share data with the course title and the chosen video
                // address.
                sharePop(bean, courseBean.getTitle(), path);
            }
        });
    }

    /**
     * Creates a new ShareCoursePop on every call and centers it over the window's decor view.
     */
    private void sharePop(CourseShareBean bean, String title, String video_path) {
        ShareCoursePop sharePop = new ShareCoursePop(this);
        sharePop.setData(bean, title, video_path);
        sharePop.showCenter(getWindow().getDecorView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only when it comes from a screen opened with Constants.REQUEST_CODE,
        // returns OK and carries data. Both item-click targets use that code.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE && data != null) {
            String is_help = data.getStringExtra("is_help");
            String like_count = data.getStringExtra("like_count");
            // index is the row recorded by the item click that opened the returning screen.
            adapter_content.getItem(index).setIs_help(is_help);
            adapter_content.getItem(index).setLike_count(like_count);
            adapter_content.notifyDataSetChanged();
            // Passes the change upward, as likeCourse does.
            setResult(RESULT_OK);
        }
    }
}
