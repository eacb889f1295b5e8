/*
 * Shows a swipeable full-screen gallery of image URLs, with a position counter and a close button.
 * Callers open it through newIntent, which packs the URL list and the starting index as extras.
 * initView finds the pager, counter and close icon. initData reads the extras back, builds the
 * adapter, jumps to the starting page and writes the first counter value. Page-change listeners
 * then keep currentPosition and the counter text in step as the user swipes.
 */
package com.daltelin.briefstore.activity.product;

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
 * 图片查看类
 */
public class ProductImageActivity extends BaseActivity {


    /**
     * The extra keys "urls" and "currentPosition" must match the keys read in initData.
     * currentPosition is a zero-based index into imgurls.
     */
    public static void newIntent(Context context, ArrayList<String> imgurls, int currentPosition) {
        Intent intent = new Intent(context, ProductImageActivity.class);
        intent.putStringArrayListExtra("urls", imgurls);
        intent.putExtra("currentPosition", currentPosition);
        context.startActivity(intent);
    }

    private PhotoViewPager photoViewPager;
    private ShowImageAdapter adapter;
    private ImageView iv_close;
    private TextView tv_count;

    private List<String> urlList;
    private int currentPosition;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_pre_image;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        changeStatusBarTextColor(false);
        photoViewPager = findViewById(R.id.options2);
        tv_count = findViewById(R.id.tv_calculator_name);
        iv_close = findViewById(R.id.iv_circle2);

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
        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // urlList is filled by initData before the pager gets an adapter, so a page can
                // only be selected once the list exists.
                currentPosition = position;
                // The counter is one-based: selecting position 2 in a five-image list shows "3/5".
                tv_count.setText(currentPosition + 1 + "/" + urlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        urlList = getIntent().getStringArrayListExtra("urls");
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        // With no URLs, no adapter is set, so the pager stays empty and the counter keeps its
        // layout text.
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        adapter = new ShowImageAdapter(urlList, this);
        photoViewPager.setAdapter(adapter);
        // Passing false jumps without a scroll animation, so a start index of 3 shows the fourth
        // image straight away.
        photoViewPager.setCurrentItem(currentPosition, false);
        // The counter is written once here for the starting page. For example, index 0 with 4 URLs
        // shows "1/4".
        tv_count.setText(currentPosition + 1 + "/" + urlList.size());
        photoViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                tv_count.setText(currentPosition + 1 + "/" + urlList.size());

            }
        });


    }
}
