/*
 * Keeps a per-type search history and returns the chosen term to the calling activity. initData
 * picks the product or case history from SPUtils by the type extra, decodes the stored JSON list
 * and shows a copy of it; onTextChanged filters that copy by case-insensitive substring as the
 * user types. onSearch puts a new term at the front of the history and writes it back before
 * returning, while tapping a history row returns that entry directly. Both paths end in result,
 * which sets RESULT_OK with the term under "search" and finishes.
 */
package com.daltelin.briefstore.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseSearchActivity {
    
    /**
     * Values for the type extra; they pick the history key and, for products, the input hint.
     */
    public final static int TYPE_PRODUCT = 1;
    public final static int TYPE_CASE = 2;

    private int type;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search;
    }

    /**
     * The caller gets the term back in onActivityResult under the "search" key, for the given
     * requestCode.
     */
    public static void newIntent(Activity context, int requestCode, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as above, and also prefills the input with search.
     */
    public static void newIntent(Activity context, int requestCode, int type, String search) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("search", search);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView.setAdapter(adapter);
    }

    private Gson gson;
    /**
     * list is the stored history, newest first; search_list is the filtered copy the adapter
     * shows, so filtering never changes what is saved.
     */
    private List<String> list;
    private List<String> search_list;
    private String search = "";

    @Override
    public void initData() {
        super.initData();
        // Without a type extra the type is 0, which matches neither constant, so no history is
        // read and the list starts empty.
        type = getIntent().getIntExtra("type",0);
        search = getIntent().getStringExtra("search");
        gson = new Gson();
        String json = "";
        if (type == TYPE_PRODUCT) {
            json = SPUtils.getInstance().getString(DownTag.PRODUCT_SEARCH.name(), "");
            et_search.setHint("请输入产品名称、产品型号");
        } else if (type == TYPE_CASE) {
            json = SPUtils.getInstance().getString(DownTag.CASE_SEARCH.name(), "");
        }
        // A missing or empty stored value starts a fresh, empty history.
        if (TextUtils.isEmpty(json))
            list = new ArrayList<>();
        else
            list = ConvertGson.fromJson(json, new TypeToken<List<String>>() {}.getType());
        search_list = new ArrayList<>();
        search_list.addAll(list);
        adapter.setNewData(search_list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped history entry is returned as it is, without moving it in the history.
                result((String) adapter.getItem(position));
            }
        });
        et_search.setText(search);
        // Puts the cursor after the prefilled text.
        et_search.setSelection(et_search.getText().toString().length());
    }

    BaseQuickAdapter<String, BaseViewHolder> adapter=new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_text,item);
        }
    };

    @Override
    public void onSearch(String search) {
        // The term is read from the input and trimmed, not taken from the parameter.
        String searchtxt = et_search.getText().toString().trim();
        if (!TextUtils.isEmpty(searchtxt)) {
            boolean isEquals = false;
            // The duplicate check ignores case: with "Sofa" stored, searching "sofa" neither adds
            // it nor moves it.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equalsIgnoreCase(searchtxt)) {
                    isEquals = true;
                    break;
                }
            }
            if (!isEquals) {
                // New terms go to index 0, so the history stays newest first, and the whole list
                // is serialised again under the type's key.
                list.add(0, searchtxt);
                String key = "";
                if (type == TYPE_PRODUCT) {
                    key = DownTag.PRODUCT_SEARCH.name();
                } else if (type == TYPE_CASE) {
                    key = DownTag.CASE_SEARCH.name();
                }
                SPUtils.getInstance().put(key, gson.toJson(list));
            }
        }
        // An empty or blank input still returns, as an empty string.
        result(searchtxt);
    }

    @Override
    public void onTextChanged(String search) {
        // search_list is refilled in place; an empty query shows the full history.
        search_list.clear();
        if (TextUtils.isEmpty(search))
            search_list.addAll(list);
        else
            for (int i = 0; i < list.size(); i++) {
                // Both sides are lower-cased: with "Oak Table" and "chair" stored, typing "TA"
                // keeps only "Oak Table".
                if (list.get(i).toLowerCase().contains(search.toLowerCase())) {
                    search_list.add(list.get(i));
                }
            }
        adapter.setNewData(search_list);
    }

    private void result(String searchtxt) {
        Intent intent=new Intent();
        intent.putExtra("search",searchtxt);
        setResult(RESULT_OK,intent);
        finish();
    }
}
