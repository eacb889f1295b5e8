/*
 * Lists courses in two levels: a row of bottom tabs with one tab per top-level group, and for the
 * selected tab a collapsible list of subgroups plus a flat list of all their courses. initData
 * reads event_id and level_id, checks the network and loads the grouped list; addBottomTag then
 * builds the tabs and shows the first group. Tapping a tab swaps both lists to that group's
 * subgroups. Tapping a course opens CourseDownloadActivity for type "5" and CourseContentActivity
 * for any other type. Like and share taps update the tapped row in place, and an OK result from a
 * child screen reloads everything.
 */
package com.daltelin.briefstore.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.CourseAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CourseBean;
import com.daltelin.briefstore.bean.CourseGroupBean;
import com.daltelin.briefstore.bean.CourseLikeBean;
import com.daltelin.briefstore.bean.CourseShareBean;
import com.daltelin.briefstore.bean.CourseSonBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CourseManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.pop.ShareCoursePop;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_black;
    private LinearLayout ll_bottom_tag;//底部tab
    private String event_id;
    private String level_id;
    /**
     * Whether the subgroup list shows every row or only the first three; tv_show_all toggles it.
     */
    private boolean isShowAll = false;
    private TextView tv_show_all;
    private TextView tv_suggestion;
    private TextView tv_tag;
    private TextView tv_bar_title;
    private RecyclerView rv_group;
    /**
     * Subgroup rows, each showing an icon and a type name; tapping one opens CourseSlistActivity
     * with that subgroup's courses.
     */
    private BaseQuickAdapter<CourseSonBean, BaseViewHolder> adapter_group = new BaseQuickAdapter<CourseSonBean, BaseViewHolder>(R.layout.item_course_group) {
        @Override
        protected void convert(BaseViewHolder helper, CourseSonBean item) {
            ImageView imageView = helper.getView(R.id.iv_tag);
            GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL(item.getIcon()), imageView);
            helper.setText(R.id.tv_name, item.getType_name());
        }

        @Override
        public int getItemCount() {
            // Caps the visible rows at three unless isShowAll is set. For example, 5 subgroups
            // show 3 rows collapsed and 5 expanded, while 2 subgroups show 2 rows either way.
            int count = getData().size();
            if (count > 3) {
                return isShowAll ? super.getItemCount() : 3;
            } else {
                return super.getItemCount();
            }
        }
    };
    private RecyclerView rv_content;
    private CourseAdapter adapter_content;
    private NestedScrollView nsv_content;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;

    public static void newIntent(Activity context, String event_id, String level_id) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("level_id", level_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_course_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_show_all = (TextView) findViewById(R.id.tv_show_all);
        tv_suggestion = (TextView) findViewById(R.id.tv_suggestion);
        tv_suggestion.setVisibility(View.VISIBLE);
        ll_bottom_tag = (LinearLayout) findViewById(R.id.ll_bottom_tag);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        rv_group = (RecyclerView) findViewById(R.id.rv_group);
        rv_group.setLayoutManager(new LinearLayoutManager(this));
        rv_group.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#0A2A2A2A")));
        rv_group.setHasFixedSize(true);
        rv_group.setAdapter(adapter_group);
        rv_content = (RecyclerView) findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setHasFixedSize(true);
        adapter_content = new CourseAdapter();
        rv_content.setAdapter(adapter_content);
        // The course list shows the view from getEmptyView whenever it has no rows.
        adapter_content.setEmptyView(getEmptyView());
        nsv_content = (NestedScrollView) findViewById(R.id.nsv_content);
        ll_notnet = (LinearLayout) findViewById(R.id.ll_notnet);
        tv_refresh_data = (TextView) findViewById(R.id.tv_refresh_data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refresh_data:
                getCourseGroup();
                break;
            case R.id.tv_show_all:
                // Flips between collapsed and expanded and relabels the button;
                // notifyDataSetChanged makes getItemCount apply the new cap.
                if (isShowAll) {
                    isShowAll = false;
                    tv_show_all.setText("查看全部");
                } else {
                    isShowAll = true;
                    tv_show_all.setText("收起列表");
                }
                adapter_group.notifyDataSetChanged();
                break;
            case R.id.tv_suggestion:
                jumpToActivity(SuggestionActivity.class);
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_show_all.setOnClickListener(this);
        tv_suggestion.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);
        adapter_group.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the subgroup's course list, cast to ArrayList, together with the event
                // and level ids. The child's result comes back to onActivityResult under
                // REQUEST_CODE.
                CourseSonBean bean = adapter_group.getItem(position);
                //跳转至课程列表
                CourseSlistActivity.newIntent(getmActivity(), (ArrayList<CourseBean>) bean.getSlist(), bean.getType_name(), event_id, level_id, Constants.REQUEST_CODE);
            }
        });
        adapter_content.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Course taps are refused with a toast while offline, before any screen opens.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                CourseBean bean = (CourseBean) adapter.getItem(position);
                if ("5".equals(bean.getType())) {//网盘
                    // Type "5" passes the whole bean for a result; other types pass only the
                    // course id with the event and level ids.
                    CourseDownloadActivity.newIntent(getmActivity(), bean, Constants.REQUEST_CODE);
                } else {
                    CourseContentActivity.newIntent(getmActivity(), bean.getId(), event_id, level_id, Constants.REQUEST_CODE);
                }
            }
        });
        adapter_content.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CourseBean bean = adapter_content.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_like_count:
                        // Like toggles: a course already at "1" sends "2", and any other state
                        // sends "1".
                        String help = "1";
                        if ("1".equals(bean.getIs_help())) {
                            help = "2";
                        }
                        likeCourse(bean.getId(), help, position);
                        break;
                    case R.id.tv_share_count:
                        courseShare(bean.getId(), position);
                        break;
                }
            }
        });
        nsv_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //滑动超过分组标题底部时显示顶部标题，回到顶部时隐藏
                if (scrollY == 0) {
                    tv_bar_title.setVisibility(View.GONE);
                } else if (scrollY >= tv_tag.getBottom()) {
                    tv_bar_title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The ids are only forwarded to child screens; the list request itself does not use them.
        event_id = getIntent().getStringExtra("event_id");
        level_id = getIntent().getStringExtra("level_id");
        getCourseGroup();
    }

    /**
     * 获取课程分组列表
     */
    private void getCourseGroup() {
        // Offline hides the scroll content and shows the retry panel, whose tv_refresh_data tap
        // calls this method again.
        if (!SystemUtil.isNetworkConnected(this)) {
            nsv_content.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        nsv_content.setVisibility(View.VISIBLE);
        //获取课程列表，分组信息
        getCourseList();
    }

    /**
     * 获取含分组信息的课程列表数据
     */
    private void getCourseList() {
        // Requests with an empty first argument and "1"; the raw Response is cast to the grouped
        // type before its list is read.
        CourseManager.getInstance().getCourseList("", "1", new DialogCallback<BaseResponse<ListBean<CourseGroupBean>>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<ListBean<CourseGroupBean>> baseRespone = (BaseResponse<ListBean<CourseGroupBean>>) response.body();
                List<CourseGroupBean> group_list = baseRespone.data.getList();
                addBottomTag(group_list);
            }
        });
    }

    /**
     * 添加底部tab标签
     */
    private void addBottomTag(List<CourseGroupBean> list) {
        // A null or empty group list leaves the existing tabs and lists untouched.
        if (list == null || list.isEmpty()) return;
        // Old tabs are removed so that a reload after onActivityResult rebuilds the row instead of
        // appending to it.
        ll_bottom_tag.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            CourseGroupBean groupBean = list.get(i);
            View view = View.inflate(this, R.layout.layout_course_tag, null);
            // The tab's index is stored as its tag so the click handler can find which group the
            // tab stands for.
            view.setTag(i);
            ImageView iv_icon = view.findViewById(R.id.iv_icon);
            TextView tv_name = view.findViewById(R.id.tv_name);
            tv_name.setText(groupBean.getType_name());
            GlideUtil.displayImgSmall(this, ApiManager.createImgURL(groupBean.getIcon()), iv_icon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every tab splits the row's spare width evenly.
            params.weight = 1;
            ll_bottom_tag.addView(view, params);
            // The first tab starts selected: its icon switches to the icon_f variant and its
            // subgroups fill both lists. The show-all button appears only when the group has more
            // than three subgroups.
            if (i == 0) {
                GlideUtil.displayImgSmall(this, ApiManager.createImgURL(groupBean.getIcon_f()), iv_icon);
                view.setSelected(true);
                adapter_group.setNewData(groupBean.getSon_list());
                setContentData(groupBean.getSon_list());
                if (groupBean.getSon_list() != null && groupBean.getSon_list().size() > 3) {
                    tv_show_all.setVisibility(View.VISIBLE);
                } else {
                    tv_show_all.setVisibility(View.GONE);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the tab that is already selected does nothing.
                    if (view.isSelected()) return;
                    int tag = (int) view.getTag();
                    // Walks every tab. The tapped one gets the icon_f image and loads its group;
                    // every other tab returns to its plain icon and is deselected.
                    for (int j = 0; j < ll_bottom_tag.getChildCount(); j++) {
                        View childView = ll_bottom_tag.getChildAt(j);
                        ImageView iv_icon = childView.findViewById(R.id.iv_icon);
                        if (tag == j) {
                            GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL(list.get(j).getIcon_f()), iv_icon);
                            view.setSelected(true);
                            adapter_group.setNewData(list.get(j).getSon_list());
                            if (list.get(j).getSon_list() != null && list.get(j).getSon_list().size() > 3) {
                                tv_show_all.setVisibility(View.VISIBLE);
                            } else {
                                tv_show_all.setVisibility(View.GONE);
                            }
                            // groupBean is the group captured when this tab was created, which is
                            // the same group as list.get(j) here.
                            setContentData(groupBean.getSon_list());
                        } else {
                            GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL(list.get(j).getIcon()), iv_icon);
                            childView.setSelected(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears the course list, then appends each subgroup's courses in order; for example,
     * subgroups with 2 and 3 courses yield 5 rows. A null or empty subgroup list leaves the course
     * list empty.
     */
    private void setContentData(List<CourseSonBean> list) {
        adapter_content.setNewData(null);
        if (list == null || list.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            adapter_content.addData(list.get(i).getSlist());
        }
    }

    /**
     * point is the adapter position of the tapped row. On success, that row's like count and
     * is_help are overwritten with the server's values and the list is redrawn.
     */
    private void likeCourse(String coures_id, String is_help, int point) {
        CourseManager.getInstance().likeCourse(coures_id, is_help, new DialogCallback<BaseResponse<CourseLikeBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<CourseLikeBean>> response) {
                CourseLikeBean bean = response.body().data;
                adapter_content.getItem(point).setLike_count(bean.getLike_count());
                adapter_content.getItem(point).setIs_help(bean.getIs_help());
                adapter_content.notifyDataSetChanged();
            }
        });
    }

    /**
     * On success, the row's share count is set from the server value converted to text. The popup
     * then opens with the course title and video_path, falling back to out_video_link when
     * video_path is empty.
     */
    private void courseShare(String coures_id, int point) {
        CourseManager.getInstance().courseShare(coures_id, new DialogCallback<BaseResponse<CourseShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<CourseShareBean>> response) {
                CourseShareBean bean = response.body().data;
                adapter_content.getItem(point).setShare_count(bean.getShare_count() + "");
                adapter_content.notifyDataSetChanged();
                CourseBean courseBean = adapter_content.getItem(point);
                String path = courseBean.getVideo_path();
                if (TextUtils.isEmpty(path)) {
                    path = courseBean.getOut_video_link();
                }
                sharePop(bean, courseBean.getTitle(), path);
            }
        });
    }

    private void sharePop(CourseShareBean bean, String title, String video_path) {
        ShareCoursePop sharePop = new ShareCoursePop(this);
        sharePop.setData(bean, title, video_path);
        sharePop.showCenter(getWindow().getDecorView());
    }

    /**
     * Any child screen started with REQUEST_CODE that returns RESULT_OK, such as
     * CourseDownloadActivity after a like, triggers a full reload. The reload runs through
     * addBottomTag, which selects the first tab again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE) {
            getCourseList();
        }
    }
}
