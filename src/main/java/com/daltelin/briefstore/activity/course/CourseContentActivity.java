/*
 * Displays one course, whose type decides between video playback, rendered HTML and a web page,
 * and lets the user rate and share it. The course id comes either from a VIEW intent's course_id
 * query parameter or from the extras set by newIntent, which also supply event_id and level_id.
 * initData fetches the course, then setDate renders it and addCourseClick reports the visit.
 * Separately, a non-empty event_id sends a saw_course score task. Rating through likeCourse
 * updates the two thumb views and sets an OK result holding is_help and like_count, which reaches
 * a caller that used the requestCode overload.
 */
package com.daltelin.briefstore.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CourseBean;
import com.daltelin.briefstore.bean.CourseLikeBean;
import com.daltelin.briefstore.bean.CourseShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CourseManager;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.texthtml.UrlImageGetter;
import com.daltelin.briefstore.widget.MyJzvdStd;
import com.daltelin.briefstore.widget.ProgressWebView;
import com.daltelin.briefstore.widget.pop.ShareCoursePop;
import com.lzy.okgo.model.Response;

public class CourseContentActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private FrameLayout fl_content;
    private MyJzvdStd mJzVideo;
    private ScrollView sv_content;
    private TextView iv_content;
    private ImageView iv_share;
    private LinearLayout ll_thumb;
    private LinearLayout ll_unthumb;
    private ProgressWebView webView;

    /**
     * The extra key is "coures_id", while a VIEW link supplies the id through the query parameter
     * "course_id".
     */
    private String coures_id;

    /**
     * This stays null until the course-info request succeeds, and sharePop does nothing while it
     * is null.
     */
    private CourseBean courseBean;
    private String event_id;
    private String level_id;

    public static void newIntent(Activity context, String id, String event_id, String level_id) {
        Intent intent = new Intent(context, CourseContentActivity.class);
        intent.putExtra("coures_id", id);
        intent.putExtra("event_id", event_id);
        intent.putExtra("level_id", level_id);
        context.startActivity(intent);
    }
    /**
     * This takes the same extras as the other overload but starts the screen for a result, so the
     * caller receives the rating data that likeCourse sets.
     */
    public static void newIntent(Activity context, String id, String event_id, String level_id,int requestCode) {
        Intent intent = new Intent(context, CourseContentActivity.class);
        intent.putExtra("coures_id", id);
        intent.putExtra("event_id", event_id);
        intent.putExtra("level_id", level_id);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_course_content;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.ll_black = (LinearLayout) findViewById(R.id.ll_black);
        this.tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        this.fl_content = (FrameLayout) findViewById(R.id.fl_content);
        this.mJzVideo = (MyJzvdStd) findViewById(R.id.jz_video);
        this.sv_content = (ScrollView) findViewById(R.id.sv_content);
        this.iv_content = (TextView) findViewById(R.id.iv_content);
        this.iv_share = (ImageView) findViewById(R.id.iv_share);
        this.ll_thumb = (LinearLayout) findViewById(R.id.ll_thumb);
        this.ll_unthumb = (LinearLayout) findViewById(R.id.ll_unthumb);
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the type "4" pages loaded into this view, and
        // media may start without a user tap. File access stays on, but pages loaded from file
        // URLs may not reach other file or web origins.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

    }

    @Override
    public void initListener() {
        super.initListener();
        iv_share.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        ll_thumb.setOnClickListener(this);
        ll_unthumb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                courseShare();
                break;
            case R.id.ll_black:
                onBackPressed();
                break;
            case R.id.ll_thumb:
                likeCourse("1");
                break;
            case R.id.ll_unthumb:
                likeCourse("2");
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        String maction = this.getIntent().getAction();
        // A VIEW intent carries only the course id, so event_id and level_id stay null and no
        // score task is sent.
        if (Intent.ACTION_VIEW.equals(maction)) {
            Uri uri = this.getIntent().getData();

            if (uri != null) {
                this.coures_id = uri.getQueryParameter("course_id");
            }
        } else {
            this.coures_id = this.getIntent().getStringExtra("coures_id");
            event_id = this.getIntent().getStringExtra("event_id");
            level_id = this.getIntent().getStringExtra("level_id");

        }
        // The raw Response is cast to the typed body here. Updating the UI and reporting the visit
        // both wait for this request to succeed.
        CourseManager.getInstance().getCourseInfo(coures_id, new DialogCallback<BaseResponse<CourseBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<CourseBean> baseRespone = (BaseResponse<CourseBean>) response.body();
                courseBean = baseRespone.data;
                tv_bar_title.setText(courseBean.getTitle());
                String is_help = courseBean.getIs_help();
                // An is_help of "1" selects the thumb-up view and "2" selects the thumb-down view,
                // while any other value clears both; likeCourse applies the same mapping to its
                // own response.
                if ("1".equals(is_help)) {
                    ll_thumb.setSelected(true);
                    ll_unthumb.setSelected(false);
                } else if ("2".equals(is_help)) {
                    ll_thumb.setSelected(false);
                    ll_unthumb.setSelected(true);
                } else {
                    ll_thumb.setSelected(false);
                    ll_unthumb.setSelected(false);
                }
                setDate(courseBean);
                addCourseClick();
            }
        });
        // This runs right after the course request starts, without waiting for it, so the score
        // task is sent even if the course fails to load.
        if (!TextUtils.isEmpty(event_id)) {
            sendScoreTaskEvent();
        }
    }

    private void setDate(CourseBean dtlBean) {
        if (dtlBean != null) {
            // Type "1" plays the uploaded video path and type "2" the external link, both passed
            // through ApiManager.createImgURL. Type "3" renders the HTML content into iv_content,
            // with UrlImageGetter fetching its images, and type "4" loads the link in the web
            // view. Any other type leaves the views unchanged.
            switch (dtlBean.getType()) {
                case "1":
                    mJzVideo.setVisibility(View.VISIBLE);
                    mJzVideo.setUp(ApiManager.createImgURL(dtlBean.getVideo_path()), dtlBean.getTitle());
                    mJzVideo.setCourse_id(dtlBean.getId());
                    mJzVideo.startVideo();
                    break;
                case "2":
                    mJzVideo.setVisibility(View.VISIBLE);
                    mJzVideo.setUp(ApiManager.createImgURL(dtlBean.getOut_video_link()), dtlBean.getTitle());
                    mJzVideo.setCourse_id(dtlBean.getId());
                    mJzVideo.startVideo();
                    break;
                case "3":
                    String text = dtlBean.getContent();
                    // Empty content leaves the text view as it was.
                    if (!TextUtils.isEmpty(text)) {
                        UrlImageGetter imgGetter = new UrlImageGetter(getmActivity(), iv_content);
                        iv_content.setText(Html.fromHtml(text, imgGetter, null));
                    }
                    break;
                case "4":
                    showToast("内容加载中，请稍后");
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(ApiManager.createImgURL(dtlBean.getLink()));
                    break;
            }
        }
    }

    private void addCourseClick() {
        // The visit is reported only if a network is connected at this moment; otherwise it is
        // skipped and never retried.
        if (!SystemUtil.isNetworkConnected(getmActivity())) {
            return;
        }
        CourseManager.getInstance().addCourseClick(coures_id, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response response) {
            }
        });
    }

    /**
     * 描述     点赞课程 = 1 踩课程 = 2
     */
    private void likeCourse(String is_help) {
        // The is_help value in the server's response, not the tapped value, decides which view is
        // selected, so a repeated tap shows whatever state the server returns.
        CourseManager.getInstance().likeCourse(coures_id, is_help, new DialogCallback<BaseResponse<CourseLikeBean>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<CourseLikeBean>> response) {
                CourseLikeBean bean = response.body().data;
                String is_help = bean.getIs_help();
                if ("1".equals(is_help)) {
                    ll_thumb.setSelected(true);
                    ll_unthumb.setSelected(false);
                } else if ("2".equals(is_help)) {
                    ll_thumb.setSelected(false);
                    ll_unthumb.setSelected(true);
                } else {
                    ll_thumb.setSelected(false);
                    ll_unthumb.setSelected(false);
                }
               // setResult only stores the result. The caller gets it when this activity finishes,
               // and only if it was started through the requestCode overload.
               Intent intent = new Intent();
                intent.putExtra("is_help",bean.getIs_help());
                intent.putExtra("like_count",bean.getLike_count());
                setResult(RESULT_OK,intent);
            }
        });


    }

    /**
     * 描述     获取课程分享信息
     */
    private void courseShare() {
        // Share data is fetched again on every tap, and the popup opens only after it arrives.
        CourseManager.getInstance().courseShare(coures_id, new DialogCallback<BaseResponse<CourseShareBean>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<CourseShareBean>> response) {
                CourseShareBean bean = response.body().data;
                sharePop(bean);

            }
        });


    }

    /**
     * Reports a saw_course task tied to event_id, the course id and level_id; the response is
     * ignored.
     */
    private void sendScoreTaskEvent() {
        IntegralManager.getInstance().sendScoreTaskEvent(
                "saw_course",
                event_id,
                "",
                coures_id,
                level_id, new JsonCallback() {
                    @Override
                    public void onSuccess(Response response) {

                    }
                });
    }
    /**
     * 描述     分享课程
     */
    private void sharePop(CourseShareBean bean) {
        if (courseBean == null) {
            return;
        }
        ShareCoursePop sharePop = new ShareCoursePop(this);
        // The shared media path uses the uploaded video path and falls back to the external link
        // when that path is empty.
        String path = courseBean.getVideo_path();
        if (TextUtils.isEmpty(path)){
            path= courseBean.getOut_video_link();
        }
        sharePop.setData(bean,courseBean.getTitle(),path);
        sharePop.showCenter(getWindow().getDecorView());
    }

    @Override
    public void onBackPressed() {
        // While the player is visible it gets the back press first. If JzvdStd.backPress reports
        // that it handled the press, the activity stays open.
        if (mJzVideo.getVisibility() == View.VISIBLE) {
            if (JzvdStd.backPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Every Jzvd player is released each time the activity pauses, so playback stops whenever
        // the screen leaves the foreground.
        Jzvd.releaseAllVideos();
        super.onPause();
    }
}
