/*
 * Lists a case's image groups over a blurred backdrop taken from the case's video. newInstance
 * passes the case id and video path, initData reads the case from Realm, and the outer adapter
 * shows one row per group, each holding its own inner list of images. Tapping an image flattens
 * all groups into one path list and opens ShowImageActivity at that image's overall position.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.data.CaseBean;
import com.daltelin.briefstore.bean.data.CaseSpaceImg;
import com.daltelin.briefstore.bean.data.CaseSpaceImgArrt;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.OOSManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class NewCaseInfoImgFragment extends BaseFragment {
    private ImageView iv_bg;
    private RecyclerView recyclerView;
    private int case_id;
    private String video_path;

    /**
     * Every bind creates a fresh layout manager and inner adapter for the row. Nested scrolling is
     * disabled so the inner list moves with the outer one.
     */
    BaseViewAdapter<CaseSpaceImgArrt> mAdapter = new BaseViewAdapter<CaseSpaceImgArrt>(R.layout.item_new_case_info_img) {
        @Override
        protected void convert(BaseViewHolder groupHelper, CaseSpaceImgArrt item) {
            groupHelper.setText(R.id.tv_name, item.getAttr_name());

            RecyclerView rv_img = (RecyclerView) groupHelper.getView(R.id.rv_img);
            rv_img.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_img.setNestedScrollingEnabled(false);
            BaseViewAdapter<CaseSpaceImg> imgAdapter = new BaseViewAdapter<CaseSpaceImg>(R.layout.item_image3) {
                @Override
                protected void convert(BaseViewHolder helper, CaseSpaceImg item) {
                    ImageView iv_cover = (ImageView) helper.getView(R.id.iv_cover);
                    Glide.with(mContext).asBitmap().load(ApiManager.createImgURL(item.getImg_path(), ApiManager.IMG_F)).into(iv_cover);
                    iv_cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both adapter positions are read at click time, so they reflect the
                            // lists as they are when tapped.
                            showImage(groupHelper.getAdapterPosition(), helper.getAdapterPosition());
                        }
                    });
                }
            };
            rv_img.setAdapter(imgAdapter);
            imgAdapter.setNewData(item.getSpace_img_list());
        }
    };

    public static NewCaseInfoImgFragment newInstance(int case_id, String video_path) {
        NewCaseInfoImgFragment fragment = new NewCaseInfoImgFragment();
        Bundle args = new Bundle();
        args.putInt("case_id", case_id);
        args.putString("video_path", video_path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_new_case_info_img;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the bundle has no case_id.
        case_id = getArguments().getInt("case_id", 0);
        video_path = getArguments().getString("video_path");
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        iv_bg = (ImageView) rootView.findViewById(R.id.iv_bg);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initData() {
        super.initData();

        Realm realm = AppApplication.getRealm();
        CaseBean found = realm.where(CaseBean.class)
                .equalTo("id", case_id)
                .findFirst();
        // copyFromRealm detaches the result so it stays usable after realm.close(); the result is
        // null when no CaseBean has this id.
        CaseBean caseBean = found == null ? null : realm.copyFromRealm(found);
        realm.close();

        if (!TextUtils.isEmpty(video_path)) {
            // The frame URL comes from createImgURL with OOSManager.VIDEO_FIRE and is blurred with
            // radius 14 and sampling 3.
            Glide.with(getContext())
                    .load(ApiManager.createImgURL(video_path, OOSManager.VIDEO_FIRE))
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 3)))
                    .into(iv_bg);
        }

        // A CaseBean for case_id must exist locally, because caseBean is dereferenced here.
        mAdapter.setNewData(caseBean.getSpace_img_group());
    }

    /**
     * Turns a group position and an index within that group into a flat index by adding the sizes
     * of all earlier groups. With group sizes 3 and 2, tapping image 1 of group 1 gives 3 + 1 = 4.
     * The flat list below is built in the same order, so entry 4 is that image. Raw image paths
     * are passed, not createImgURL results.
     */
    private void showImage(int position, int index) {
        List<CaseSpaceImgArrt> list = mAdapter.getData();
        for (int i = 0; i < position; i++) {
            index += list.get(i).getSpace_img_list().size();
        }
        ArrayList<String> imgList = new ArrayList<>();
        for (CaseSpaceImgArrt arrt : list) {
            for (CaseSpaceImg img : arrt.getSpace_img_list()) {
                imgList.add(img.getImg_path());
            }
        }
        ShowImageActivity.newIntent(getContext(), imgList, index);
    }
}
