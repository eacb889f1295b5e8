/*
 * Search screen that opens with a given text and hint in the inherited search field. Whatever the
 * user searches is returned as the "search" extra with RESULT_OK, and text changes while typing
 * are ignored.
 */
package com.daltelin.briefstore.activity.utils;

import android.app.Activity;
import android.content.Intent;

public class ContentSearchActivity extends BaseSearchActivity {
    protected String search_txt = "";
    protected String hint = "";

    public static void newInstance(Activity activity, String search,String hint, int requestCode) {
        Intent intent = new Intent(activity, ContentSearchActivity.class);
        intent.putExtra("search", search);
        intent.putExtra("hint", hint);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        super.initData();
        search_txt = getIntent().getStringExtra("search");
        hint = getIntent().getStringExtra("hint");
        et_search.setHint(hint);
        et_search.setText(search_txt);
        // Places the cursor after the prefilled text. The search extra must be present, because
        // its length is read here.
        et_search.setSelection(search_txt.length());
    }

    @Override
    public void onSearch(String search) {
        Intent intent=new Intent();
        intent.putExtra("search",search);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onTextChanged(String search) {

    }
}
