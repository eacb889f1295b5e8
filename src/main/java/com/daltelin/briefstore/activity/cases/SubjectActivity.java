/*
 * Shows a subject page full screen in a WebView and restyles the title bar as the page scrolls.
 * newIntent packs six string extras, initData reads them back and loads the page URL with the
 * user's access token appended, and initView must run first because initData uses the views and
 * WebView it binds. The page's scripts can open a case's details through the injected Android2Js
 * object. The share button fetches share data for the subject id from CaseManager and then opens
 * ShareSubjectPop.
 */
package com.daltelin.briefstore.activity.cases;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.pop.ShareSubjectPop;
import com.lzy.okgo.model.Response;

public class SubjectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from intent extras in initData; phone_na_color is the scrolled title-bar color and a
     * phone_button_color of "1" selects dark icons.
     */
    private String title, url, id, preview, phone_na_color, phone_button_color;
    private WebView webView;
    private ImageView btn_back, iv_share;
    private TextView tv_title;
    private ShareSubjectPop shareSubjectPop;

    /**
     * True while the title bar is in its initial gradient look, so the scroll listener restyles
     * only when the 380 threshold is crossed and not on every scroll event.
     */
    private boolean isWhite = true;
    private RelativeLayout rl_top_bar;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;

    /**
     * The extra keys here must match the ones initData reads; null arguments are stored and read
     * back as null.
     */
    public static void newIntent(Context context, String id, String url, String title, String preview, String phone_na_color, String phone_button_color) {
        Intent i = new Intent(context, SubjectActivity.class);
        i.putExtra("id", id);
        i.putExtra("url", url);
        i.putExtra("title", title);
        i.putExtra("preview", preview);
        i.putExtra("phone_na_color", phone_na_color);
        i.putExtra("phone_button_color", phone_button_color);
        context.startActivity(i);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_web_view_full;
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23 (M), hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = findViewById(R.id.webView);
        btn_back = findViewById(R.id.btn_back);
        tv_title = findViewById(R.id.tv_title);
        iv_share = findViewById(R.id.iv_share);
        rl_top_bar = findViewById(R.id.rl_top_bar);
        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        WebSettings webSettings = webView.getSettings();
        // 设置JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Page scripts reach Android2Js under the name injectedObject, and only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(new Android2Js(), "injectedObject");
        // The load dialog is shown at every page start and hidden at every finish, so navigations
        // inside the page also show it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadDialog();
            }
        });
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > ConvertUtils.dp2px(380, getmActivity())) {
                    if (isWhite) {
                        isWhite = false;
                        tv_title.setText(title);
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse, so phone_na_color must be a color string such as "#RRGGBB".
                        rl_top_bar.setBackgroundColor(Color.parseColor(phone_na_color));
                        // For any value other than "1" the back and share icons keep their light
                        // images over the new background.
                        if ("1".equals(phone_button_color)) {
                            btn_back.setImageResource(R.mipmap.back_dark);
                            tv_title.setTextColor(Color.parseColor("#000000"));
                            iv_share.setImageResource(R.mipmap.titlebar_share);
                        }
                    }
                } else {
                    // Scrolling back above the threshold restores the gradient, clears the title
                    // and sets light icons whatever phone_button_color is.
                    if (!isWhite) {
                        isWhite = true;
                        tv_title.setText("");
                        rl_top_bar.setBackgroundResource(R.drawable.gradual_2);
                        btn_back.setImageResource(R.mipmap.back_light);
                        iv_share.setImageResource(R.mipmap.titlebar_share_white);
                    }
                }
            }
        });
        btn_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            id = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");
            preview = getIntent().getStringExtra("preview");
            phone_na_color = getIntent().getStringExtra("phone_na_color");
            phone_button_color = getIntent().getStringExtra("phone_button_color");

            // When offline, the no-network panel is shown instead of loading; tv_refresh_data
            // retries later.
            if (SystemUtil.isNetworkConnected(this)) {
                ll_notnet.setVisibility(View.GONE);
                webView.loadUrl(url + "&&access_token=" + LoginManager.getInstance().getUserToken());
            } else {
                ll_notnet.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // WebView state is cleared and the view destroyed before super.onDestroy so it is released
        // together with the activity.
        webView.clearSslPreferences();
        webView.clearHistory();
        webView.destroy();
        super.onDestroy();
    }

    public class Android2Js {
        @JavascriptInterface
        public void gotoCaseInfo(int case_id) {
            // Ids of zero or below are ignored, so the page can call this without a valid case and
            // nothing opens.
            if (case_id > 0) {
                CaseDetailActivity.newIntent(getmActivity(), case_id);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                // Sharing needs the network; when offline a toast is shown and no request is sent.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                shareSubject();
                break;
            case R.id.tv_refresh_data:
                // While still offline the tap does nothing and the no-network panel stays visible.
                if (!SystemUtil.isNetworkConnected(this)) {
                    return;
                }
                ll_notnet.setVisibility(View.GONE);
                webView.loadUrl(url + "&&access_token=" + LoginManager.getInstance().getUserToken());
                break;
        }
    }

    private void shareSubject() {
        // The server's share data for this subject id arrives asynchronously in onSuccess, and the
        // callback is built with this activity as its DialogCallback host.
        CaseManager.getInstance().shareSubject(id, new DialogCallback<BaseResponse<ShareBean>>(SubjectActivity.this) {
            @Override
            public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                BaseResponse<ShareBean> baseRespone = response.body();
                ShareBean bean = baseRespone.data;
                // The response can arrive after the user has left, so the popup is skipped once
                // the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                showSharePop(bean);
            }

        });
    }

    private void showSharePop(ShareBean bean) {
        shareSubjectPop = new ShareSubjectPop(this);
        // Uses the fixed caption line and the preview image, with false as the last flag, where
        // the poster screen passes its own text, cover and true.
        shareSubjectPop.setData(bean, title, "感受示例美好生活", preview, false);
        shareSubjectPop.show(getWindow().getDecorView());
    }
}
