/*
 * Search screen base that wires a single-line search field and a vertical list from
 * activity_search, and leaves what to do with the text to subclasses. initView must run before
 * initListener, because the listeners are attached to the et_search found there. Two paths feed
 * subclasses. Every text change reaches onTextChanged, including the one caused by the clear
 * button, while only the keyboard's search action reaches onSearch. The cancel button ends the
 * screen.
 */
package com.daltelin.briefstore.activity.utils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;

/**
 * Search page shell: a search field with clear and cancel, and a list below. Every edit reports
 * the trimmed text to onTextChanged, and the keyboard's search key reports it to onSearch.
 */
public abstract class BaseSearchActivity extends BaseActivity implements View.OnClickListener {

    protected EditText et_search;
    protected RecyclerView recyclerView;

    /**
     * Called with the trimmed text when the keyboard's search action fires; a query of only spaces
     * arrives as an empty string.
     */
    public abstract void onSearch(String search);

    /**
     * Called after every edit with the trimmed text, so typing a trailing space reports the same
     * value again.
     */
    public abstract void onTextChanged(String search);

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        et_search = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Single-line mode is set together with IME_ACTION_SEARCH so the keyboard shows a search
        // key instead of inserting a new line.
        et_search.setSingleLine(true);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The outer class is named explicitly because this anonymous watcher has its own
                // onTextChanged with a different signature.
                BaseSearchActivity.this.onTextChanged(s.toString().trim());
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch(et_search.getText().toString().trim());
                    // Returning true marks the search action as handled; other actions return
                    // false and keep their default behaviour.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clearing the text goes through the TextWatcher, so subclasses also get
                // onTextChanged with an empty string.
                et_search.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
