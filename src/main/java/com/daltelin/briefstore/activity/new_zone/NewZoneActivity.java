/*
 * Shows one new-release zone: it reads the NewRelease from the launching Intent, requests its push
 * data from NewReleaseManager, and fills a product banner, a case card and up to three new-product
 * tiles from the response. Taps on these parts open detail screens, passing the release id as a
 * string and usually its title. The selected banner page is kept in index, so the product-info tap
 * opens the product whose name is shown. Supplies are fetched on the first material tap and
 * cached, then a bottom dialog shows the download link with copy and mail actions. Click handlers
 * read newRelease, set in initData, and newReleasePush, set when the push request succeeds.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.course.SuggestionActivity;
import com.daltelin.briefstore.adapter.BannerImageAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.NewRelease;
import com.daltelin.briefstore.bean.NewReleasePush;
import com.daltelin.briefstore.bean.NewReleaseSupplies;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OtherUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class NewZoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Source list for the banner. The same instance is handed to the adapter and to setDatas, and
     * it is filled with each push product's preview in response order, so banner page i matches
     * push_product_list entry i, which onPageSelected relies on.
     */
    private List<String> imgs=new ArrayList<>();
    private BannerImageAdapter bannerAdapter;
    private Banner mBanner;
    private ImageView iv_back,iv_product_cover;
    private TextView tv_product_name,tv_product_more,tv_product_info,tv_feedback;
    private RelativeLayout rl_product,rl_case;

    private TextView tv_case_name,tv_case_city,tv_case_more,tv_case_info;
    private ImageView iv_case_cover;

    private TextView tv_described,tv_scheme,tv_material,
            tv_OI,tv_text_p1,tv_text_p2,tv_text_p3,
            tv_recommend1,tv_recommend2,tv_recommend3;
    private ImageView iv_img_p1,iv_img_p2,iv_img_p3;
    private LoginBean loginBean;
    private NewRelease newRelease;
    private NewReleasePush newReleasePush;
    private NewReleaseSupplies newReleaseSupplies;

    private LinearLayout ll_task;
    /**
     * Position of the selected banner page. It starts at 0, so before any swipe the shown name and
     * the product-info tap both use the first push product.
     */
    private int index=0;
    /**
     * Copied from the login bean in initData and passed only to ClockInActivity.
     */
    private String level_id;
    /**
     * Built on the first showMailDialog call and kept, so later calls only show it again instead
     * of building and wiring it anew.
     */
    private CommonDialogBuilder sendEmailDialog;

    /**
     * 实例化方法
     * @param context
     */
    static public void newInstance(Context context, NewRelease newRelease) {
        // The release travels as a Serializable extra under the key "newRelease"; initData reads
        // it back with the same key, so both sides must match.
        Intent intent = new Intent(context, NewZoneActivity.class);
        intent.putExtra("newRelease",newRelease);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_zone;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back=findViewById(R.id.iv_back);
        mBanner=findViewById(R.id.mBanner);
        tv_feedback=findViewById(R.id.tv_feedback);
        rl_product=findViewById(R.id.rl_product);
        iv_product_cover=findViewById(R.id.iv_product_cover);
        tv_product_name=findViewById(R.id.tv_product_name);
        tv_product_more=findViewById(R.id.tv_product_more);
        tv_product_info=findViewById(R.id.tv_product_info);

        rl_case=findViewById(R.id.rl_case);
        tv_case_name=findViewById(R.id.tv_case_name);
        tv_case_city=findViewById(R.id.tv_case_city);
        tv_case_info=findViewById(R.id.tv_case_info);
        iv_case_cover=findViewById(R.id.iv_case_cover);
        tv_case_more=findViewById(R.id.tv_case_more);

        tv_described=findViewById(R.id.tv_described);
        tv_scheme=findViewById(R.id.tv_scheme);
        tv_material=findViewById(R.id.tv_material);
        tv_OI=findViewById(R.id.tv_OI);
        ll_task=findViewById(R.id.ll_task);

        iv_img_p1=findViewById(R.id.iv_img_p1);
        tv_text_p1=findViewById(R.id.tv_text_p1);
        tv_recommend1=findViewById(R.id.tv_recommend1);
        iv_img_p2=findViewById(R.id.iv_img_p2);
        tv_text_p2=findViewById(R.id.tv_text_p2);
        tv_recommend2=findViewById(R.id.tv_recommend2);
        iv_img_p3=findViewById(R.id.iv_img_p3);
        tv_text_p3=findViewById(R.id.tv_text_p3);
        tv_recommend3=findViewById(R.id.tv_recommend3);

        // Both sections start hidden and become visible only when the push response carries data
        // for them, so an empty or null response leaves them hidden.
        rl_product.setVisibility(View.GONE);
        rl_case.setVisibility(View.GONE);

        // The adapter is bound to imgs while the list is still empty; getNewReleasePush fills it
        // later and hands it to the banner.
        mBanner.setIndicator(new CircleIndicator(this));
        mBanner.setIndicatorNormalColor(Color.parseColor("#66FFFFFF"));
        mBanner.setIndicatorSelectedColor(Color.WHITE);
        bannerAdapter=new BannerImageAdapter(this,imgs);
        mBanner.setAdapter(bannerAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Back has its own listener; every other view shares the onClick switch below, which picks
        // the action by view id.
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_product_more.setOnClickListener(this);
        tv_case_more.setOnClickListener(this);
        tv_described.setOnClickListener(this);
        tv_scheme.setOnClickListener(this);
        tv_material.setOnClickListener(this);
        tv_OI.setOnClickListener(this);
        tv_product_info.setOnClickListener(this);
        tv_case_info.setOnClickListener(this);
        ll_task.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        rl_case.setOnClickListener(this);
        iv_img_p1.setOnClickListener(this);
        tv_text_p1.setOnClickListener(this);
        iv_img_p2.setOnClickListener(this);
        tv_text_p2.setOnClickListener(this);
        iv_img_p3.setOnClickListener(this);
        tv_text_p3.setOnClickListener(this);
        mBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping index in step with the banner makes the name line and the
                // tv_product_info target follow the visible page, shown as product_name, a space,
                // then product_name_en.
                index=position;
                tv_product_name.setText(newReleasePush.getPush_product_list().get(index).getProduct_name() + " " +
                        newReleasePush.getPush_product_list().get(index).getProduct_name_en());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Every later tap reads the release id and title from this object.
        newRelease= (NewRelease) getIntent().getSerializableExtra("newRelease");
        loginBean= LoginManager.getInstance().getLoginBean();

        level_id=loginBean.getLevel_id();

        // The task entry is visible only when the login manager grants this fixed permission id;
        // when it is GONE its click never fires.
        if (LoginManager.getInstance().getUserPermission("d6e1e230-dbdd-4813-b127-6138189121d5")){
            ll_task.setVisibility(View.VISIBLE);
        }else {
            ll_task.setVisibility(View.GONE);
        }
        // The request runs last, after the permission check has set the task entry's visibility.
        getNewReleasePush();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_product_info:
                // With no push products there is nothing to open, so the tap is ignored.
                if (newReleasePush.getPush_product_list()==null || newReleasePush.getPush_product_list().isEmpty()){
                    return;
                }
                // Appending "" turns the release id into the string the detail screens take; index
                // picks the product on the visible banner page.
                NewProductInfoActivity.newInstance(this,newRelease.getNew_release_id()+"",newRelease.getTitle(),
                        newReleasePush.getPush_product_list().get(index).getNew_product_id());
                break;
            case R.id.tv_product_more:
                NewProductActivity.newInstance(this,newRelease.getNew_release_id()+"",newRelease.getTitle());
                break;
            case R.id.rl_case:
            case R.id.tv_case_info:
                // rl_case is made visible only when case_data is non-null, so a tap on it always
                // has a case id to open.
                NewCaseInfoActivity.newInstance(this,newReleasePush.getCase_data().getNew_product_case_id());
                break;
            case R.id.tv_case_more:
                NewCaseActivity.newInstance(this,newRelease.getNew_release_id()+"",newRelease.getTitle(),
                        newRelease.getContent(),newRelease.getBanner_img());
                break;
            case R.id.tv_described:
                DescribedActivity.newInstance(this,newRelease.getNew_release_id()+"",newRelease.getTitle());
                break;
            case R.id.tv_scheme:
                SchemeActivity.newInstance(this,newRelease.getNew_release_id()+"",newRelease.getTitle());
                break;
            case R.id.tv_material:
                // The first tap fetches the supplies, and showSendDialog runs from the success
                // callback. Later taps reuse the cached object. A null result leaves the field
                // null, so the next tap requests it again.
                if (newReleaseSupplies==null) {
                    getNewReleaseSupplies();
                }else {
                    showSendDialog();
                }
                break;
            case R.id.tv_OI:
                NewZoneCourseActivity.newInstance(this,newRelease.getNew_release_id()+"");
                break;
            case R.id.ll_task: //打卡任务
                // Routing: a shop with is_more_level "1" goes to ZoneLevelActivity, any other shop
                // goes to ClockInActivity with level_id, and a non-shop goes to ZoneLevelActivity.
                // Comparing with "1".equals sends a null flag down the else branch.
                if ("1".equals(loginBean.getIs_shop())){
                    if ("1".equals(loginBean.getIs_more_level())){
                        //多级分销商
                        ZoneLevelActivity.newInstance(getmActivity(),newRelease.getNew_release_id()+"",newRelease.getTitle());
                    }else {
                        ClockInActivity.newInstance(getmActivity(),level_id,newRelease.getNew_release_id()+"",newRelease.getTitle());
                    }
                }else {
                //非分销商
                    ZoneLevelActivity.newInstance(getmActivity(),newRelease.getNew_release_id()+"",newRelease.getTitle());
                }
                break;
            case R.id.tv_feedback:
                jumpToActivity(SuggestionActivity.class);
                break;
            case R.id.iv_img_p1:
            case R.id.tv_text_p1:
                // The three tiles map to fixed list indices 0, 1 and 2, and each guard needs the
                // list to hold at least index+1 entries; with two products, a tap on the third
                // tile returns without doing anything.
                if (newReleasePush==null || newReleasePush.getNew_product_list()==null ||
                        newReleasePush.getNew_product_list().isEmpty()){
                    return;
                }
                NewProductInfoActivity.newInstance(this,newRelease.getNew_release_id()+"",newRelease.getTitle(),
                        newReleasePush.getNew_product_list().get(0).getNew_product_id());
                break;
            case R.id.iv_img_p2:
            case R.id.tv_text_p2:
                if (newReleasePush==null || newReleasePush.getNew_product_list()==null ||
                        newReleasePush.getNew_product_list().size()<2){
                    return;
                }
                NewProductInfoActivity.newInstance(this,newRelease.getNew_release_id()+"",newRelease.getTitle(),
                        newReleasePush.getNew_product_list().get(1).getNew_product_id());
                break;
            case R.id.iv_img_p3:
            case R.id.tv_text_p3:
                if (newReleasePush==null || newReleasePush.getNew_product_list()==null ||
                        newReleasePush.getNew_product_list().size()<3){
                    return;
                }
                NewProductInfoActivity.newInstance(this,newRelease.getNew_release_id()+"",newRelease.getTitle(),
                        newReleasePush.getNew_product_list().get(2).getNew_product_id());
                break;
        }
    }

    /**
     * Loads the push data for this release and fills the banner or fallback cover, the case card
     * and the tiles from one response.
     */
    private void getNewReleasePush(){
        NewReleaseManager.getInstance().getNewReleasePush(newRelease.getNew_release_id()+"",new DialogCallback<BaseResponse<NewReleasePush>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<NewReleasePush>> response) {
                super.onSuccess(response);
                // The response is stored first so the click handlers can use it; null data returns
                // early and leaves every section as initView set it.
                newReleasePush=response.body().data;
                if (newReleasePush==null) return;
                List<NewReleasePush.Product> products=newReleasePush.getPush_product_list();
                // With push products, the banner is shown and the static cover hidden; otherwise
                // the banner is hidden and the cover shows the release's product_top_img.
                if (products !=null && !products.isEmpty()){
                    mBanner.setVisibility(View.VISIBLE);
                    iv_product_cover.setVisibility(View.GONE);
                    rl_product.setVisibility(View.VISIBLE);
                    // index is still 0 on the first load, so the name of the first push product is
                    // shown.
                    tv_product_name.setText(products.get(index).getProduct_name() + " " +
                            products.get(index).getProduct_name_en());
                    // Previews are appended in list order, keeping each banner page aligned with
                    // its product.
                    for (NewReleasePush.Product product:products){
                        imgs.add(product.getPreview());
                    }
                    mBanner.setDatas(imgs);
                    mBanner.start();
                }else {
                    rl_product.setVisibility(View.GONE);
                    iv_product_cover.setVisibility(View.VISIBLE);
                    mBanner.setVisibility(View.GONE);
                    // The cover is loaded from the release's own product_top_img, using options
                    // built from the icon_place_16_9 resource.
                    GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(newRelease.getProduct_top_img()),
                            GlideUtil.getGlideOptions(R.mipmap.icon_place_16_9),iv_product_cover);
                }

                NewReleasePush.Case casee=newReleasePush.getCase_data();
                if (casee !=null){
                    rl_case.setVisibility(View.VISIBLE);
                    tv_case_name.setText(casee.getCase_name());
                    // With no city, only attr_style is shown; otherwise the city and attr_style
                    // are joined by one space.
                    if (TextUtils.isEmpty(casee.getCity_name())){
                        tv_case_city.setText(casee.getAttr_style());
                    }else {
                        tv_case_city.setText(casee.getCity_name() + " " + casee.getAttr_style());
                    }
                    GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(casee.getPreview(),ApiManager.IMG_T),iv_case_cover);
                }

                List<NewReleasePush.Product> new_products=newReleasePush.getNew_product_list();
                // With no new products the tiles are left untouched; the tile click guards then
                // ignore taps.
                if (new_products==null || new_products.isEmpty()) return;
                tv_text_p1.setText(new_products.get(0).getProduct_name());
                // The recommend badge shows only when is_push equals "1"; a null value hides it.
                if ("1".equals(new_products.get(0).getIs_push())){
                    tv_recommend1.setVisibility(View.VISIBLE);
                }else {
                    tv_recommend1.setVisibility(View.GONE);
                }
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(new_products.get(0).getPreview()),
                        GlideUtil.getGlideOptions(R.mipmap.icon_place_brand), iv_img_p1);
                // The second and third tiles are filled only when the list is long enough,
                // matching the size checks in onClick.
                if (new_products.size()>1){
                    tv_text_p2.setText(new_products.get(1).getProduct_name());
                    if ("1".equals(new_products.get(1).getIs_push())){
                        tv_recommend2.setVisibility(View.VISIBLE);
                    }else {
                        tv_recommend2.setVisibility(View.GONE);
                    }
                    GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(new_products.get(1).getPreview()),
                            GlideUtil.getGlideOptions(R.mipmap.icon_place_brand), iv_img_p2);
                }
                if (new_products.size()>2){
                    tv_text_p3.setText(new_products.get(2).getProduct_name());
                    if ("1".equals(new_products.get(2).getIs_push())){
                        tv_recommend3.setVisibility(View.VISIBLE);
                    }else {
                        tv_recommend3.setVisibility(View.GONE);
                    }
                    GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(new_products.get(2).getPreview()),
                            GlideUtil.getGlideOptions(R.mipmap.icon_place_brand), iv_img_p3);
                }

            }
        });
    }

    /**
     * 获取物料文件
     */
    private void getNewReleaseSupplies(){

        // On success the supplies are cached and the send dialog opens; on failure a toast
        // explains the error.
        NewReleaseManager.getInstance().getNewReleaseSupplies(newRelease.getNew_release_id()+"",new DialogCallback<BaseResponse<NewReleaseSupplies>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<NewReleaseSupplies>> response) {
                super.onSuccess(response);
                newReleaseSupplies=response.body().data;
                // No data means a toast saying there is nothing to download, and the field stays
                // null so a later tap tries again.
                if (newReleaseSupplies==null){
                    showToast("暂无内容下载");
                    return;
                }

                showSendDialog();

            }

            @Override
            public void onError(Response<BaseResponse<NewReleaseSupplies>> response) {
                // The exception message is mapped to user text by substring; the checks run in
                // order, so a later match overrides an earlier one. With no exception or an empty
                // message, no toast is shown. super.onError is not called here.
                Throwable throwable=response.getException();
                if (throwable !=null && !TextUtils.isEmpty(throwable.getMessage())){
                    String mess=throwable.getMessage();
                    if (mess.contains("http response code is 404 or 5xx")){
                        mess="服务器出错，请稍后重试!";
                    }

                    if (mess.contains("Unable to resolve host")){
                        mess="当前没有网络连接，请检查网络并重试";
                    }
                    if (mess.contains("java.lang.IllegalStateException: Expected")){
                        mess="暂无内容下载";
                    }
                    ToastUtil.showToastLONG(mess);
                }
            }
        });
    }

    /**
     * 下载物料弹窗
     */
    private void showSendDialog() {
        // An empty link ends with a toast and no dialog.
        if (TextUtils.isEmpty(newReleaseSupplies.getDownload_link())){
            showToast("暂无内容下载");
            return;
        }
        CommonDialogBuilder sendDialog=new CommonDialogBuilder();
        // A new dialog is built on each call, anchored at the bottom, and tv_content shows the
        // link.
        sendDialog.createDialog(this,R.layout.dialog_send_link,1.0f,0.0f, Gravity.BOTTOM);

        TextView tv_content=(TextView) sendDialog.getView(R.id.tv_content);

        tv_content.setText(newReleaseSupplies.getDownload_link());
        sendDialog.setOnClick(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDialog.cancle();
            }
        });
        sendDialog.setOnClick(R.id.tv_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link dialog is closed before the mail dialog opens, so only one is up at a
                // time.
                sendDialog.cancle();
                showMailDialog();
            }
        });
        sendDialog.setOnClick(R.id.tv_copy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text shown in tv_content, which is the download link.
                OtherUtils.copyText(getmActivity(),tv_content.getText().toString());
            }
        });
    }

    /**
     * 邮件发送链接弹窗
     */
    private void showMailDialog() {

        // The listeners are attached only when the dialog is first built; later calls just show it
        // again.
        if (sendEmailDialog==null){
            sendEmailDialog=new CommonDialogBuilder();
            sendEmailDialog.createDialog(this,R.layout.dialog_download_file2,0.98f,0.0f, Gravity.CENTER);


            sendEmailDialog.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEmailDialog.cancle();
                }
            });
            sendEmailDialog.setOnClick(R.id.btn_send, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The email is trimmed, then checked for being empty and against
                    // Patterns.EMAIL_ADDRESS. Either failure shows a toast and keeps the dialog
                    // open; only a valid address closes it and sends.
                    EditText edt_email=(EditText) sendEmailDialog.getView(R.id.edt_email);
                    String email=edt_email.getText().toString().trim();
                    if (TextUtils.isEmpty(email)){
                        showToast("请填写邮箱地址");
                        return;
                    }
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                        //非正确邮箱
                        showToast("请填写正确邮箱地址");
                        return;
                    }
                    sendEmailDialog.cancle();
                    //发送邮件 完成之后 toast
                    NewReleaseManager.getInstance().sendNewReleaseSuppliesToMail(newRelease.getNew_release_id()+"",email,new DialogCallback<BaseResponse>(getmActivity()) {
                        @Override
                        public void onSuccess(Response response) {
                            showToast("下载成功\n链接已发至您提供的邮箱！");
                        }

                    });
                }
            });
        }else {
            sendEmailDialog.showDialog();
        }
        // Runs on both the first-build and reuse paths, showing the keyboard for the email field
        // after a 200 ms delay.
        showKeyboardDelay(sendEmailDialog.getView(R.id.edt_email),200);
    }
}
