/*
 * Lets the user add or edit one follow-up entry of a market case: an optional image sub-type, a
 * text note and up to nine uploaded images, which are then saved to the server. The caller starts
 * it through newInstance and gets RESULT_OK once the save succeeds. With no follow_info_id it
 * creates a new entry under follow_id; otherwise it first loads the existing entry and saves edits
 * to it. Picked images are uploaded on an IO thread, and the returned server paths are collected
 * in mImagePaths. setImage rebuilds the grid from that list, and setPostEnabled decides whether
 * the confirm button can be used.
 */
package com.daltelin.briefstore.activity.campaign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.MarketCaseInfo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.DialogMessage;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddMarketCaseInfoActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private TextView tv_title;
    private RecyclerView recyclerView;
    private EditText et_content;
    private TextView tv_num;
    private TextView tv_confirm;
    private String follow_id;
    private String follow_info_id;
    private String title;
    private String sub_title;

    private LinearLayout ll_title;
    private TextView tv_img_tag;

    /**
     * Starts the screen for a result. Pass an empty or null follow_info_id to create a new entry,
     * or an existing id to edit it; title selects the photo-count rule and the sub-type picker.
     */
    public static void newInstance(Activity activity, String follow_id, String follow_info_id, String title,int code) {
        Intent intent = new Intent(activity, AddMarketCaseInfoActivity.class);
        intent.putExtra("follow_id", follow_id);
        intent.putExtra("follow_info_id", follow_info_id);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_market_case_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initPhotoError();
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        tv_img_tag = (TextView) findViewById(R.id.tv_img_tag);

        // Three-column grid of uploaded images, with a trailing add tile while fewer than nine
        // images are present.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(8f, this)));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(imgList);


    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_confirm.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Updates the counter on each edit, so 15 typed characters show "15/240". The 240 is
            // only displayed here and is not enforced in this method.
            @Override
            public void afterTextChanged(Editable editable) {
                int count = editable.toString().length();
                tv_num.setText(count + "/240");
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_cover:
                        // The add tile is the only Integer item, because setImage puts a drawable
                        // id after the path strings. Every other position is a path string, so the
                        // grid position also indexes into mImagePaths.
                        if (adapter.getItem(position) instanceof Integer) {
                            addPicture();
                        } else {
                            if (mImagePaths.size() > 0) {
                                ShowImageActivity.newIntent(getmActivity(), mImagePaths, position);
                            }
                        }
                        break;
                    case R.id.iv_delete:
                        // The add tile always comes after the images, so the position of a delete
                        // icon matches the index in mImagePaths. setImage then rebuilds the grid
                        // and rechecks the confirm button.
                        mImagePaths.remove(position);
                        setImage();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Joins the server paths with commas and no trailing separator, so ["a","b"]
                // becomes "a,b" and an empty list becomes "".
                String img_path_str = "";
                for (String info : mImagePaths) {
                    if (!TextUtils.isEmpty(img_path_str)) {
                        img_path_str += ",";
                    }
                    img_path_str = img_path_str + info;
                }
                // No follow_info_id means create mode, so the entry is added under follow_id;
                // otherwise the existing entry is edited.
                if (TextUtils.isEmpty(follow_info_id)) {
                    addEventCaseFollowInfo(img_path_str);
                } else {
                    editEventCaseFollowInfo(img_path_str);
                }
                break;

            case R.id.tv_title:
                hiddenKeyboard();
                showTypeDialog();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        follow_id = getIntent().getStringExtra("follow_id");
        follow_info_id = getIntent().getStringExtra("follow_info_id");
        title = getIntent().getStringExtra("title");
        titleList.add("实景图");
        titleList.add("效果图");
        // In add mode setImage shows just the add tile. In edit mode the fetch callback fills the
        // fields later and enables confirm itself.
        if (TextUtils.isEmpty(follow_info_id)) {
            tv_bar_title.setText("新增" + title);
            setImage();
        } else {
            tv_bar_title.setText("编辑" + title);
            getEventCaseFollowInfo();
        }
        // Confirm starts disabled; setPostEnabled, the sub-type picker or a successful edit fetch
        // enable it later.
        tv_confirm.setEnabled(false);


        // The combined title shows the sub-type row and needs at least 4 photos, with sub_title
        // coming from the picker. Any other title becomes sub_title directly: "实景图" needs 6 photos
        // and anything else needs 1.
        if ("实景图/效果图".equals(title)) {
            ll_title.setVisibility(View.VISIBLE);
            tv_img_tag.setText("上传照片（至少4张）");
        } else {
            sub_title = title;
            if ("实景图".equals(sub_title)) {
                tv_img_tag.setText("上传照片（至少6张）");
            } else {
                tv_img_tag.setText("上传照片（至少1张）");
            }
            ll_title.setVisibility(View.GONE);
        }
    }

    private void initPhotoError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * Grid items: the path strings from mImagePaths plus an optional Integer drawable id for the
     * add tile.
     */
    private List<Object> imgList = new ArrayList<>();
    /**
     * Server paths of uploaded images, in display order; this list is what gets joined and
     * submitted.
     */
    private ArrayList<String> mImagePaths = new ArrayList<>();
    /**
     * The two sub-type options shown by the picker, filled in initData.
     */
    private List<String> titleList = new ArrayList<>();

    private BaseViewAdapter<Object> mAdapter = new BaseViewAdapter<Object>(R.layout.item_post_image) {
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            ImageView iv_delete = helper.getView(R.id.iv_delete);
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            // An Integer item is the add tile, so its drawable id is loaded directly and it gets
            // no delete icon. String items are turned into image URLs through
            // ApiManager.createImgURL.
            if (item instanceof Integer) {
                iv_delete.setVisibility(View.GONE);
                GlideUtil.displayImgSmall(getmActivity(), item, iv_cover);
            } else {
                iv_delete.setVisibility(View.VISIBLE);
                GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL((String) item, ApiManager.IMG_T), iv_cover);
            }
            helper.addOnClickListener(R.id.iv_cover);
            helper.addOnClickListener(R.id.iv_delete);
        }
    };

    /**
     * The add tile appears only while fewer than 9 images are present, so at 9 images the grid
     * holds exactly the nine paths.
     */
    private void setImage() {
        imgList.clear();
        imgList.addAll(mImagePaths);
        if (mImagePaths.size() < 9) {
            imgList.add(R.mipmap.icon_add_image);
        }
        mAdapter.notifyDataSetChanged();
        setPostEnabled();
    }

    /**
     * Examples: with the combined title, 4 images and a chosen sub-type enable confirm, while 3
     * images do not; with "实景图", 5 images keep it disabled.
     */
    private void setPostEnabled() {
        if ("实景图/效果图".equals(title)) {
            tv_confirm.setEnabled(!TextUtils.isEmpty(tv_title.getText().toString()) && mImagePaths.size() >= 4);
        } else {
            if ("实景图".equals(sub_title)) {
                tv_confirm.setEnabled(mImagePaths.size() >= 6);
            } else {
                tv_confirm.setEnabled(!mImagePaths.isEmpty());
            }
        }
    }

    /**
     * Loads the entry being edited, then fills the sub-type, the note and the image paths,
     * replacing any paths already held. The confirm button is enabled directly here, without the
     * count check.
     */
    private void getEventCaseFollowInfo() {
        MarketManager.getInstance().getEventCaseFollowInfo(follow_info_id, new DialogCallback<BaseResponse<MarketCaseInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketCaseInfo>> response) {
                super.onSuccess(response);
                MarketCaseInfo info = response.body().data;
                tv_title.setText(info.getSub_title());
                sub_title = info.getSub_title();
                et_content.setText(info.getContent());
                tv_confirm.setEnabled(true);
                mImagePaths.clear();
                for (MarketCaseInfo.Image image : info.getList()) {
                    mImagePaths.add(image.getImg());
                }
                setImage();
            }
        });
    }

    /**
     * Creates the entry under follow_id. On success it returns RESULT_OK to the caller and closes
     * the screen.
     */
    private void addEventCaseFollowInfo(String img_path_str) {
        MarketManager.getInstance().addEventCaseFollowInfo(follow_id, sub_title, et_content.getText().toString(), img_path_str, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Same as adding, but updates the entry identified by follow_info_id.
     */
    private void editEventCaseFollowInfo(String img_path_str) {
        MarketManager.getInstance().editEventCaseFollowInfo(follow_info_id, sub_title, et_content.getText().toString(), img_path_str, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /* ---------------------------------- 图片选择 ---------------------------------------*/
    private void addPicture() {
        // Limits the picker to the remaining slots, so with 3 images already present at most 6
        // more can be chosen. The result arrives in onActivityResult under
        // IMAGE_CHOOSER_REQUEST_CODE.
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(9 - mImagePaths.size())
                .setSingleType(true)
                .setImageLoader(new GlideLoader())
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Compresses each picked file (passing 500 to BitmapUtil.compress2Byte) and uploads it on an
     * IO thread, then appends the returned paths on the main thread. Uploads that return an empty
     * result are skipped silently, so only a batch in which every upload fails shows the failure
     * toast.
     */
    private void upImage(ArrayList<String> list) {
        showLoadDialog("上传图片...");
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                List<String> pathList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    String path = list.get(i);
                    // The extension comes from the last dot, so "/a/b.jpg" gives ".jpg". A path
                    // with no dot makes substring throw, and that exception reaches the error
                    // consumer below.
                    String fileSuffix = path.substring(path.lastIndexOf("."));
                    // The upload name is the current millisecond time followed by a random UUID
                    // and the original extension, so two files picked together do not get the same
                    // name.
                    String name = System.currentTimeMillis() + UUID.randomUUID().toString() + fileSuffix;
                    String result = OOSManager.getInstance().upFileOfByte(getmActivity(), name, BitmapUtil.compress2Byte(path, 500), "event_case_follow_info");
                    if (!TextUtils.isEmpty(result)) {
                        pathList.add(result);
                    }
                }
                hideLoadDialog();
                emitter.onNext(pathList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> list) throws Exception {
                // An empty list means no file produced a server path, whether none were uploaded
                // or none were picked.
                if (list.isEmpty()) {
                    ToastUtil.showToastSHORT("图片上传失败，请重新上传");
                } else {
                    mImagePaths.addAll(list);
                    setImage();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadDialog();
                ToastUtil.showToastSHORT("图片上传失败，请重新上传");
            }
        });
    }

    /**
     * Single-column picker over titleList, with the first option preselected. Choosing an option
     * sets both sub_title and the visible label and then rechecks the confirm rule, because the
     * combined mode needs a sub-type.
     */
    public void showTypeDialog() {
        OptionsPickerView mPickerView = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                sub_title = titleList.get(options1);
                tv_title.setText(titleList.get(options1));
                setPostEnabled();
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .isDialog(false)
                .isRestoreItem(true)
                .build();

        mPickerView.setTitleText("选择图片类型");
        mPickerView.setPicker(titleList, null, null);
        mPickerView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the image chooser starts an upload; the chosen local paths
        // are read from the "selectItems" extra.
        if ((requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK)) {
            ArrayList<String> list = data.getStringArrayListExtra("selectItems");
            upImage(list);
        }
    }

    /* --------------------------------------返回拦截-------------------------------------*/
    DialogMessage cancelDialog;
    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new DialogMessage(this);
            cancelDialog.setTitle("提示");
            cancelDialog.setContent("页面数据为保存，是否确定退出？");
            cancelDialog.setOkContent("退出");
            cancelDialog.setCancelContent("取消");
            cancelDialog.setCancelColor(getResources().getColor(R.color.color_007AFF));
            cancelDialog.setCancelListener(new DialogMessage.CancelListener() {
                @Override
                public void onOk() {
                    // Closes without saving; no result is set here.
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        cancelDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Leaves straight away only in create mode when no sub-type is shown and no images are
        // uploaded. Typed note text alone does not bring up the confirm dialog, and edit mode
        // always does.
        if (TextUtils.isEmpty(tv_title.getText().toString()) && mImagePaths.isEmpty() && TextUtils.isEmpty(follow_info_id)) {
            super.onBackPressed();
        } else {
            showCancelDialog();
        }
    }
}
