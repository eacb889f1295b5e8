/*
 * Plays or displays a single course that newIntent hands over as a Serializable CourseBean extra.
 * initData reads the bean, and setDate picks one way to present it from its type string: a video
 * player, rendered HTML text or a web page, each in its own view from the layout. Back presses go
 * to the video player first when it is visible. onPause releases every player instance so playback
 * stops when the screen is left.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.CourseBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.texthtml.UrlImageGetter;
import com.daltelin.briefstore.widget.ProgressWebView;

public class NewZoneCourseInfoActivity extends BaseActivity {
    private JzvdStd mJzVideo;
    private ProgressWebView webView;
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private String coures_id;
    private CourseBean courseBean;
    private TextView iv_content;

    public static void newIntent(Activity activity, CourseBean courseBean) {
        Intent intent = new Intent(activity, NewZoneCourseInfoActivity.class);
        intent.putExtra("courseBean", courseBean);
        activity.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_zone_course_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        mJzVideo = (JzvdStd) findViewById(R.id.jz_video);
        iv_content = (TextView) findViewById(R.id.iv_content);
        webView = (ProgressWebView) findViewById(R.id.webView);
        // The web view is set up here so that the scripting, DOM storage and autoplay settings are
        // already in place when setDate calls loadUrl from initData.
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //设置视频播放不需要用户手势
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //不允许file URL中的JS访问其他file URL的内容
        webSettings.setAllowFileAccessFromFileURLs(false);
        //不允许file URL中的JS访问任意来源的内容
        webSettings.setAllowUniversalAccessFromFileURLs(false);

    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new BaseActivity.OnBackClickListener());
    }

    @Override
    public void initData() {
        super.initData();
        courseBean = (CourseBean) getIntent().getSerializableExtra("courseBean");
        setDate(courseBean);
    }

    /**
     * Does nothing for a null bean, which leaves the title unset. Types "1" and "2" pass the
     * stored video path or the outside link through ApiManager.createImgURL into the player and
     * start it. Type "3" renders the HTML content into iv_content, with remote images fetched by
     * UrlImageGetter, and skips empty content. Type "4" shows a toast and loads the link in the
     * web view. Any other type sets only the title.
     */
    private void setDate(CourseBean dtlBean) {
        if (dtlBean != null) {
            tv_bar_title.setText(dtlBean.getTitle());
            switch (dtlBean.getType()) {
                case "1":
                    mJzVideo.setVisibility(View.VISIBLE);
                    mJzVideo.setUp(ApiManager.createImgURL(dtlBean.getVideo_path()), dtlBean.getTitle());
                    mJzVideo.startVideo();
                    break;
                case "2":
                    mJzVideo.setVisibility(View.VISIBLE);
                    mJzVideo.setUp(ApiManager.createImgURL(dtlBean.getOut_video_link()), dtlBean.getTitle());
                    mJzVideo.startVideo();
                    break;
                case "3":
                    String text = dtlBean.getContent();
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

    @Override
    public void onBackPressed() {
        // The player is asked only when it is visible. When JzvdStd.backPress returns true it has
        // consumed the press and the activity stays open.
        if (mJzVideo.getVisibility() == View.VISIBLE) {
            if (JzvdStd.backPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player, not only mJzVideo, so that sound stops whenever this screen is
        // paused or covered.
        Jzvd.releaseAllVideos();
    }

}
