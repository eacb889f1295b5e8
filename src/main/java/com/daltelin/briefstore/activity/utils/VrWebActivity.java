package com.daltelin.briefstore.activity.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * A case's VR panorama page, shown like any web page under the case name.
 */
public class VrWebActivity extends WebViewActivity {

    public static void newIntent(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, VrWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
