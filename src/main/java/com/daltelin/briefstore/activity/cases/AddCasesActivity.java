/*
 * Screen for composing a case: name, introduction, city, VR link, an optional .dwg CAD file, case
 * attributes loaded from a cached JSON string, and a growing list of rendering images, each with
 * its own product numbers and image attributes. Both the publish and draft buttons go through
 * upImage, which validates the form and then, on an io thread, uploads each local image and the
 * local CAD file and swaps in the returned paths. Only after that is done does addCase, back on
 * the main thread, send the whole form. addImgArrs, select_postion, cad_path and is_draft are
 * shared between the click handlers, onActivityResult and the upload chain, so the order in which
 * they are set matters.
 */
package com.daltelin.briefstore.activity.cases;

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

public class AddCasesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the rows shown by imageAdapter. addEmpty appends a blank row to it, and picking an
     * image fills the chosen row with a path.
     */
    private List<CaseAddImgArr> addImgArrs = new ArrayList<>(); //添加案例
    private CaseImageAdapter imageAdapter; //添加案例图片
    private AddCaseAdapter adapter_attr;  //添加案例属性
    /**
     * Stays an empty list unless getCaseAttr finds cached JSON.
     */
    private List<ProductTypeAttr> attrAll = new ArrayList<>();
    private EditText tv_cases_name, edt_case_introduction, edt_vr;
    private TextView tv_city, tv_drafts, tv_submit, tv_bar_title, tv_file;
    private LinearLayout ll_black, ll_showCAD, ll_upCAD;
    private ImageView iv_file_delete;

    /**
     * is_draft is "1" for a draft and "2" for a publish; addCase reads it to pick its toast.
     * cad_path is "" when no file is chosen, holds a local path after picking, and holds the
     * uploaded path after upImage. city_code stays null until a city result arrives.
     */
    private String city_code, is_draft = "2",cad_path = "";
    /**
     * Row index whose child view opened a picker, so the later result is written back to that row.
     */
    private int select_postion;
    private RecyclerView rv_rendering, rv_attrs;
    /**
     * Image attribute template fetched from the server; addEmpty copies it into every new row.
     */
    private List<CaseImgAttr> imgAttrs;
    DialogMessage cancelDialog;
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //设置在显示键盘时文本框被正常顶起
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        rv_rendering = findViewById(R.id.rv_rendering);
        rv_rendering.setLayoutManager(new LinearLayoutManager(this));
        // Spacing between rendering rows, given as 20dp and converted to pixels.
        rv_rendering.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(20, this)));
        imageAdapter = new CaseImageAdapter(getmActivity());
        rv_rendering.setAdapter(imageAdapter);
        imageAdapter.setNewData(addImgArrs);
        // Stops this list from taking part in nested scrolling with its parent.
        rv_rendering.setNestedScrollingEnabled(false);

        rv_attrs = findViewById(R.id.rv_attrs);
        rv_attrs.setLayoutManager(new LinearLayoutManager(this));
        rv_attrs.setNestedScrollingEnabled(false);
        adapter_attr = new AddCaseAdapter();
        rv_attrs.setAdapter(adapter_attr);

        tv_cases_name = findViewById(R.id.tv_cases_name);
        tv_city = findViewById(R.id.tv_city);
        edt_case_introduction = findViewById(R.id.edt_case_introduction);
        ll_showCAD = findViewById(R.id.ll_showCAD);
        ll_upCAD = findViewById(R.id.ll_upCAD);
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

        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the switch so that the product picker and the image picker both
                // report back to this row.
                select_postion = position;
                switch (view.getId()) {
                    case R.id.edt_number:
                    case R.id.tv_add_number:
                        Intent intent = new Intent(getmActivity(), SelectProductActivity.class);
                        // Passes the row's current products so the selection screen starts from
                        // them.
                        intent.putParcelableArrayListExtra("select_number", imageAdapter.getItem(position).getProduct_info_list());
                        startActivityForResult(intent, Constants.REQUEST_CODE);
                        break;
                    case R.id.item_delete:
                        imageAdapter.remove(position);
                        break;
                    case R.id.item_add:
                        addPicture();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("上传案例");
        //获取案例属性项
        getCaseAttr();
        // The first blank image row appears only once this request succeeds, because addEmpty
        // needs imgAttrs.
        getCaseImgAttr(); //获取案例图片属性项
    }

    //获取案例图片属性
    private void getCaseImgAttr(){
        CaseManager.getInstance().getCaseImgAttr(new DialogCallback<BaseResponse<ListBean<CaseImgAttr>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CaseImgAttr>>> response) {
                imgAttrs = response.body().data.getList();
                addEmpty();
            }
        });
    }

    /**
     * 获取案例项
     */
    private void getCaseAttr() {
        // Reads the attribute list cached under the CASE_ATTR key. If nothing is cached, the
        // attribute adapter is left with no data.
        String caseAttr = SPUtils.getInstance().getString(DownTag.CASE_ATTR.name(), "");
        if (!TextUtils.isEmpty(caseAttr)){
            attrAll = ConvertGson.fromJson(caseAttr, new TypeToken<List<ProductTypeAttr>>() {
            }.getType());
            adapter_attr.setNewData(attrAll);
            adapter_attr.setGroupShow(true);
        }
    }

    /**
     * 添加空数据
     */
    private void addEmpty() {
        CaseAddImgArr imgArr = new CaseAddImgArr();
        //此处是添加图片属性
        List<CaseImgAttr> list = new ArrayList<>();
        // Builds fresh CaseImgAttr objects so that each row's attribute choices do not change the
        // template or other rows. The slist value is passed on as is rather than rebuilt.
        for (CaseImgAttr caseImgAttr : imgAttrs) {
            CaseImgAttr attr = new CaseImgAttr();
            attr.setId(caseImgAttr.getId());
            attr.setAttr_name(caseImgAttr.getAttr_name());
            attr.setSlist(caseImgAttr.getSlist());
            list.add(attr);
        }
        imgArr.setImgAttrs(list);
        addImgArrs.add(imgArr);
        // Refreshes the adapter after the list change so the new blank row is drawn.
        imageAdapter.notifyDataSetChanged();
    }

    private void addPicture() {
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader())
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
    }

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
            case R.id.ll_upCAD:
                pickFile();
                break;
            case R.id.iv_file_delete:
                // Clears the chosen file and swaps the visible block back to the upload button,
                // undoing what the file result did.
                cad_path = "";
                tv_file.setText(cad_path);
                ll_upCAD.setVisibility(View.VISIBLE);
                ll_showCAD.setVisibility(View.GONE);
                break;
            case R.id.tv_city:
                CitySelectActivity.newIntent(getmActivity());
                break;
            case R.id.tv_drafts:
                //保存到草稿箱
                is_draft = "1";
                upImage();
                break;
            case R.id.tv_submit:
                //发布案例
                is_draft = "2";
                upImage();
                break;
        }
    }

    private void upImage() {
        String case_name = tv_cases_name.getText().toString();
        if (TextUtils.isEmpty(case_name)) {
            showToast("请输入案例名称");
            return;
        }
        // All three checks run on the main thread before anything is uploaded. A failed check
        // leaves the buttons enabled.
        if (!adapter_attr.isAllCheck()) {
            showToast("案例属性每项至少选择一个");
            return;
        }
        // Only used here as a guard; addCase calls getDataValue again after the uploads, so it
        // picks up the new remote paths.
        List<CaseAddImgArr> dataValue = getDataValue();
        if (dataValue.size() <= 0) {
            showToast("请添加案例图片和产品编号");
            return;
        }

        // Disables both buttons so a second tap cannot start a parallel upload.
        setButtonEnabled(false);
        showLoadDialog("正在发布中...");
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    // Walks every row, including the trailing blank one, but uploads only when the
                    // path is non-empty and contains "storage", which is treated as a local file.
                    // Example: "/storage/emulated/0/DCIM/a.jpg" gives suffix ".jpg" and a name of
                    // the form currentTimeMillis + random UUID + ".jpg".
                    for (CaseAddImgArr bean : addImgArrs) {
                        String img_path = bean.getImg_path();
                        /** 判断是否为本地地址AND渲染图合法 */
                        if (!TextUtils.isEmpty(img_path) && img_path.contains("storage")) {
                            String suffix = img_path.substring(img_path.lastIndexOf("."));
                            String img_name = System.currentTimeMillis() + UUID.randomUUID().toString() + suffix;
                            String path = OOSManager.getInstance().upFileOfByte(getmActivity(), img_name, BitmapUtil.compress2Byte(img_path, 500),"case");
                            // An empty result counts as a failed upload. The method returns
                            // without onNext, so addCase never runs. Rows uploaded before the
                            // failure keep their new paths.
                            if (TextUtils.isEmpty(path)) {
                                hideLoadDialog();
                                setButtonEnabled(true);
                                ToastUtil.showToastSHORTSync("图片上传失败，请重试");
                                return;
                            }
                            // Replaces the local path in place so that getDataValue and the
                            // preview in addCase send the uploaded path.
                            bean.setImg_path(path);
                        }
                    }

                    if(!TextUtils.isEmpty(cad_path) && cad_path.contains("storage")){
                        String suffix = cad_path.substring(cad_path.lastIndexOf("."));
                        String cad_name = System.currentTimeMillis() + UUID.randomUUID().toString() + suffix;
                        // The CAD file is uploaded from its path, while images are first
                        // compressed to bytes.
                        String path = OOSManager.getInstance().upFileOfPath(getmActivity(), cad_name, cad_path,"cad");
                        if (TextUtils.isEmpty(path)) {
                            hideLoadDialog();
                            setButtonEnabled(true);
                            ToastUtil.showToastSHORTSync("CAD文件上传失败，请重试");
                            return;
                        }
                        cad_path = path;
                    }
                    // onNext is delivered on the main thread through observeOn, and that is what
                    // triggers addCase.
                    emitter.onNext("");
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On an exception no onNext is emitted, so the form is not submitted.
                    // Execution then falls through to re-enable the buttons.
                    ToastUtil.showToastSHORTSync("案例上传失败，请重试");
                }
                // Runs after both success and exception, so the buttons are enabled again even
                // while addCase is still in flight.
                hideLoadDialog();
                setButtonEnabled(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        addCase();
                    }
                });
    }

    /**
     * 添加案例
     */
    private void addCase() {
        String case_name = tv_cases_name.getText().toString();
        String content = edt_case_introduction.getText().toString();
        String VR_url = edt_vr.getText().toString();
        // Uses the first row's image as the preview. By this point upImage has replaced it with
        // the uploaded path if it was local.
        String preview = addImgArrs.get(0).getImg_path();
        CaseManager.getInstance().addCase(case_name, content, preview, cad_path, VR_url, city_code,
                adapter_attr.getCheckValue(), is_draft, getDataValue(), new DialogCallback<BaseResponse>(getmActivity()) {
                    @Override
                    public void onSuccess(Response response) {
                        if (is_draft.equals("2")) {
                            showToast("案例发布成功");
                        } else {
                            showToast("已保存到草稿箱");
                        }
                        // Reports RESULT_OK to the caller only once the server accepts the case.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }


    private void setButtonEnabled(final boolean enabled) {
        // Posted to the UI thread because upImage calls this from the io thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_drafts.setEnabled(enabled);
                tv_submit.setEnabled(enabled);
            }
        });
    }

    public List<CaseAddImgArr> getDataValue() {
        List<CaseAddImgArr> list = new ArrayList<>();
        // A single row yields nothing. Rows missing either an image path or a product list are
        // skipped. Example: rows [A with image and products, B blank] give size 2, and the result
        // holds a copy of A only.
        if (addImgArrs.size() > 1) {
            for (CaseAddImgArr bean : addImgArrs) {
                if (!TextUtils.isEmpty(bean.getImg_path()) && !TextUtils.isEmpty(bean.getProduct_list())) {
                    // New objects carry just the image path, product list and attribute values.
                    list.add(new CaseAddImgArr(bean.getImg_path(), bean.getProduct_list(), bean.getAttrsValue()));
                }
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored, so the existing state is kept.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == Constants.CODE_CITY) {
                String city_name = data.getStringExtra("city_name");
                city_code = data.getStringExtra("city_code");
                tv_city.setText(city_name);
            } else if (requestCode == Constants.REQUEST_CODE) {
                ArrayList<AddProduct> list = data.getParcelableArrayListExtra("select_number");
                // Writes the chosen products into the row recorded in select_postion.
                imageAdapter.addModelNumber(list, select_postion);
            } else if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE) {
                ArrayList<String> mImagePaths = data.getStringArrayListExtra("selectItems");
                if (mImagePaths != null && !mImagePaths.isEmpty()) {
                    String imgStr = mImagePaths.get(0);
                    if (!TextUtils.isEmpty(imgStr)) {
                        // Sets the image on the selected row, then appends another blank row so
                        // the user can add the next image.
                        addImgArrs.get(select_postion).setImg_path(imgStr);
                        addEmpty();
                    }
                }
            } else if (requestCode == Constants.FILE_CHOOSER_REQUEST_CODE) {
                List<String> list = data.getStringArrayListExtra("paths");
                if (list == null || list.isEmpty()) {
                    showToast("文件选择失败，请重新选择");
                } else {
                    // Keeps the full local path for the upload but shows only the file name.
                    cad_path = list.get(0);
                    tv_file.setText(FileUtils.getFileName(cad_path));
                    ll_upCAD.setVisibility(View.GONE);
                    ll_showCAD.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    //显示弹出框---保留取消
    private void showCancelDialog(){
        // The dialog is built once and reused on later back presses.
        if (null == cancelDialog){
            cancelDialog = new DialogMessage(this);
            cancelDialog.setTitle("退出案例上传");
            cancelDialog.setContent("是否保存到草稿箱？");
            cancelDialog.setOkContent("保留");
            cancelDialog.setCancelContent("不保留");
            cancelDialog.setCancelColor(getResources().getColor(R.color.color_007AFF));
            cancelDialog.setCancelListener(new DialogMessage.CancelListener() {
                @Override
                public void onOk() {
                    // Forces draft mode before the checks. The name and image checks here repeat
                    // those in upImage, and upImage still enforces the attribute check as well.
                    is_draft = "1";
                    if (TextUtils.isEmpty(tv_cases_name.getText().toString())) {
                        showToast("请输入案例名称");
                        return;
                    }
                    List<CaseAddImgArr> dataValue = getDataValue();
                    if (dataValue.size() <= 0) {
                        showToast("请添加案例图片和产品编号");
                        return;
                    }
                    upImage();
                }
                @Override
                public void onCancel() {
                    // Leaves without saving anything.
                    finish();
                }
            });
        }
        cancelDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back always asks first instead of closing the screen; the dialog decides whether to
        // finish.
        showCancelDialog();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_cases;
    }
}
