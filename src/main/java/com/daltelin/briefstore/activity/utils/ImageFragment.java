/*
 * Fragment that shows one image: it takes the path from the arguments bundle built by newInstance
 * and loads it into iv_cover through GlideUtil.displayCacheImgBig once the view exists.
 */
package com.daltelin.briefstore.activity.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.util.GlideUtil;

public class ImageFragment extends BaseFragment {


    private ImageView iv_cover;

    public static ImageFragment newInstance(String image_path) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        // The path is stored under "image_path", the key that initData reads back.
        bundle.putString("image_path", image_path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_image;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        iv_cover = (ImageView) rootView.findViewById(R.id.iv_cover);
    }

    @Override
    public void initData() {
        super.initData();
        // A fragment created without arguments loads no image.
        if (getArguments() != null) {
            String path = getArguments().getString("image_path");
            GlideUtil.displayCacheImgBig(getContext(), path, iv_cover);
        }
    }

}
