package com.daltelin.briefstore.activity.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;

/**
 * 我的收藏: hosts CaseProductFavFragment under a title bar. The fragment drives the title and the
 * select-all button; back and the results of screens it opens through this activity go to it.
 */
public class MineFavActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_bar_title;
    private TextView tv_all;
    private CaseProductFavFragment mFragment;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_mine_fav;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_all = findViewById(R.id.tv_all);
        mFragment = (CaseProductFavFragment) getSupportFragmentManager().findFragmentById(R.id.fl_fav_content);
        if (mFragment == null) {
            mFragment = CaseProductFavFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fav_content, mFragment).commit();
        }
        setBarTitle("收藏夹", false);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.ll_black).setOnClickListener(this);
        tv_all.setOnClickListener(this);
    }

    /**
     * The select-all button shows only in select mode.
     */
    public void setBarTitle(String title, boolean isSelect) {
        tv_bar_title.setText(title);
        tv_all.setVisibility(isSelect ? View.VISIBLE : View.GONE);
    }

    public void setAllText(String text) {
        tv_all.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_black:
                onBackPressed();
                break;
            case R.id.tv_all:
                mFragment.setAllData(tv_all.getText().toString());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        mFragment.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment starts its screens through this activity, so their results arrive here.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
