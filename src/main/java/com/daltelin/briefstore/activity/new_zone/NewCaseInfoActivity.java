/*
 * Shows a new-product case detail screen with three tabs that share one FrameLayout, and lets the
 * user share the case images or its videos. initData reads the case id from the intent and fetches
 * the case info. On success the info tab fragment is added and the matching CaseBean is copied out
 * of Realm. Tab clicks do nothing while info is null; after that they hide the current fragment
 * and show, or first add, the chosen one, keeping index and currFragment in step. Sharing needs a
 * network connection and a loaded caseBean, then a bottom dialog leads to either a QR-code image
 * share or a video share.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.NewProductCaseInfo;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.bean.ZoneVideo;
import com.daltelin.briefstore.bean.data.CaseAttrBean;
import com.daltelin.briefstore.bean.data.CaseAttrSattrBean;
import com.daltelin.briefstore.bean.data.CaseBean;
import com.daltelin.briefstore.bean.data.CaseSpaceImg;
import com.daltelin.briefstore.bean.data.CaseSpaceImgArrt;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.pop.ShareCasePop;
import com.daltelin.briefstore.widget.pop.ShareZoneVideoPop;
import com.daltelin.briefstore.widget.pop.ZoneVideoPop;
import com.lzy.okgo.model.Response;

import io.realm.Realm;

import java.util.ArrayList;

public class NewCaseInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back, iv_share;

    private TextView tv_same, tv_case, tv_img;

    private String new_product_case_id;

    private FrameLayout fl_content;

    private NewProductCaseInfo info;

    private Fragment currFragment;

    private NewCaseInfoFragment caseInfoFragment;

    private NewCaseInfoImgFragment imgFragment;

    private NewCaseInfoSameFragment sameFragment;

    /**
     * Selected tab: 1 is the same tab, 2 the case info tab, 3 the image tab; it starts at 2
     * because the info fragment is the first one added.
     */
    private int index = 2;

    private ShareCasePop sharePop;

    private ShareZoneVideoPop shareZoneVideoPop;

    /**
     * Detached copy of the locally stored case, set only after the fetch succeeds and Realm holds
     * a row with that id; sharing does nothing while it is null.
     */
    private CaseBean caseBean;

    /**
     * Built once together with sharePop by flattening the image paths of every space group, in
     * group order.
     */
    private ArrayList<String> shareImages;

    /**
     * The extra key here must match the one initData reads, or the fetch runs with a null id.
     */
    public static void newInstance(Context context, String new_product_case_id) {
        Intent intent = new Intent(context, NewCaseInfoActivity.class);
        intent.putExtra("new_product_case_id", new_product_case_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_case_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        changeStatusBarTextColor(false);

        iv_back = findViewById(R.id.iv_back);
        iv_share = findViewById(R.id.iv_share);
        tv_same = findViewById(R.id.tv_same);
        tv_case = findViewById(R.id.tv_case);
        tv_img = findViewById(R.id.tv_img);
        fl_content = findViewById(R.id.fl_content);

        // Initial selection mirrors the starting index of 2, so only the case tab is highlighted.
        tv_same.setSelected(index == 1);
        tv_case.setSelected(index == 2);
        tv_img.setSelected(index == 3);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        iv_share.setOnClickListener(this);

        tv_same.setOnClickListener(this);
        tv_case.setOnClickListener(this);
        tv_img.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();

        new_product_case_id = getIntent().getStringExtra("new_product_case_id");

        getNewProductCaseInfo();
    }

    private void getNewProductCaseInfo() {
        NewReleaseManager.getInstance().getNewProductCaseInfo(new_product_case_id, new DialogCallback<BaseResponse<NewProductCaseInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<NewProductCaseInfo>> response) {
                super.onSuccess(response);
                // The info fragment is created and added as soon as the response arrives, so it
                // becomes currFragment before any tab switch can run.
                info = response.body().data;
                caseInfoFragment = NewCaseInfoFragment.newInstance(info);
                currFragment = caseInfoFragment;
                getSupportFragmentManager().beginTransaction().add(R.id.fl_content, caseInfoFragment).commit();

                // copyFromRealm detaches the object before realm.close(), so caseBean stays
                // readable after the Realm instance is closed; with no matching row caseBean stays
                // null.
                if (info != null && (info.getCase_id() > 0)) {
                    Realm realm = AppApplication.getRealm();
                    CaseBean found = realm.where(CaseBean.class).equalTo("id", info.getCase_id()).findFirst();
                    caseBean = found == null ? null : realm.copyFromRealm(found);
                    realm.close();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_same:
                // Clicking the tab that is already active returns early, as does any tab click
                // before the case info has loaded.
                if (info == null || index == 1) {
                    return;
                }
                index = 1;
                tv_same.setSelected(index == 1);
                tv_case.setSelected(index == 2);
                tv_img.setSelected(index == 3);

                // Hiding a fragment does not pause it, so the info fragment's own onPause logic is
                // called directly before it is hidden.
                caseInfoFragment.onPause();
                if (sameFragment == null) {
                    // An empty string is passed when the case has no videos; otherwise only the
                    // first video's path is used.
                    String video = "";
                    if (!info.getVideo_list().isEmpty()) {
                        video = info.getVideo_list().get(0).getVideo_path();
                    }
                    sameFragment = NewCaseInfoSameFragment.newInstance("" + info.getCase_id(), info.getCase_name(), video);
                    // The first visit adds the fragment while hiding the current one; later visits
                    // only toggle visibility, so each tab fragment is created once and keeps its
                    // state.
                    getSupportFragmentManager().beginTransaction().hide(currFragment).add(R.id.fl_content, sameFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().show(sameFragment).hide(currFragment).commit();
                }
                currFragment = sameFragment;

                break;
            case R.id.tv_case:
                if (info == null || index == 2) {
                    return;
                }
                index = 2;
                tv_same.setSelected(index == 1);
                tv_case.setSelected(index == 2);
                tv_img.setSelected(index == 3);

                getSupportFragmentManager().beginTransaction().show(caseInfoFragment).hide(currFragment).commit();
                // Mirrors the direct onPause calls made when leaving this tab.
                caseInfoFragment.onResume();

                currFragment = caseInfoFragment;

                break;
            case R.id.tv_img:
                if (info == null || index == 3) {
                    return;
                }
                index = 3;
                tv_same.setSelected(index == 1);
                tv_case.setSelected(index == 2);
                tv_img.setSelected(index == 3);

                caseInfoFragment.onPause();
                if (imgFragment == null) {
                    String video = "";
                    if (!info.getVideo_list().isEmpty()) {
                        video = info.getVideo_list().get(0).getVideo_path();
                    }
                    imgFragment = NewCaseInfoImgFragment.newInstance(info.getCase_id(), video);
                    getSupportFragmentManager().beginTransaction().hide(currFragment).add(R.id.fl_content, imgFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().show(imgFragment).hide(currFragment).commit();
                }
                currFragment = imgFragment;
                break;
            case R.id.iv_share: {
                // The network check comes before the caseBean check; a missing caseBean returns
                // without any message.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                if (caseBean == null) {
                    return;
                }
                shareType();
            }
            break;
        }
    }

    private void shareType() {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder();
        dialogBuilder.createDialog(this, R.layout.dialog_case_share_type, 1.0f, 0, Gravity.BOTTOM);
        // With no space groups the toast is shown and the dialog stays open. showSharePop checks
        // again because groups whose image lists are empty pass this test but yield no paths.
        dialogBuilder.setOnClick(R.id.tv_text1, v -> {
            if (caseBean.getSpace_img_group().isEmpty()) {
                showToast("图片为空");
                return;
            }
            caseShare();
            dialogBuilder.cancle();
        });

        dialogBuilder.setOnClick(R.id.tv_text2, v -> {
            // The dialog closes before the checks. More than one video opens a picker, and exactly
            // one video is shared directly.
            dialogBuilder.cancle();
            if (info.getVideo_list() == null || info.getVideo_list().isEmpty()) {
                showToast("没有视频");
                return;
            }
            if (info.getVideo_list().size() > 1) {
                zoneViewPop();
            } else if (info.getVideo_list().size() == 1) {
                shareZoneViewPop(info.getVideo_list().get(0).getVideo_path());
            }
        });

        dialogBuilder.setOnClick(R.id.tv_cancel, v -> dialogBuilder.cancle());
    }

    private void caseShare() {
        NewReleaseManager.getInstance().getNewProductCaseShareQRCode(new_product_case_id, new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<ShareBean> baseRespone = (BaseResponse) response.body();
                ShareBean bean = baseRespone.data;
                // Skips showing the popup if the activity started finishing while the request was
                // running.
                if (isFinishing()) {
                    return;
                }
                showSharePop(bean);
            }
        });
    }

    private void showSharePop(ShareBean bean) {
        // The image list is collected only when the popup is first created, so later shares reuse
        // the same list.
        if (sharePop == null) {
            sharePop = new ShareCasePop(this);

            shareImages = new ArrayList<>();
            for (CaseSpaceImgArrt arrt : caseBean.getSpace_img_group()) {
                for (CaseSpaceImg img : arrt.getSpace_img_list()) {
                    shareImages.add(img.getImg_path());
                }
            }
        }

        if (shareImages.isEmpty()) {
            showToast("图片为空");
            return;
        }
        // The first collected image is passed as the cover path, and the full list follows as the
        // image set.
        String path = shareImages.get(0);
        // Style and colour values come from case attributes looked up by their display names.
        sharePop.setData(bean, "" + caseBean.getId(), caseBean.getCase_name(), getParamsString("风格"), getParamsString("色系"), "", path, shareImages, "", "", false);
        sharePop.showCenter(getWindow().getDecorView());
    }

    /**
     * Joins the sub-attribute names of the first attribute whose name matches, using "、" as the
     * separator. For sub-attributes "A" and "B" the loop builds "A、B、" and the trailing character
     * is cut to give "A、B". A matching attribute with no sub-attributes, or no match at all, gives
     * "".
     */
    private String getParamsString(String attr_name) {
        for (CaseAttrBean bean : caseBean.getAttrs()) {
            if (attr_name.equals(bean.getAttr_name())) {
                String value = "";
                for (CaseAttrSattrBean sattrBean : bean.getSattrs()) {
                    value += sattrBean.getAttr_name() + "、";
                }
                // Drop the trailing separator
                return value.isEmpty() ? value : value.substring(0, value.length() - 1);
            }
        }
        return "";
    }

    private void zoneViewPop() {
        // The picker receives the video list and the info fragment's current index; the video
        // chosen there is handed to shareZoneViewPop.
        ZoneVideoPop pop = new ZoneVideoPop(this, info.getVideo_list(), caseInfoFragment.getCurrIndex()) {
            @Override
            public void shareVideo(ZoneVideo video) {
                shareZoneViewPop(video.getVideo_path());
            }
        };
        pop.show(getWindow().getDecorView());
    }

    private void shareZoneViewPop(String path) {
        // The popup is built once with the case id, and each later share only swaps the video
        // path.
        if (shareZoneVideoPop == null) {
            shareZoneVideoPop = new ShareZoneVideoPop(this, "", info.getCase_id() + "", "1", false);
        }

        shareZoneVideoPop.setVideoPath(path);
        shareZoneVideoPop.show(getWindow().getDecorView());
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress() returns true when the video player handles the back press itself, and
        // in that case the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
