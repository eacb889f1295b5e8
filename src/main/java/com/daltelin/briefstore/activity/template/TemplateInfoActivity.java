/*
 * Shows a room template in an X5 WebView and prices the products picked on that page in a
 * collapsible valuation list. Every toolbar action goes through callEvaluateJS, which reads the
 * page's getProductId() result and compares it with product_id_str. When it differs, the product
 * list is fetched again; the requested action then runs. Share and store-visit capture the page,
 * upload the image into path_bg, then open a share popup or post a visit footer. Save writes the
 * capture to local storage and appends templateRecord to a JSON list kept in preferences. The page
 * can call back through the injectedObject bridge to open a case search.
 */
package com.daltelin.briefstore.activity.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.CaseActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FootersBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.bean.TemplateProduct;
import com.daltelin.briefstore.bean.TemplateRecord;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.RecordManager;
import com.daltelin.briefstore.manager.TemplateManger;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.LogUtils;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.pop.ShareTemplatePop;
import com.lzy.okgo.model.Response;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TemplateInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ImageView btn_titlebar_share;
    private ImageView btn_titlebar_mark;
    private WebView webView;
    private TextView btn_save;
    private TextView btn_smi;
    private TextView tv_price_total;
    private TextView btn_arrow;
    private LinearLayout ll_valuation;
    private View bg_valuation;
    private TextView tv_reset;
    private RecyclerView recyclerView;

    /**
     * Template id from the launching intent; used in the page URL and in the share-image request.
     */
    private String template_id;
    private String template_name;
    /**
     * Last product-id value read from the page, kept exactly as evaluateJavascript returned it and
     * compared by plain string equality. It starts empty, so the first non-empty read always
     * counts as a change unless a restored record supplied a value.
     */
    private String product_id_str = "";
    /**
     * Path returned by the last image upload; an empty value means the upload failed, and share
     * and store-visit both read it afterwards.
     */
    private String path_bg;
    private ShareTemplatePop sharePop;
    /**
     * When true, the valuation panel starts open with the arrow selected.
     */
    private boolean isCalculate;
    /**
     * Record that is edited, shared and saved. It is either restored from the intent or built
     * fresh in initData, and its product list is replaced whenever a fetch returns rows.
     */
    private TemplateRecord templateRecord;
    /**
     * Formats every displayed amount with exactly two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Opens a fresh template: no record is passed, so initData builds a new one and the valuation
     * panel stays hidden.
     */
    public static void newIntent(Context context, String template_id, String template_name) {
        Intent intent = new Intent(context, TemplateInfoActivity.class);
        intent.putExtra("template_id", template_id);
        intent.putExtra("template_name", template_name);
        context.startActivity(intent);
    }

    /**
     * Reopens a saved match; the record restores its product ids and list, and isCalculate decides
     * whether the valuation panel starts open.
     */
    public static void newIntent(Context context, String template_id, String template_name, TemplateRecord templateRecord, boolean isCalculate) {
        Intent intent = new Intent(context, TemplateInfoActivity.class);
        intent.putExtra("template_id", template_id);
        intent.putExtra("template_name", template_name);
        intent.putExtra("templateRecord", templateRecord);
        intent.putExtra("isCalculate", isCalculate);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_template_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_titlebar_share = (ImageView) findViewById(R.id.btn_titlebar_share);
        btn_titlebar_mark = (ImageView) findViewById(R.id.btn_titlebar_mark);
        webView = (WebView) findViewById(R.id.webView);
        btn_save = (TextView) findViewById(R.id.btn_save);
        btn_smi = (TextView) findViewById(R.id.btn_smi);
        tv_price_total = (TextView) findViewById(R.id.tv_price_total);
        btn_arrow = (TextView) findViewById(R.id.btn_arrow);
        ll_valuation = (LinearLayout) findViewById(R.id.ll_valuation);
        bg_valuation = (View) findViewById(R.id.bg_valuation);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // mAdapter is a field initializer, so it already exists when this runs, even though it is
        // declared further down.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for hideProduct(), getProductId() and the injected bridge to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webView.requestFocusFromTouch();
        // Drawing cache is switched on for the view that is later captured into bitmaps.
        webView.setDrawingCacheEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Exposes Android2Js to page scripts under the name injectedObject, so the page can call
        // gotoCaseInfo.
        webView.addJavascriptInterface(new Android2Js(), "injectedObject");
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        btn_titlebar_share.setOnClickListener(this);
        btn_titlebar_mark.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_smi.setOnClickListener(this);
        btn_arrow.setOnClickListener(this);
        bg_valuation.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        // Only taps on a row's spec field react here. A null or empty spec list ends with a toast,
        // so showShopPick is reached only with at least one spec.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_spec) {
                    TemplateProduct item = mAdapter.getItem(position);
                    List<TemplateProduct.Spec> list = item.getSpec_list();
                    if (list == null || list.isEmpty()) {
                        ToastUtil.showToastLONG("没有数据");
                        return;
                    }
                    showShopPick(list, "选择规格", position);
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        template_id = getIntent().getStringExtra("template_id");
        template_name = getIntent().getStringExtra("template_name");
        isCalculate = getIntent().getBooleanExtra("isCalculate", false);
        // The record travels as a Serializable extra and is null when the short newIntent overload
        // was used.
        templateRecord = (TemplateRecord) getIntent().getSerializableExtra("templateRecord");
        tv_title.setText(template_name);
        // A new record is named after the template, so the save dialog opens with that title
        // prefilled.
        if (templateRecord == null) {
            templateRecord = new TemplateRecord();
            templateRecord.setTemplate_id(template_id);
            templateRecord.setTemplate_name(template_name);
            templateRecord.setName(template_name);
        } else {
            // The restored ids become both the tid parameter of the page URL and the baseline that
            // callEvaluateJS compares against, so an unchanged selection does not trigger a
            // refetch.
            product_id_str = templateRecord.getProductIds();
            mAdapter.setNewData(templateRecord.getProduct_list());
        }

        webView.loadUrl("https://www.showroom.example/temp/kitchenPhone/index.html?id=" + template_id + "&quality=&tid=" + product_id_str);
        // The arrow's selected state mirrors whether the panel is open, and every later toggle
        // keeps the two in step.
        if (isCalculate) {
            ll_valuation.setVisibility(View.VISIBLE);
            btn_arrow.setSelected(true);
        } else {
            ll_valuation.setVisibility(View.GONE);
            btn_arrow.setSelected(false);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_titlebar_share:
                // Share disables its button until the upload finishes or fails, or until the id
                // read returns nothing, so repeated taps cannot start parallel uploads.
                btn_titlebar_share.setEnabled(false);
                // Share, store-visit and save call the page's hideProduct() before reading ids and
                // capturing. The valuation toggle does not.
                webView.loadUrl("javascript:hideProduct()");
                callEvaluateJS(1);
                break;
            case R.id.btn_titlebar_mark:
                webView.loadUrl("javascript:hideProduct()");
                callEvaluateJS(2);
                break;
            case R.id.btn_save:
                webView.loadUrl("javascript:hideProduct()");
                callEvaluateJS(3);
                break;
            case R.id.btn_arrow:
                callEvaluateJS(4);
                break;
            case R.id.btn_smi:
                jumpToActivity(TemplateMarchActivity.class);
                break;
            // Tapping the dimmed backdrop closes the panel without reading ids from the page.
            case R.id.bg_valuation:
                ll_valuation.setVisibility(View.GONE);
                btn_arrow.setSelected(false);
                break;
            case R.id.tv_reset:
                resetData();
                break;
        }
    }

    /**
     * Every action first asks the page for its current product ids, and the callback runs once the
     * script returns. A result of two characters or fewer, such as an empty pair of quotes, counts
     * as no selection. The action is then dropped and the share button re-enabled.
     */
    private void callEvaluateJS(int type) {     //type       1:分享      2：进店登记    3:保存    4:估价栏
        webView.evaluateJavascript("javascript:getProductId()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (TextUtils.isEmpty(s) || s.length() <= 2) {
                    btn_titlebar_share.setEnabled(true);
                    return;
                }
                // For the valuation toggle, an unchanged id string just flips the panel. A changed
                // one is stored and refetched with isShow true, so the panel flips only after new
                // rows arrive.
                if (type == 4) {   //估价
                    if (TextUtils.equals(product_id_str, s)) {  //代表点击估价按钮前，未刷新
                        if (ll_valuation.getVisibility() == View.GONE) {
                            ll_valuation.setVisibility(View.VISIBLE);
                            btn_arrow.setSelected(true);
                        } else {
                            ll_valuation.setVisibility(View.GONE);
                            btn_arrow.setSelected(false);
                        }

                    } else {   //刷新后展开估价栏
                        product_id_str = s;
                        getProductInfoByTemplateProductID(true);
                    }

                } else {
                    // For the other actions, a changed selection starts a list refetch without
                    // toggling. The action below still runs right away rather than waiting for
                    // that response.
                    if (!TextUtils.equals(product_id_str, s)) {  //商品id已变化
                        product_id_str = s;
                        getProductInfoByTemplateProductID(false);
                    }
                    switch (type) {
                        case 1:   //分享
                            upImage(true);
                            break;
                        case 2:   //进店登记
                            // A store-visit needs an open visit record (a non-zero count and a
                            // record id). The check runs here before the capture and upload, and
                            // again in addRecord afterwards.
                            if (RecordManager.getInstance().getNum() == 0 || TextUtils.isEmpty(RecordManager.getInstance().getRecord_id())) {
                                ToastUtil.showToastSHORTSync("请先开启进店记录");
                                return;
                            }
                            upImage(false);
                            break;
                        case 3:  //保存
                            saveMatch();
                            break;
                    }
                }
            }
        });
    }

    /**
     * 按商品id获取估价数据
     *
     * @param isShow true：获取后切换估价栏显示
     */
    private void getProductInfoByTemplateProductID(boolean isShow) {
        // The request body is built by concatenation with product_id_str inserted verbatim, so a
        // page value that already carries its own quotes yields a JSON string field. On success,
        // each product with specs takes its price, unit area, unit price and spec label from the
        // first spec as the default choice. The record's list changes only when rows came back,
        // but the adapter always receives the result, so an empty response clears the visible
        // rows. With isShow set, the panel flips once the data is shown.
        TemplateManger.getInstance().getProductInfoByTemplateProductID("{\"template_product_id_str\":" + product_id_str + "}", new DialogCallback<BaseResponse<ListBean<TemplateProduct>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<TemplateProduct>>> response) {
                super.onSuccess(response);
                List<TemplateProduct> list = response.body().data.getList();
                if (list != null && !list.isEmpty()) {
                    for (TemplateProduct product : list) {
                        if (product.getSpec_list() != null && !product.getSpec_list().isEmpty()) {
                            TemplateProduct.Spec item = product.getSpec_list().get(0);
                            product.setPrice(item.getPrice());
                            product.setSingle_area(item.getSingle_area());
                            product.setSingle_price(item.getSingle_price());
                            product.setSpec(item.getSpec());
                        }
                    }
                    templateRecord.setProduct_list(list);
                }
                mAdapter.setNewData(list);
                if (isShow) {
                    if (ll_valuation.getVisibility() == View.GONE) {
                        ll_valuation.setVisibility(View.VISIBLE);
                        btn_arrow.setSelected(true);
                    } else {
                        ll_valuation.setVisibility(View.GONE);
                        btn_arrow.setSelected(false);
                    }
                }
            }
        });
    }

    /**
     * Dialog built on the first save and reused; saveMatch refills it on every call.
     */
    private CommonDialogBuilder saveMarchDialog;
    /**
     * Keeps the name watcher from the previous save so it can be removed before a new one is
     * added; otherwise watchers would pile up on the reused EditText.
     */
    private TextWatcher nameWatcher;


    /**
     * Row adapter for the valuation list; each row shows a product with its price, spec, editable
     * area and computed total.
     */
    private BaseViewAdapter<TemplateProduct> mAdapter = new BaseViewAdapter<TemplateProduct>(R.layout.item_template_calculate) {
        @Override
        protected void convert(BaseViewHolder helper, TemplateProduct item) {
            // Each bind attaches a new watcher that captures this row's item and is never removed,
            // so the holder is kept out of recycling.
            helper.setIsRecyclable(false);
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), iv_cover);
            helper.setText(R.id.tv_layer_name, item.getLayer_name());
            helper.setText(R.id.tv_product_name, item.getProduct_name());
            TextView tv_total_price = helper.getView(R.id.tv_total_price);
            // Rows without a price show blank price, spec and total cells; the item's stored total
            // is not changed here.
            if (!TextUtils.isEmpty(item.getPrice())) {
                helper.setText(R.id.tv_price, item.getPrice());
                helper.setText(R.id.tv_spec, "" + item.getSpec());
                double total = getTotal(item.getArea(), item.getPrice(), item.getSingle_area(), item.getSingle_price());
                tv_total_price.setText(decimalFormat.format(total));
            } else {
                helper.setText(R.id.tv_price, "");
                helper.setText(R.id.tv_spec, "");
                tv_total_price.setText("");
            }
            EditText et_area = helper.getView(R.id.et_area);
            // Whenever the area text changes, it is stored on the item, the row total is
            // recomputed and saved, and the overall sum is refreshed.
            TextWatcher place_watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String area = s.toString().trim();
                    item.setArea(area);

                    double total = getTotal(item.getArea(), item.getPrice(), item.getSingle_area(), item.getSingle_price());
                    item.setTotal(total);
                    tv_total_price.setText(decimalFormat.format(total));
                    setAllTotal();
                }
            };
            // The watcher is attached before the stored area is written into the field. Every bind
            // therefore runs afterTextChanged, which recomputes the row total and the overall sum
            // even when the user types nothing.
            et_area.addTextChangedListener(place_watcher);
            et_area.setText(item.getArea());
            helper.addOnClickListener(R.id.tv_spec);
        }
    };


    /**
     * Clears the area and total of every row. The rebind writes an empty area into each field,
     * whose watcher then sets the row total to 0 and refreshes the overall sum.
     */
    private void resetData() {
        List<TemplateProduct> list = mAdapter.getData();
        for (TemplateProduct product : list) {
            product.setTotal(0);
            product.setArea("");
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the save dialog, prefilled with the record's current name and the cursor at the end.
     * Confirming with an empty title shows an inline hint instead of saving. Otherwise the page is
     * captured to a local JPEG and the record is appended to the list stored in preferences. Each
     * successful confirm appends one more entry, so saving twice stores two.
     */
    private void saveMatch() {

        if (saveMarchDialog == null) {
            saveMarchDialog = new CommonDialogBuilder();
            saveMarchDialog.createDialog(this, R.layout.dialog_template_save_match, 0.8f, 0.0f, Gravity.CENTER);
        }
        EditText et_name = (EditText) saveMarchDialog.getView(R.id.et_name);
        et_name.setText(templateRecord.getName());
        et_name.setSelection(et_name.getText().toString().length());
        final TextView tv_hint = (TextView) saveMarchDialog.getView(R.id.tv_hint);
        tv_hint.setText("");
        saveMarchDialog.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMarchDialog.cancle();
            }
        });

        // Posting defers the keyboard request to a later pass of the main loop, after the dialog's
        // views are attached.
        et_name.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard(et_name);
            }
        });
        // Drops the watcher added by the previous save, since the dialog and its EditText are
        // reused.
        if (nameWatcher != null) {
            et_name.removeTextChangedListener(nameWatcher);
        }
        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing anything clears the "title cannot be empty" hint; the hint is set again
                // only by a failed confirm.
                if (!TextUtils.isEmpty(editable.toString())) {
                    tv_hint.setText("");
                }
            }
        };
        et_name.addTextChangedListener(nameWatcher);
        saveMarchDialog.setOnClick(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = et_name.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    tv_hint.setText("标题不能为空");
                    return;
                }
                templateRecord.setName(name);
                String imgName = saveOfView();
                if (TextUtils.isEmpty(imgName)) {
                    showToast("搭配记录保存失败");
                    return;
                }
                templateRecord.setBack_preview(imgName);
                // Existing records are read as a JSON array. A missing or unparsable value leaves
                // list null, and a new list is started.
                String json = SPUtils.getInstance().getString(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), "");
                List<TemplateRecord> list = null;
                if (!TextUtils.isEmpty(json)) {
                    list = ConvertGson.fromJson(json, new TypeToken<List<TemplateRecord>>() {
                    }.getType());
                }
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(templateRecord);
                SPUtils.getInstance().put(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), ConvertGson.toJson(list));
                showTipWindow("保存成功");
                saveMarchDialog.cancle();
            }
        });
        saveMarchDialog.showDialog();
    }

    /**
     * Captures the page and writes it as a JPEG at quality 100 under Constants.SDCARD_COLLOCATE.
     * It returns only the file name (millisecond time followed by a random UUID), not the full
     * path. It returns null when no bitmap could be taken or writing throws.
     */
    public String saveOfView() {
        String imgName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
        Bitmap bitmap = captureWebView();
        if (bitmap != null) {
            try {
                File imgDir = new File(Constants.SDCARD_COLLOCATE);
                if (!imgDir.exists()) {
                    imgDir.mkdirs();
                }
                // The name is appended straight to the directory constant, so that constant must
                // end with a path separator for the file to land inside the directory.
                File file = new File(Constants.SDCARD_COLLOCATE + imgName);
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // The bitmap is recycled once written; callers get only the file name.
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return imgName;
        }
        return null;
    }

    /**
     * 截图上传
     *
     * @param isShare true：分享    false:进店登记
     */
    private void upImage(boolean isShare) {
        // The capture runs on the calling thread before the chain starts; only the upload runs on
        // the io scheduler. A null capture emits an empty string, which the subscriber reports as
        // an upload failure.
        showLoadDialog();
        final Bitmap bitmap = captureWebView();
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        String up = "";
                        if (bitmap != null) {
                            String name = System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
                            up = OOSManager.getInstance().upFileOfByte(getmActivity(), name, BitmapUtil.bitmap2byte(bitmap), "collocate");
                        }
                        emitter.onNext(up);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        hideLoadDialog();
                        btn_titlebar_share.setEnabled(true);
                        // Both outcomes close the loading dialog and re-enable the share button.
                        // Only a non-empty upload path moves on to sharing or recording the visit.
                        path_bg = s;
                        if (TextUtils.isEmpty(path_bg)) {
                            showToast("图片上传失败");
                            return;
                        }
                        if (isShare) {  //分享
                            shareCollocation();
                        } else {   //进店登记
                            addRecord();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        btn_titlebar_share.setEnabled(true);
                        showToast("图片上传失败");
                    }
                });

    }


    /**
     * Draws the whole page, not just the visible part, into a bitmap sized to the full scroll
     * range. The canvas is scaled from the content size to that range; for example, a scroll width
     * of 2160 against a content width of 720 gives a horizontal scale of 3. It returns null when
     * the X5 extension is unavailable, so every caller checks for null.
     */
    private Bitmap captureWebView() {
        int wholeWidth = webView.computeHorizontalScrollRange();
        int wholeHeight = webView.computeVerticalScrollRange();
        Bitmap x5bitmap = Bitmap.createBitmap(wholeWidth, wholeHeight, Bitmap.Config.ARGB_8888);
        Canvas x5canvas = new Canvas(x5bitmap);
        x5canvas.scale((float) wholeWidth / webView.getContentWidth(),
                (float) wholeHeight / webView.getContentHeight());
        if (null == webView.getX5WebViewExtension()) {
            LogUtils.d("X5WebView内核加载失败");
            return null;
        }
        webView.getX5WebViewExtension().snapshotWholePage(x5canvas, false, false);
        return x5bitmap;
    }


    /**
     * Needs more than two characters, like the check in callEvaluateJS. It drops the first and
     * last characters of the stored value, so ids wrapped in quotes are sent as the bare list,
     * then opens the share popup with the response.
     */
    private void shareCollocation() {
        if (TextUtils.isEmpty(product_id_str) || product_id_str.length() <= 2) {
            return;
        }
        TemplateManger.getInstance().getTemplatePanoShareImg(template_id, path_bg, product_id_str.substring(1, product_id_str.length() - 1), new DialogCallback<BaseResponse<ShareBean>>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<ShareBean> baseResponse = (BaseResponse<ShareBean>) response.body();
                ShareBean bean = baseResponse.data;
                showSharePop(bean);
            }
        });
    }

    /**
     * The popup is created once and refilled with the latest share data and uploaded image on
     * every share.
     */
    private void showSharePop(ShareBean bean) {
        if (sharePop == null) {
            sharePop = new ShareTemplatePop(this);
        }
        sharePop.setData(bean, template_name, "[ 样板间分享 ]", "感受示例美好生活", path_bg, false);
        sharePop.showCenter(getWindow().getDecorView());
    }

    /**
     * Posts one footer entry built from the record's own product ids (not product_id_str),
     * together with the uploaded image path and template name, to the active visit record.
     */
    private void addRecord() {
        if (RecordManager.getInstance().getNum() == 0 || TextUtils.isEmpty(RecordManager.getInstance().getRecord_id())) {
            ToastUtil.showToastSHORTSync("请先开启进店记录");
            return;
        }
        List<FootersBean> footers = new ArrayList<>();
        FootersBean footer = new FootersBean("3", templateRecord.getProductIds());
        footers.add(footer);
        MineManager.getInstance().addCustomerFooter(RecordManager.getInstance().getRecord_id(), footers, path_bg, template_name, new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {
                showTipWindow("记录成功");
            }
        });
    }

    /**
     * Opens a single-column picker of spec labels, starting at the first option. Confirming copies
     * the chosen spec's price, unit area, unit price and label onto the tapped row. An empty list
     * gets one blank spec so the picker still has a row.
     */
    private void showShopPick(final List<TemplateProduct.Spec> data, String s, final int position) {
        if (data == null) {
            ToastUtil.showToastLONG("沒有数据");
            return;
        }
        if (data.isEmpty()) {
            data.add(new TemplateProduct.Spec());
        }
        List<String> list = new ArrayList<>();
        for (TemplateProduct.Spec price : data) {
            list.add(price.getSpec());
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The index is checked against the list before it is used, so a selection outside
                // the list leaves the row unchanged.
                if (data != null && data.size() > options1) {
                    TemplateProduct.Spec select = data.get(options1);
                    TemplateProduct product = mAdapter.getItem(position);
                    product.setPrice(select.getPrice());
                    product.setSingle_area(select.getSingle_area());
                    product.setSingle_price(select.getSingle_price());
                    product.setSpec(select.getSpec());
                    // The full rebind rewrites each area field, and the watchers then recompute
                    // row totals and the overall sum from the new price data.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.parseColor("#2A2A2A"))
                .setSubmitColor(Color.parseColor("#2A2A2A"))
                .setCancelColor(Color.parseColor("#7A7A7A"))
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0xFFFFFFFF)
                .setContentTextSize(18)
                .setTextColorCenter(Color.parseColor("#003784"))
                .setTextColorOut(Color.parseColor("#662A2A2A"))
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .isDialog(false)
                .isRestoreItem(true)
                .build();
        pvOptions.setTitleText(s);
        pvOptions.setPicker(list, null, null);
        pvOptions.show();
    }

    /**
     * With an area above zero, a product that has both a unit area and a unit price is charged per
     * whole unit: the unit count is the area divided by the unit area and rounded up. For example,
     * area 10 with unit area 3 gives 4 units, and at unit price 25 the total is 100. Otherwise the
     * area is multiplied by the price, e.g. 10 × 12.5 = 125. An area of zero or less gives 0.
     */
    private double getTotal(String area, String price, String single_area, String single_price) {
        double a = NumberUtils.str2Double(area);
        double p = NumberUtils.str2Double(price);
        double sa = NumberUtils.str2Double(single_area);
        double sp = NumberUtils.str2Double(single_price);
        if (a > 0) {
            if (sa > 0 && sp > 0) {
                return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(sa), 0, RoundingMode.CEILING).doubleValue() * sp;
            } else {
                return a * p;
            }
        } else {
            return 0;
        }
    }

    /**
     * Sums the stored total of every adapter row. Totals change only when an area watcher fires,
     * so this reflects the last recomputation of each row.
     */
    private void setAllTotal() {
        double total = 0;
        for (TemplateProduct bean : mAdapter.getData()) {
            total += bean.getTotal();
        }
        tv_price_total.setText(decimalFormat.format(total));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the pause and resume lifecycle to the X5 WebView.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears cache, history, find matches and SSL choices, then destroys the WebView before
        // the activity's own teardown.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearMatches();
        webView.clearSslPreferences();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Bridge object registered as injectedObject; page scripts call gotoCaseInfo with a search
     * string, which opens the case list for it.
     */
    public class Android2Js {
        @JavascriptInterface
        public void gotoCaseInfo(String search) {
            CaseActivity.newIntent(getmActivity(), search);
        }
    }
}
