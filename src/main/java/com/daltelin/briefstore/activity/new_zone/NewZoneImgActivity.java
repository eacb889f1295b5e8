/*
 * Full-screen pager over a list of ShareEffectImg items in which the user marks images as chosen.
 * Instance starts it for a result with the list, a start index and a selection limit. initData
 * copies these into fields that the page callback and the check button share: index tracks the
 * visible page, and each item's check flag holds its selection. Only the confirm button calls
 * setResult, returning the whole list with its updated flags as RESULT_OK.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.ShareEffectImg;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;

import java.util.ArrayList;

public class NewZoneImgActivity extends BaseActivity {
    private ViewPager2 viewPager2;
    private ImageView iv_back;
    private TextView tv_title, tv_check, tv_confirm;
    /**
     * Position of the page on screen. onPageSelected keeps it current, and the check button
     * toggles the item at this position.
     */
    private int index;
    private ArrayList<ShareEffectImg> imgList;
    /**
     * Upper bound on checked items; it defaults to 9 when the caller leaves it out.
     */
    private int max;

    public static void Instance(Activity activity, ArrayList<ShareEffectImg> imgList, int index, int max, int requestCode) {
        Intent intent = new Intent(activity, NewZoneImgActivity.class);
        intent.putExtra("imgList", imgList);
        intent.putExtra("index", index);
        intent.putExtra("max", max);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_zone_img;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        viewPager2 = (ViewPager2) findViewById(R.id.viewPager2);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        viewPager2.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                index = position;
                tv_check.setSelected(imgList.get(index).isCheck());
                // The counter is one-based: position 2 of a 10-item list shows "3 / 10".
                tv_title.setText(String.valueOf(index + 1) + " / " + imgList.size());
            }
        });

        tv_check.setOnClickListener(v -> {
            boolean check = tv_check.isSelected();
            // Unchecking is always allowed. Checking is refused once the count reaches max, so
            // with max 9 and nine items already checked, a tenth tap only shows the toast.
            if (!check && selectCount() >= max) {
                showToast("最多选择九张图片");
            } else {
                imgList.get(index).setCheck(!check);
                // The flag is written to the list item first, so selectCount and the returned list
                // see it; tv_check then mirrors it.
                mAdapter.notifyDataSetChanged();
                tv_check.setSelected(!check);
            }
        });

        tv_confirm.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("imgList", imgList);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void initData() {
        super.initData();
        imgList = (ArrayList<ShareEffectImg>) getIntent().getSerializableExtra("imgList");
        index = getIntent().getIntExtra("index", 0);
        max = getIntent().getIntExtra("max", 9);
        mAdapter.setNewData(imgList);
        // A missing or empty list stops here, before any get(index) call. The adapter has already
        // been given the list by then.
        if (imgList == null || imgList.isEmpty()) return;
        // Moves to the requested page, and the title and check state for that page are also set
        // directly here.
        viewPager2.setCurrentItem(index);
        tv_check.setSelected(imgList.get(index).isCheck());
        tv_title.setText(String.valueOf(index + 1) + " / " + imgList.size());
    }

    private int selectCount() {
        int count = 0;
        if (imgList == null || imgList.isEmpty()) return count;
        for (ShareEffectImg img : imgList) {
            if (img.isCheck()) {
                count++;
            }
        }
        return count;
    }

    BaseViewAdapter<ShareEffectImg> mAdapter = new BaseViewAdapter<ShareEffectImg>(R.layout.item_new_zone_img) {
        @Override
        protected void convert(BaseViewHolder helper, ShareEffectImg item) {
            PhotoView photoView = helper.getView(R.id.photoView);
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg()), photoView);
        }
    };

}
