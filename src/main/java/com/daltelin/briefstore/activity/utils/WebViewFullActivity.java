/*
 * Hosts a full-screen web page and bridges it to native screens. newIntent passes the URL and two
 * colour settings. initView turns on JavaScript for the WebView and exposes Android2Js to page
 * scripts as "injectedObject". It also shows a loading dialog from page start to page finish, and
 * recolours the top bar once the page scrolls past 380dp. initData appends the user token to the
 * URL and loads it. Page scripts can open product or case detail screens, or toggle a product
 * favourite. A favourite toggle updates the local Realm copy through the handler and posts the
 * change to the server.
 */
package com.daltelin.briefstore.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.CaseDetailActivity;
import com.daltelin.briefstore.activity.product.ProductDetailActivity;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.data.ProductBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.lzy.okgo.model.Response;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * 网页浏览
 */
public class WebViewFullActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The url should already carry a query string, because initData appends the token with "&&".
     * phoneNaColor must be a string that Color.parseColor accepts, such as "#RRGGBB", since the
     * scroll listener parses it. A phoneButtonColor of "1" switches the bar to dark icons and
     * black title text.
     */
    public static void newIntent(Context context, String url, String title, int type, String phoneNaColor, String phoneButtonColor) {
        Intent intent = new Intent(context, WebViewFullActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("phone_na_color", phoneNaColor);
        intent.putExtra("phone_button_color", phoneButtonColor);
        context.startActivity(intent);
    }

    /**
     * Page script calls these as injectedObject.method(...). Each method takes no further action
     * for ids of zero or below.
     */
    public class Android2Js {


        @JavascriptInterface
        public void gotoProductInfo(int id) {
            if (id > 0) {
                ProductDetailActivity.newIntent(getmActivity(), id);
            }
        }

        @JavascriptInterface
        public void gotoProductFav(int id, String productFav) {
            // The id and the favourite state before the tap are kept in fields, because the
            // handler's Realm transaction and the network callback read them later.
            product_id = id;
            product_fav = productFav;
            if (id > 0) {
                // JavaScript bridge calls arrive off the main thread. The Realm work is therefore
                // posted to the main-thread handler, where the activity's Realm instance was
                // obtained.
                handler.sendEmptyMessage(1);
                sendProductFav();
            }
        }

        @JavascriptInterface
        public void gotoCaseInfo(int id) {
            if (id > 0) {
                CaseDetailActivity.newIntent(getmActivity(), id);
            }
        }
    }

    private WebView webView;
    private String url;
    private String title;
    private int type;
    private ImageView btn_back;
    private TextView tv_title;
    private RelativeLayout rl_top_bar;
    private ImageView iv_share;
    private String phone_na_color;
    private String phone_button_color;
    /**
     * isWhite is true while the bar is in its default look. It makes the scroll listener change
     * views only when the threshold is crossed, not on every scroll event.
     */
    private boolean isWhite = true;
    private int product_id;
    private String product_fav;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visiting_record;
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        webView = findViewById(R.id.tv_video);
        btn_back = findViewById(R.id.btn_arrow);
        tv_title = findViewById(R.id.tv_share_name);
        iv_share = findViewById(R.id.iv_qr_d);
        rl_top_bar = findViewById(R.id.rl_discuss_thumb);

        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for Android2Js calls to work. Media may also start playing
        // without a user tap.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.addJavascriptInterface(new Android2Js(), "injectedObject");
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
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is 380dp converted to pixels. Scrolling past it fills the bar with
                // phone_na_color and the page title; scrolling back above it restores the default
                // background, light icons and an empty title.
                if (scrollY > ConvertUtils.dp2px(380, getmActivity())) {
                    if (isWhite) {
                        isWhite = false;
                        tv_title.setText(webView.getTitle());
                        rl_top_bar.setBackgroundColor(Color.parseColor(phone_na_color));
                        // Dark icons are applied only when phone_button_color is "1". Otherwise
                        // the bar keeps whatever icons it already shows.
                        if ("1".equals(phone_button_color)) {
                            btn_back.setImageResource(R.mipmap.back_dark);
                            tv_title.setTextColor(Color.parseColor("#000000"));
                            iv_share.setImageResource(R.mipmap.titlebar_book);
                        }
                    }
                } else {
                    if (!isWhite) {
                        isWhite = true;
                        tv_title.setText("");
                        rl_top_bar.setBackgroundResource(R.drawable.exo_notification_rewind);
                        btn_back.setImageResource(R.mipmap.back_light);
                        iv_share.setImageResource(R.mipmap.titlebar_fav);
                    }
                }
            }
        });

        btn_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    private Realm realm;

    @Override
    public void initData() {
        super.initData();
        // This Realm is closed in onDestroy, so any handler transaction must run before the
        // activity is destroyed.
        realm = AppApplication.getRealm();
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            type = getIntent().getIntExtra("type", 0);
            phone_na_color = getIntent().getStringExtra("phone_na_color");
            phone_button_color = getIntent().getStringExtra("phone_button_color");
            // For a url such as "page?id=5", the loaded address becomes "page?id=5&&access_token="
            // followed by the user token.
            webView.loadUrl(url + "&&access_token=" + LoginManager.getInstance().getUserToken());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause lets the WebView restart and halt its scripts and media
        // together with the activity.
        webView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before super.onDestroy, and the Realm opened in initData is
        // released here.
        webView.clearSslPreferences();
        webView.clearHistory();
        webView.destroy();
        realm.close();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // The back arrow behaves like the system back key.
        switch (v.getId()) {
            case R.id.btn_arrow:
                onBackPressed();
                break;
        }
    }


    /**
     * Message 1 updates every stored ProductBean with product_id. If the page reported product_fav
     * "1", is_fav becomes "2"; any other value sets it to "1".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<ProductBean> productBeans = realm.where(ProductBean.class).equalTo("id", product_id).findAll();
                        if ("1".equals(product_fav)) {
                            productBeans.setValue("is_fav", "2");
                        } else {
                            productBeans.setValue("is_fav", "1");
                        }
                    }
                });
            }

        }
    };


    /**
     * The id is sent as a string. The toast follows the state before the tap, so "1" reports that
     * the favourite was removed. Only a successful request shows a message.
     */
    private void sendProductFav() {
        ProductManager.getInstance().sendProductFav("" + product_id, new JsonCallback<BaseResponse>() {

            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if ("1".equals(product_fav)) {
                    showToast("产品取消收藏成功");
                } else {
                    showToast("产品收藏成功");
                }
            }
        });
    }
}
