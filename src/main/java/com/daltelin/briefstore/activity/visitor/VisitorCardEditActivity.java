/*
 * Edits a visitor business card's head image, intro text, weixin value, background style and tag
 * values, then saves them through BusinessCardManager. The caller passes the current values as
 * extras, and initData shows them before it requests the style list and the tag list, copying the
 * passed tag values into the fetched tags. A new head image goes from the picker to UCrop, and its
 * local path is kept in addHead. On save, a non-empty addHead is uploaded first and the returned
 * path replaces headimg before the edit request runs. choose_id is shared by the style request,
 * taps on a style and bgAdapter, which uses it to draw the selected border.
 */
package com.daltelin.briefstore.activity.visitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.RCImageView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.BusinessCard;
import com.daltelin.briefstore.bean.BusinessCardStyle;
import com.daltelin.briefstore.bean.BusinessCardStyle_SC;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.VisitorCardTag;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.BusinessCardManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.widget.pop.OptionsPickerPop;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Handles clicks on the head image, the edit text and the save button, and touch events on the
 * content EditText.
 */
public class VisitorCardEditActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RCImageView iv_head;
    private TextView tv_edit;
    private EditText et_content;
    private TextView tv_save;
    private EditText et_wx;
    private RecyclerView rv_bg;
    private RecyclerView rv_tag;

    private List<BusinessCard.TagList> tagLists;
    /**
     * Image path sent on save: first the one passed in, then the upload result when a new image
     * was chosen.
     */
    private String headimg;
    private String content;
    private String weixin;
    /**
     * Id of the selected background style, compared against each style's id in bgAdapter.
     */
    private String choose_id;

    /**
     * width and height serve as both the crop aspect ratio and the maximum output size, so the
     * crop is square and at most 200 by 200.
     */
    private int width = 200;
    private int height = 200;
    private UCrop.Options options;
    private UCrop uCrop;
    /**
     * Local path of the cropped image; non-empty means save must upload it before calling the edit
     * API.
     */
    private String addHead;

    /**
     * The extra keys must match the ones read in initData; the caller gets RESULT_OK through
     * onActivityResult with requestCode after a successful save.
     */
    public static void newInstance(Activity context, String headimg, String content, String weixin, ArrayList<BusinessCard.TagList> tagLists, int requestCode){
        Intent intent = new Intent(context, VisitorCardEditActivity.class);
        intent.putExtra("headimg", headimg);
        intent.putExtra("content", content);
        intent.putExtra("weixin", weixin);
        intent.putExtra("tagLists", tagLists);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visitor_card_edit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        iv_head = findViewById(R.id.iv_head);
        tv_edit = findViewById(R.id.tv_edit);
        et_content = findViewById(R.id.et_content);
        tv_save = findViewById(R.id.tv_save);
        et_wx = findViewById(R.id.et_wx);
        rv_bg = findViewById(R.id.rv_bg);
        rv_tag = findViewById(R.id.rv_tag);

        // Horizontal strip of style thumbnails with a 10dp gap between items.
        rv_bg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_bg.addItemDecoration(
                new LinearItemDecoration(LinearLayoutManager.HORIZONTAL,
                        ConvertUtils.dp2px(10f, this)));
        rv_bg.setAdapter(bgAdapter);

        rv_tag.setLayoutManager(new LinearLayoutManager(this));
        rv_tag.addItemDecoration(new LinearItemDecoration(2));
        rv_tag.setAdapter(tagAdapter);
        rv_tag.setNestedScrollingEnabled(false);

        // Builds the UCrop options that uCropPhoto later applies, so this must run before any crop
        // starts.
        initCrop();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_edit.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        et_content.setOnTouchListener(this);
        // Only type "2" tags open a picker; type "1" tags are edited inline by the EditText that
        // tagAdapter binds.
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitorCardTag item = tagAdapter.getItem(position);
                if ("2".equals(item.getType())) {
                    showTagDialog(item);
                }
            }
        });
        bgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rebinding every row lets the old selection lose its blue stroke and the new one
                // gain it.
                choose_id = bgAdapter.getItem(position).getId();
                bgAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("编辑资料");
        headimg = getIntent().getStringExtra("headimg");
        content = getIntent().getStringExtra("content");
        weixin = getIntent().getStringExtra("weixin");
        // May be null when the caller passed no list; getBusinessTagList checks for null and for
        // empty.
        tagLists = (List<BusinessCard.TagList>) getIntent().getSerializableExtra("tagLists");
        GlideUtil.displayImg(this, ApiManager.createImgURL(headimg), GlideUtil.getHeadImgOptions(), iv_head);
        et_content.setText(content);
        et_wx.setText(weixin);

        // The two requests are independent, and each fills its own adapter when it returns.
        getBusinessCardTemplateV2();
        getBusinessTagList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_head || id == R.id.tv_edit) {
            addImage();
        } else if (id == R.id.tv_save) {
            // With no new image, the existing headimg is saved directly; otherwise upImage uploads
            // first and calls editBusinessCardInfoV2 from its success callback.
            if (TextUtils.isEmpty(addHead)) {
                editBusinessCardInfoV2();
            } else {
                upImage();
            }
        }
    }

    /**
     * 解决父容器与子容器滑动冲突
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While a finger is down or moving on the content box, the parent is told not to
        // intercept, so the box scrolls its own text; ACTION_UP hands scrolling back. Returning
        // false leaves normal EditText handling in place.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    /**
     * Builds the tag JSON from the rows' current values, including only tags with a non-empty
     * value. Each entry carries the tag id as business_card_tag_id plus tag_value. For example,
     * three tags where only one holds "abc" give a one-element list.
     */
    private String getTagValue() {
        List<VisitorCardTag> visitorCardTags = new ArrayList<>();
        for (VisitorCardTag visitorCardTag : tagAdapter.getData()) {
            if (!TextUtils.isEmpty(visitorCardTag.getTag_value())) {
                VisitorCardTag loseVisitorCardTag = new VisitorCardTag();
                loseVisitorCardTag.setBusiness_card_tag_id(visitorCardTag.getId());
                loseVisitorCardTag.setTag_value(visitorCardTag.getTag_value());
                visitorCardTags.add(loseVisitorCardTag);
            }
        }
        return ConvertGson.toJson(visitorCardTags);
    }

    /**
     * Sends the current headimg, trimmed content and weixin text, choose_id and the tag JSON.
     */
    public void editBusinessCardInfoV2() {
        BusinessCardManager.getInstance().editBusinessCardInfoV2(headimg, et_content.getText().toString().trim(),
                et_wx.getText().toString().trim(), choose_id, getTagValue(), new DialogCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        super.onSuccess(response);
                        showToast("保存成功");
                        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
                        // The cached login bean is rewritten only when the head image changed, so
                        // other screens reading it see the new image.
                        if (!headimg.equals(loginBean.getHeadimg())) {
                            loginBean.setHeadimg(headimg);
                            LoginManager.getInstance().setLoginBean(loginBean);
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * 获取名片样式
     */
    private void getBusinessCardTemplateV2() {
        BusinessCardManager.getInstance().getBusinessCardTemplateV2(new DialogCallback<BaseResponse<BusinessCardStyle_SC>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<BusinessCardStyle_SC>> response) {
                super.onSuccess(response);
                BusinessCardStyle_SC businessCardStyle = response.body().data;
                // The server's choice becomes the initial selection and is set before setNewData,
                // so the first bind already draws the blue border.
                choose_id = businessCardStyle.getChoose_id();
                bgAdapter.setNewData(businessCardStyle.getList());
            }
        });
    }

    private void getBusinessTagList() {
        BusinessCardManager.getInstance().getBusinessTagList(new DialogCallback<BaseResponse<ListBean<VisitorCardTag>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<VisitorCardTag>>> response) {
                super.onSuccess(response);
                // For each passed tag, the fetched tag with the same id takes its value. The
                // fetched list's order is kept, and passed tags with no matching id are dropped.
                List<VisitorCardTag> visitorCardTags = response.body().data.getList();
                if (tagLists != null && !tagLists.isEmpty()) {
                    for (BusinessCard.TagList tagList : tagLists) {
                        for (VisitorCardTag visitorCardTag : visitorCardTags) {
                            if (TextUtils.equals(tagList.getId(), visitorCardTag.getId())) {
                                visitorCardTag.setTag_value(tagList.getTag_value());
                            }
                        }
                    }
                }
                tagAdapter.setNewData(visitorCardTags);
            }
        });
    }

    /**
     * options1 is the index into the tag's item list. The chosen item's name becomes tag_value,
     * and the refresh shows it in tv_check_value.
     */
    private void showTagDialog(VisitorCardTag visitorCardTag) {
        OptionsPickerPop<VisitorCardTag.TagItem> pickerPop = new OptionsPickerPop<>(this);
        pickerPop.setPicker(visitorCardTag.getTag_item_list());
        pickerPop.setTitleText("请选择");
        pickerPop.setOptionsSelectListener(new OptionsPickerPop.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                visitorCardTag.setTag_value(visitorCardTag.getTag_item_list().get(options1).getItem_name());
                tagAdapter.notifyDataSetChanged();
            }
        });
        pickerPop.show(getWindow().getDecorView());
    }

    private void addImage() {
        // Only one image can be picked, so onActivityResult reads just the first selected item.
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)//显示拍照按钮
                .showImage(true)//显示图片
                .showVideo(false)//显示视频
                .setMaxCount(1)//总共可选择的图片数
                .setSingleType(true)//图片视频不能同时选择
                .setImageLoader(new GlideLoader())//图片加载器
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Field initializers run before initView, so the adapter exists when it is attached to rv_bg.
     * The selected style gets a blue stroke and the others a grey one.
     */
    private BaseViewAdapter<BusinessCardStyle> bgAdapter = new BaseViewAdapter<BusinessCardStyle>(R.layout.item_visitor_card_bg) {
        @Override
        protected void convert(BaseViewHolder helper, BusinessCardStyle item) {
            RCImageView iv_bg = helper.getView(R.id.iv_bg);
            if (TextUtils.equals(choose_id, item.getId())) {
                iv_bg.setStrokeColor(Color.parseColor("#0091FF"));
            } else {
                iv_bg.setStrokeColor(Color.parseColor("#DBDBDB"));
            }
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getBg_img()), iv_bg);
        }
    };

    /**
     * Type "1" rows show an editable field bound to the item through a TextWatcher; the other rows
     * show read-only text that showTagDialog fills.
     */
    private BaseViewAdapter<VisitorCardTag> tagAdapter = new BaseViewAdapter<VisitorCardTag>(R.layout.item_visiter_card_tag_edit) {
        @Override
        protected void convert(BaseViewHolder helper, VisitorCardTag item) {
            helper.setText(R.id.tv_text_name, item.getTag_name());
            EditText et_value = helper.getView(R.id.et_value);
            TextView tv_check_value = helper.getView(R.id.tv_check_value);
            if ("1".equals(item.getType())) {
                et_value.setVisibility(View.VISIBLE);
                tv_check_value.setVisibility(View.GONE);
                // Recycled rows keep the watcher of the item they showed before, in the view tag.
                // Removing it stops typing here from being written into that old item.
                if (et_value.getTag() instanceof TextWatcher) {
                    et_value.removeTextChangedListener((TextWatcher) et_value.getTag());
                }
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setTag_value(s.toString());
                    }
                };
                // The watcher is attached before setText, so setText fires afterTextChanged and
                // writes the same value back to the item; the tag stores the watcher for removal
                // on the next bind.
                et_value.addTextChangedListener(textWatcher);
                et_value.setTag(textWatcher);
                et_value.setText(item.getTag_value());
                // An empty tip falls back to a default hint.
                if (TextUtils.isEmpty(item.getTip())) {
                    et_value.setHint("请填写");
                } else {
                    et_value.setHint(item.getTip());
                }
            } else {
                et_value.setVisibility(View.GONE);
                tv_check_value.setVisibility(View.VISIBLE);
                tv_check_value.setText(item.getTag_value());
                if (TextUtils.isEmpty(item.getTip())) {
                    tv_check_value.setHint("请选择");
                } else {
                    tv_check_value.setHint(item.getTip());
                }
            }
        }
    };

    /**
     * Square crop with a circular dimmed overlay, hidden bottom controls, no grid or frame, black
     * toolbar and JPEG quality 90.
     */
    private void initCrop() {
        options = new UCrop.Options();
        options.setHideBottomControls(true); //隐藏底部控制栏
        options.setCompressionQuality(90); //图片压缩比例
        options.setToolbarColor(Color.parseColor("#000000"));
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        options.setShowCropGrid(false); //去掉网格
        options.setShowCropFrame(false); //去掉边框
        options.setCircleDimmedLayer(true);//设置圆形
    }

    private void uCropPhoto(Uri sourceUri) {
        //设置图片的uri
        String filename = System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), filename));
        uCrop = UCrop.of(sourceUri, destinationUri);//设置原图和目标图
        uCrop.withAspectRatio(width, height);//设置裁剪比例
        uCrop.withMaxResultSize(width, height);//设置出图大小
        uCrop.withOptions(options);//传入options对象更改默认属性
        // The result comes back to onActivityResult with UCrop.REQUEST_CROP.
        uCrop.start(VisitorCardEditActivity.this);
    }

    /**
     * Uploads on an io thread and handles the result on the main thread. The suffix runs from the
     * last '.', so ".../abc.jpg" gives ".jpg" in a timestamp-plus-UUID name. An empty returned
     * path counts as failure; a non-empty one replaces headimg and triggers the save. Both the
     * success and error paths hide the loading dialog.
     */
    private void upImage() {
        showLoadDialog();
        Observable.just(addHead).map(new Function<String, String>() {
            @Override
            public String apply(String addHead) throws Exception {
                //获取文件的后缀名
                String suffix = addHead.substring(addHead.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + suffix;
                return OOSManager.getInstance().upFileOfPath(getmActivity(), fileName, addHead, "headimg");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String img) throws Exception {
                        hideLoadDialog();
                        if (TextUtils.isEmpty(img)) {
                            showToast("图片上传失败");
                        } else {
                            headimg = img;
                            editBusinessCardInfoV2();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        showToast("图片上传失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE) {
                ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
                if (selectItems == null || selectItems.isEmpty()) {
                    return;
                }

                Uri sourceUri = Uri.parse("file://" + selectItems.get(0));
                uCropPhoto(sourceUri);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);
                // The cropped file is only previewed here; it is uploaded on save.
                addHead = resultUri.getPath();
                GlideUtil.displayImg(this, addHead, GlideUtil.getHeadImgOptions(), iv_head);
            }
        }
    }

}
