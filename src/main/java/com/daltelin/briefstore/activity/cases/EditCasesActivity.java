/*
 * Loads an existing case by id, fills an editable form with it and saves the edited case either as
 * a draft or as a published case. initData starts a chain: getCaseImgAttr fetches the per-image
 * attribute template, then editCaseInfo fetches the case, then setData fills the fields, builds
 * one image row per stored image and appends a blank row. Saving goes through upImage, which
 * validates the form, uploads images and the CAD file whose paths contain "storage" on an io
 * thread, then calls editCase on the main thread. is_draft, cad_path and the addImgArrs rows are
 * shared state read by both steps.
 */
package com.daltelin.briefstore.activity.cases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.CitySelectActivity;
import com.daltelin.briefstore.adapter.AddCaseAdapter;
import com.daltelin.briefstore.adapter.CaseImageAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.AddProduct;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CaseAddImgArr;
import com.daltelin.briefstore.bean.CaseImgAttr;
import com.daltelin.briefstore.bean.EditCaseInfoBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ProductTypeAttr;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.DialogMessage;
import com.lcw.library.imagepicker.ImagePicker;
import com.leon.lfilepickerlibrary.LFilePicker;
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

public class EditCasesActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView rv_rendering, rv_attrs;

    private CaseImageAdapter imageAdapter;
    private AddCaseAdapter adapter_attr;
    private EditText edt_case_introduction, edt_vr;
    private EditText tv_cases_name;

    private TextView tv_city, tv_submit, tv_drafts;
    private LinearLayout ll_upCAD, ll_showCAD;


    /**
     * Row index of the last child click in the image list; onActivityResult uses it to put a
     * picked image or a product selection into that same row.
     */
    private int select_postion;

    /**
     * Passed to imageAdapter in initView, and the code relies on it staying the adapter's data:
     * setData and addEmpty append to it and then only call notifyDataSetChanged. Its last element
     * is normally the blank placeholder row.
     */
    private List<CaseAddImgArr> addImgArrs = new ArrayList<>();

    /**
     * Template of image attributes from the server, null until getCaseImgAttr succeeds;
     * getImgAttrs iterates it, which is why the case details are only requested from its success
     * callback.
     */
    private List<CaseImgAttr> imgAttrs;


    private TextView tv_bar_title;
    private LinearLayout ll_black;

    private List<ProductTypeAttr> attrAll = new ArrayList<>();

    private String is_draft = "2";//是否保存到草稿1是 2否

    /**
     * Holds the server URL from the loaded case, a newly picked file path, or empty after the
     * delete icon; upImage swaps a path containing "storage" for the uploaded URL before editCase
     * sends it.
     */
    private String cad_path = "";

    private TextView tv_file;

    private ImageView iv_file_delete;

    private String case_id = "";

    private EditCaseInfoBean infoBean;

    /**
     * Comes from the loaded case and is replaced by the city picker result; sent unchanged by
     * editCase.
     */
    private String city_code;

    DialogMessage cancelDialog;

    /**
     * Started for a result because editCase calls setResult(RESULT_OK) only after a successful
     * save, while the discard path finishes without a result.
     */
    public static void newIntent(Activity activity, String case_id, int requestCode) {
        Intent intent = new Intent(activity, EditCasesActivity.class);
        intent.putExtra("case_id", case_id);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_cases;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // ADJUST_PAN pans the window so the focused text field stays visible above the keyboard
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        rv_rendering = findViewById(R.id.rv_rendering);
        rv_rendering.setLayoutManager(new LinearLayoutManager(this));
        rv_rendering.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(20, this)));
        imageAdapter = new CaseImageAdapter(getmActivity());
        rv_rendering.setAdapter(imageAdapter);
        imageAdapter.setNewData(addImgArrs);
        rv_rendering.setNestedScrollingEnabled(false);

        rv_attrs = findViewById(R.id.rv_attrs);
        rv_attrs.setLayoutManager(new LinearLayoutManager(this));
        rv_attrs.setNestedScrollingEnabled(false);
        adapter_attr = new AddCaseAdapter();
        rv_attrs.setAdapter(adapter_attr);

        tv_cases_name = findViewById(R.id.tv_cases_name);
        tv_city = findViewById(R.id.tv_city);
        edt_case_introduction = findViewById(R.id.edt_case_introduction);

        ll_upCAD = findViewById(R.id.ll_upCAD);
        ll_showCAD = findViewById(R.id.ll_showCAD);
        tv_file = findViewById(R.id.tv_file);
        edt_vr = findViewById(R.id.edt_vr);

        tv_submit = findViewById(R.id.tv_submit);
        tv_drafts = findViewById(R.id.tv_drafts);

        tv_bar_title = findViewById(R.id.tv_bar_title);
        ll_black = findViewById(R.id.ll_black);
        iv_file_delete = findViewById(R.id.iv_file_delete);


    }

    @Override
    public void initListener() {
        super.initListener();
        tv_city.setOnClickListener(this);
        ll_upCAD.setOnClickListener(this);
        tv_drafts.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        iv_file_delete.setOnClickListener(this);
        ll_black.setOnClickListener(new OnBackClickListener());

        // select_postion is written before the switch so that every branch, including those that
        // open another screen, leaves the row index for onActivityResult.
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                select_postion = position;
                switch (view.getId()) {
                    case R.id.item_delete:
                        imageAdapter.remove(position);
                        break;
                    case R.id.tv_add_number:
                    case R.id.edt_number: {
                        Intent intent = new Intent(getmActivity(), SelectProductActivity.class);
                        // Passes the row's current product selection to the picker; the returned
                        // list comes back under the same "select_number" key.
                        intent.putParcelableArrayListExtra("select_number", imageAdapter.getItem(position).getProduct_info_list());
                        startActivityForResult(intent, Constants.CODE_SELECT_PRODUCT);
                        break;
                    }
                    case R.id.item_add:
                        // The picked image is written into the row at select_postion, see the
                        // IMAGE_CHOOSER branch of onActivityResult.
                        addPicture();
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("上传案例");
        // May be null if the activity was not started through newIntent; it is passed straight to
        // editCaseInfo and editCase.
        case_id = getIntent().getStringExtra("case_id");
        getCaseImgAttr();
    }

    private void getCaseImgAttr() {

        // The template must arrive before the case details, because setData copies imgAttrs for
        // every row; calling editCaseInfo from this callback enforces that order.
        CaseManager.getInstance().getCaseImgAttr(new DialogCallback<BaseResponse<ListBean<CaseImgAttr>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CaseImgAttr>>> response) {
                imgAttrs = response.body().data.getList();

                editCaseInfo();

            }
        });
    }

    private void editCaseInfo() {

        CaseManager.getInstance().editCaseInfo(case_id, new DialogCallback<BaseResponse<EditCaseInfoBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<EditCaseInfoBean>> response) {
                infoBean = response.body().data;

                setData();
            }
        });
    }


    /**
     * Reads the attribute catalogue cached as JSON under DownTag.CASE_ATTR; if nothing is cached,
     * attrAll keeps its empty list and adapter_attr gets no data. When the case has attributes,
     * every top-level entry is checked and each sub-item whose id appears in a matching case
     * attribute is checked. Example: cached attribute "5" with sub-items "a" and "b", case
     * attribute "5" with sub-item "b": "5" and "b" end up checked, "a" does not.
     */
    private void getCaseAttr() {
        String json = SPUtils.getInstance().getString(DownTag.CASE_ATTR.name(), "");
        if (!TextUtils.isEmpty(json)) {
            attrAll = ConvertGson.fromJson(json, new TypeToken<List<ProductTypeAttr>>() {
            }.getType());

            List<EditCaseInfoBean.CaseAttr> list = infoBean.getAttrs();
            if (list != null && !list.isEmpty()) {

                for (ProductTypeAttr ta : attrAll) {
                    ta.setChecked(true);


                    for (EditCaseInfoBean.CaseAttr ea : list) {
                        if (ta.getId().equals(ea.getId())) {
                            for (EditCaseInfoBean.CaseSAttr esa : ea.getSattr_data()) {
                                for (ProductTypeAttr.Sattr sta : ta.getSlist()) {
                                    if (esa.getId().equals(sta.getId())) {
                                        sta.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                }

            }
            adapter_attr.setNewData(attrAll);

        }
    }

    /**
     * Runs once the case info has arrived; a null body leaves the form empty and also skips the
     * trailing blank row.
     */
    private void setData() {
        if (infoBean == null)
            return;
        tv_cases_name.setText(infoBean.getCase_name());
        edt_case_introduction.setText(infoBean.getContent());
        edt_vr.setText(infoBean.getVR_url());
        cad_path = infoBean.getCAD_url();

        // An existing CAD file shows the file name panel instead of the upload button, the same
        // switch onActivityResult makes after picking a file.
        if (!TextUtils.isEmpty(cad_path)) {
            tv_file.setText(FileUtils.getFileName(cad_path));
            ll_upCAD.setVisibility(View.GONE);
            ll_showCAD.setVisibility(View.VISIBLE);
        }
        city_code = infoBean.getCity_code();

        tv_city.setText(infoBean.getCity_name());

        // Must run after infoBean is set, because getCaseAttr reads infoBean.getAttrs() to restore
        // the checked values.
        getCaseAttr();


        List<EditCaseInfoBean.ImgAttr> imgattrList = infoBean.getImg_attr();
        for (EditCaseInfoBean.ImgAttr imgAttr : imgattrList) {
            CaseAddImgArr addImgArr = new CaseAddImgArr();
            addImgArr.setImg_path(imgAttr.getImg_path());
            addImgArr.setProduct_list(imgAttr.getProduct_list());
            addImgArr.setProduct_model_number_list(imgAttr.getProduct_model_number_list());
            addImgArr.setProduct_info_list(imgAttr.getProduct_info_list());


            // Each row gets its own copies of the template so that setting silist_id and
            // attr_value below changes only this image's attributes.
            List<CaseImgAttr> attrs = getImgAttrs();
            for (EditCaseInfoBean.AttrInfo attrInfo : imgAttr.getAttr_info_list()) {

                for (CaseImgAttr attr : attrs) {
                    // Stored values are matched to template entries by pa_id against the template
                    // id; only the first match is filled because of the break, and values without
                    // a match are dropped.
                    if (attrInfo.getPa_id().equals(attr.getId())) {
                        attr.setSilist_id(attrInfo.getId());
                        attr.setAttr_value(attrInfo.getAttr_name());
                        break;
                    }
                }
            }
            addImgArr.setImgAttrs(attrs);
            addImgArrs.add(addImgArr);

        }

        // After the stored images comes a blank row that acts as the "add" slot; getDataValue
        // depends on that trailing row.
        addEmpty();

    }

    /**
     * Builds a row with no image and fresh attribute copies, appends it and refreshes the whole
     * list so the adapter shows the new slot.
     */
    private void addEmpty() {
        CaseAddImgArr imgArr = new CaseAddImgArr();


        imgArr.setImgAttrs(getImgAttrs());

        addImgArrs.add(imgArr);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Copies id, name and the slist reference from each template entry; the selected value fields
     * start blank, but the slist object itself is the same in all copies.
     */
    private List<CaseImgAttr> getImgAttrs() {
        List<CaseImgAttr> imgAttrs_new = new ArrayList<>();
        for (CaseImgAttr attr : imgAttrs) {
            CaseImgAttr attr1 = new CaseImgAttr();
            attr1.setId(attr.getId());
            attr1.setAttr_name(attr.getAttr_name());
            attr1.setSlist(attr.getSlist());
            imgAttrs_new.add(attr1);
        }
        return imgAttrs_new;
    }

    /**
     * Limited to one image; the result comes back in onActivityResult as the "selectItems" string
     * list.
     */
    private void addPicture() {
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setMaxCount(1)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);//选择图片的requestCode
    }

    /**
     * Single-selection picker filtered to .dwg files; the result arrives as the "paths" list under
     * FILE_CHOOSER_REQUEST_CODE.
     */
    public void pickFile() {
        new LFilePicker()
                .withActivity(this)
                .withMutilyMode(false)
                .withRequestCode(Constants.FILE_CHOOSER_REQUEST_CODE)
                .withFileFilter(new String[]{".dwg"})
                .start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                CitySelectActivity.newIntent(getmActivity());
                break;
            case R.id.ll_upCAD:
                pickFile();
                break;
            case R.id.iv_file_delete:
                // Clearing cad_path means editCase sends an empty CAD value and upImage skips the
                // CAD upload.
                cad_path = "";
                tv_file.setText("");
                ll_upCAD.setVisibility(View.VISIBLE);
                ll_showCAD.setVisibility(View.GONE);
                break;

            case R.id.tv_drafts:
                // is_draft is set before upImage because editCase reads it only after the
                // asynchronous upload has finished.
                is_draft = "1";
                upImage();
                break;
            case R.id.tv_submit:
                is_draft = "2";
                upImage();
                break;
        }
    }


    /**
     * Checks run in order: case name, every attribute group having a selection, and at least one
     * row with both an image and products. Only then are the buttons disabled and the upload
     * started, so a failed check leaves the buttons usable.
     */
    private void upImage() {
        if (TextUtils.isEmpty(tv_cases_name.getText().toString())) {
            showToast("请输入案例名称");
            return;
        }

        if (!adapter_attr.isAllCheck()) {
            showToast("案例属性每项至少选择一个");
            return;
        }

        if (getDataValue().size() <= 0) {
            showToast("请添加案例图片和产品编号");
            return;
        }
        // Disabling both buttons stops a second save while uploading; they are re-enabled at the
        // end of subscribe on every path.
        setButtonEnabled(false);
        showLoadDialog("正在发布中...");

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {

                try {
                    for (CaseAddImgArr addImgArr : addImgArrs) {
                        String img_path = addImgArr.getImg_path();
                        // Only paths containing "storage" are uploaded; image paths loaded from
                        // the case are kept as they are.
                        if (!TextUtils.isEmpty(img_path) && img_path.contains("storage")) {
                            // The extension is taken from the last dot, so "/storage/a/pic.jpg"
                            // gives ".jpg" and the uploaded name is the current millis plus a
                            // random UUID plus ".jpg".
                            String type_name = img_path.substring(img_path.lastIndexOf("."));
                            String uuidFile = System.currentTimeMillis() + UUID.randomUUID().toString() + type_name;

                            // The image is compressed to bytes with limit 500 before upload into
                            // the "case" folder; an empty returned URL counts as failure.
                            String url = OOSManager.getInstance().upFileOfByte(getmActivity(), uuidFile, BitmapUtil.compress2Byte(img_path, 500), "case");

                            // Returning before onNext means editCase is never called; rows already
                            // replaced by URLs earlier in this loop keep those URLs.
                            if (TextUtils.isEmpty(url)) {
                                hideLoadDialog();
                                setButtonEnabled(true);
                                ToastUtil.showToastSHORTSync("图片上传失败，请重试");
                                return;
                            }
                            addImgArr.setImg_path(url);
                        }
                    }

                    if (!TextUtils.isEmpty(cad_path) && cad_path.contains("storage")) {
                        String type_name = cad_path.substring(cad_path.lastIndexOf("."));
                        String uuidFile = System.currentTimeMillis() + UUID.randomUUID().toString() + type_name;
                        String url = OOSManager.getInstance().upFileOfPath(getmActivity(), uuidFile, cad_path, "cad");
                        if (TextUtils.isEmpty(url)) {
                            hideLoadDialog();
                            setButtonEnabled(true);
                            ToastUtil.showToastSHORTSync("CAD文件上传失败，请重试");
                            return;
                        }
                        cad_path = url;
                    }

                    // The single onNext is what triggers editCase on the main thread via the
                    // Consumer below.
                    emitter.onNext("");
                    emitter.onComplete();

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToastSHORTSync("案例上传失败，请重试");

                }

                // Reached after success as well as after a caught exception, so the loading dialog
                // is hidden before editCase runs.
                hideLoadDialog();
                setButtonEnabled(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        editCase();
                    }
                });


    }

    /**
     * The preview sent is the image path of the first row, which after upImage is the uploaded URL
     * when that row held a local image.
     */
    private void editCase() {
        String case_name = tv_cases_name.getText().toString();
        String content = edt_case_introduction.getText().toString();
        String VR_url = edt_vr.getText().toString();
        String preview = addImgArrs.get(0).getImg_path();

        CaseManager.getInstance().editCase(case_id, case_name, content, preview, cad_path, VR_url, city_code, adapter_attr.getCheckValue(), is_draft, getDataValue(), new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {

                // "2" means publish, any other value is treated as a draft save, matching what the
                // buttons and the cancel dialog assign.
                if (is_draft.equals("2")) {
                    showToast("案例发布成功");
                } else {
                    showToast("已保存到草稿箱");
                }
                setResult(RESULT_OK);
                finish();

            }
        });

    }

    /**
     * Posted to the UI thread because upImage calls it from the io thread inside subscribe.
     */
    private void setButtonEnabled(boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_drafts.setEnabled(enabled);
                tv_submit.setEnabled(enabled);
            }
        });

    }


    /**
     * Returns nothing unless there are at least two rows, as one row is only the blank slot. Each
     * row with both an image path and a product list becomes a new CaseAddImgArr with its
     * attribute values. Example: rows [image+products, image without products, blank] give a list
     * of one.
     */
    public List<CaseAddImgArr> getDataValue() {
        List<CaseAddImgArr> list = new ArrayList<>();
        if (addImgArrs.size() > 1) {

            for (CaseAddImgArr imgArr : addImgArrs) {
                if (!TextUtils.isEmpty(imgArr.getImg_path()) && !TextUtils.isEmpty(imgArr.getProduct_list())) {
                    list.add(new CaseAddImgArr(imgArr.getImg_path(), imgArr.getProduct_list(), imgArr.getAttrsValue()));
                }
            }

        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored, so earlier values stay
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (data == null)
                return;
            if (requestCode == Constants.CODE_CITY) {
                String city_name = data.getStringExtra("city_name");
                city_code = data.getStringExtra("city_code");
                tv_city.setText(city_name);
            } else if (requestCode == Constants.CODE_SELECT_PRODUCT) {
                ArrayList<AddProduct> list = data.getParcelableArrayListExtra("select_number");
                // The adapter puts the returned products into the row that opened the product
                // picker.
                imageAdapter.addModelNumber(list, select_postion);
            } else if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE) {
                ArrayList<String> mImagePaths = data.getStringArrayListExtra("selectItems");
                if (mImagePaths != null && !mImagePaths.isEmpty()) {
                    String path = mImagePaths.get(0);
                    if (!TextUtils.isEmpty(path)) {

                        // The picked image goes into the clicked row and a new blank row is
                        // appended after it.
                        addImgArrs.get(select_postion).setImg_path(path);
                        addEmpty();
                    }
                }
            } else if (requestCode == Constants.FILE_CHOOSER_REQUEST_CODE) {
                List<String> list = data.getStringArrayListExtra("paths");
                if (list != null && !list.isEmpty()) {
                    // Only the first path is used since the picker runs in single-selection mode.
                    cad_path = list.get(0);
                    tv_file.setText(FileUtils.getFileName(cad_path));
                    ll_upCAD.setVisibility(View.GONE);
                    ll_showCAD.setVisibility(View.VISIBLE);
                } else {
                    showToast("文件选择失败，请重新选择");
                }
            }
        }
    }

    /**
     * The dialog is built once and reused on later back presses. "Keep" repeats the name and image
     * checks, then runs upImage as a draft, which checks the attributes as well. "Don't keep"
     * finishes without saving.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new DialogMessage(this);
            cancelDialog.setTitle("退出案例上传");
            cancelDialog.setContent("是否保存到草稿箱？");
            cancelDialog.setOkContent("保留");
            cancelDialog.setCancelContent("不保留");
            cancelDialog.setCancelColor(getResources().getColor(R.color.color_007AFF));
            cancelDialog.setCancelListener(new DialogMessage.CancelListener() {
                @Override
                public void onOk() {
                    is_draft = "1";
                    if (TextUtils.isEmpty(tv_cases_name.getText().toString())) {
                        showToast("请输入案例名称");
                        return;
                    }

                    if (getDataValue().size() <= 0) {
                        showToast("请添加案例图片和产品编号");
                        return;
                    }

                    upImage();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }
        cancelDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back always asks first instead of closing the screen directly.
        showCancelDialog();
    }


}
