/*
 * Shows a list of image URLs as a swipeable full-screen pager, opened at a chosen index, with a
 * "current/total" counter and two ways to close. newIntent puts the URL list and the zero-based
 * start index into the intent. initView binds the pager, counter and close button. initListener
 * makes the close button and a pager tap finish the activity. initData reads the extras, sets the
 * adapter, jumps to the start page and writes the first counter text; page-change callbacks keep
 * currentPosition and the counter in step after that.
 */
package com.daltelin.briefstore.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.ShowImageAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.util.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :图片放大功能
 */
public class ShowImageActivity extends BaseActivity {

    private PhotoViewPager photoViewPager;
    private List<String> urlList;
    private ShowImageAdapter adapter;

    private int currentPosition;
    private TextView tv_count;
    private ImageView iv_close;


    /**
     * initData reads the extras back under the keys "urls" and "currentPosition", so the keys must
     * match; currentPosition is zero-based.
     */
    public static void newIntent(Context context, ArrayList<String> urlList, int currentPosition) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putStringArrayListExtra("urls", urlList);
        intent.putExtra("currentPosition", currentPosition);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_show_image;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        photoViewPager = findViewById(R.id.photoViewPager);
        tv_count = findViewById(R.id.tv_count);
        iv_close = findViewById(R.id.iv_close);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onPageSelected keeps the counter one-based: for 5 URLs, position 2 shows "3/5". It only
        // fires once initData has set an adapter, so urlList is non-null whenever it runs.
        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                tv_count.setText(currentPosition+1 + "/" + urlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A tap on the pager closes the viewer, the same as the close button.
        photoViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void initData() {
        super.initData();

        // The list is null if the caller put no "urls" extra.
        urlList = getIntent().getStringArrayListExtra("urls");

        currentPosition = getIntent().getIntExtra("currentPosition",0);

        // With no URLs, no adapter is set and the counter keeps its layout text; returning here
        // also keeps urlList.size() from being called on null.
        if(urlList == null || urlList.isEmpty()){
            return;
        }

        adapter = new ShowImageAdapter(urlList, this);
        photoViewPager.setAdapter(adapter);
        // Passing false skips the scroll animation, so the viewer opens straight on the requested
        // image.
        photoViewPager.setCurrentItem(currentPosition,false);
        // The first counter text is set directly rather than waiting for a page-selected callback
        // for the first page.
        tv_count.setText(currentPosition+1 + "/" + urlList.size());
        // This listener does the same update as the one in initListener, recording the position
        // and rewriting the counter.
        photoViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                tv_count.setText(currentPosition+1 + "/" + urlList.size());
            }
        });


    }



}
