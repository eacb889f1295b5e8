/*
 * Shows one stored room template as a stack of images and lets the user pick a product for each of
 * its layers, then saves, shares or records the result. initData reads the template from Realm and
 * fills three per-layer lists (productIds, sortIds and pathList), plus a TemplateSelect that
 * mirrors the choices. Tapping a hotspot sets layerIndex, and every later lookup uses it. The
 * attribute list drives the product list, because binding the selected attribute row pushes its
 * products into productAdapter. Choosing a product updates the lists and TemplateSelect and
 * repaints iv_cover, whose rendered pixels are what saving, sharing and recording capture.
 */
package com.daltelin.briefstore.activity.template2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.CaseActivity;
import com.daltelin.briefstore.activity.template2.bean.TemplateAttrBean;
import com.daltelin.briefstore.activity.template2.bean.TemplateBean;
import com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean;
import com.daltelin.briefstore.activity.template2.bean.TemplateProductBean;
import com.daltelin.briefstore.activity.template2.bean.TemplateSelect;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FootersBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.RecordManager;
import com.daltelin.briefstore.manager.TemplateManger;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.ScreenUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.TemplateHotspotView;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.pop.ShareTemplatePop;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener so one onClick switch serves the title bar, search bar, bottom bar
 * and empty-result buttons registered in initListener.
 */
public class TemplateInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_cover;
    private RelativeLayout rl_layer_hot;
    private RelativeLayout rl_layer;
    private ImageView btn_full_look;
    private RecyclerView rv_sort;
    private TextView tv_layer_name;
    private TextView tv_layer_name2;
    private ImageView btn_search;
    private RecyclerView rv_product;
    private TextView tv_sort_default;


    private ImageView iv_back;
    private TextView tv_title;
    private TextView btn_arrow;
    private TextView tv_price_total;
    private TextView btn_save;
    private TextView btn_record;
    private RelativeLayout rl_total;

    private LinearLayout ll_search;
    private EditText et_search;
    private ImageView btn_delete;
    private TextView btn_cancel;

    private ImageView btn_titlebar_share;
    private ImageView btn_titlebar_mark;

    private RelativeLayout rl_empty;
    private TextView btn_look_case;
    private RelativeLayout rl_product;

    /**
     * Read from the "template_id" extra with a default of 0; used for the Realm lookup and sent as
     * the template id when sharing.
     */
    private int template_id;
    private TemplateBean templateBean;


    /**
     * Index into layer_list of the layer being edited; productIds, sortIds, the pathList prefixes
     * and the hotspot tags all use this same index.
     */
    private int layerIndex = 0;
    /**
     * Id of the attribute row shown as selected in sortAdapter; the row whose id matches also
     * decides which products productAdapter lists.
     */
    private int sortCurrentId = 0;
    /**
     * Chosen attribute id per layer, in the order initData filled it; a layer with no products
     * holds 0.
     */
    private List<Integer> sortIds = new ArrayList<>();
    /**
     * Chosen product id per layer, parallel to sortIds; a layer with nothing to choose holds an
     * empty string.
     */
    private List<String> productIds = new ArrayList<>();

    /**
     * Image paths stacked into iv_cover. Entry 0 is the bare template background, and each later
     * entry is ",<layer>,<path>" so setPathList can find and replace a layer's image by its
     * prefix. Later entries paint on top.
     */
    private List<String> pathList = new ArrayList<>();

    /**
     * Opens the screen with no prior selection, so initData builds a default one.
     */
    public static void newIntent(Context context, int template_id) {
        Intent intent = new Intent(context, TemplateInfoActivity.class);
        intent.putExtra("template_id", template_id);
        context.startActivity(intent);
    }

    /**
     * Reopens a saved selection, passed as a Serializable extra; isCalculate makes initData open
     * the calculation pop once the screen is set up.
     */
    public static void newIntent(Context context, int template_id, TemplateSelect templateSelect, boolean isCalculate) {
        Intent intent = new Intent(context, TemplateInfoActivity.class);
        intent.putExtra("template_id", template_id);
        intent.putExtra("templateSelect", templateSelect);
        intent.putExtra("isCalculate", isCalculate);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_template_info2;
    }


    /**
     * Binds the views and wires both lists to their adapters, then gives the layer image box a 4:3
     * size from the screen width.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        rl_layer_hot = (RelativeLayout) findViewById(R.id.rl_layer_hot);
        rl_layer = (RelativeLayout) findViewById(R.id.rl_layer);
        btn_full_look = (ImageView) findViewById(R.id.btn_full_look);
        rv_sort = (RecyclerView) findViewById(R.id.rv_sort);
        tv_layer_name = (TextView) findViewById(R.id.tv_layer_name);
        tv_layer_name2 = (TextView) findViewById(R.id.tv_layer_name2);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        rv_product = (RecyclerView) findViewById(R.id.rv_product);
        tv_sort_default = (TextView) findViewById(R.id.tv_sort_default);


        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_arrow = (TextView) findViewById(R.id.btn_arrow);
        tv_price_total = (TextView) findViewById(R.id.tv_price_total);
        btn_save = (TextView) findViewById(R.id.btn_save);
        btn_record = (TextView) findViewById(R.id.btn_smi);
        rl_total = (RelativeLayout) findViewById(R.id.rl_total);

        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        et_search = (EditText) findViewById(R.id.et_search);
        btn_delete = (ImageView) findViewById(R.id.btn_delete);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);

        btn_titlebar_share = (ImageView) findViewById(R.id.btn_titlebar_share);
        btn_titlebar_mark = (ImageView) findViewById(R.id.btn_titlebar_mark);

        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        btn_look_case = (TextView) findViewById(R.id.btn_look_case);
        rl_product = (RelativeLayout) findViewById(R.id.rl_product);

        rv_sort.setLayoutManager(new LinearLayoutManager(this));
        rv_sort.setAdapter(sortAdapter);
        rv_product.setLayoutManager(new LinearLayoutManager(this));
        rv_product.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)));
        rv_product.setAdapter(productAdapter);

        // Integer division runs first; for example, width 1081 gives 1081/4 = 270, and 270 * 3 =
        // 810.
        int height = ScreenUtils.getScreenWidth(this) / 4 * 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this), height);
        rl_layer.setLayoutParams(params);
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_full_look.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_arrow.setOnClickListener(this);
        btn_record.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_titlebar_share.setOnClickListener(this);
        btn_titlebar_mark.setOnClickListener(this);
        btn_look_case.setOnClickListener(this);

        // A tap only moves sortCurrentId and rebinds the list; the rebind of the newly selected
        // row is what loads its products into productAdapter (see sortAdapter.convert).
        sortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TemplateAttrBean bean = sortAdapter.getItem(position);
                sortCurrentId = bean.getId();
                sortAdapter.notifyDataSetChanged();
            }
        });
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                cutProduct(position);
            }
        });
        // Search runs only on the keyboard's search action; typing alone just toggles the clear
        // button below.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchProduct();
                    hiddenKeyboard();
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    btn_delete.setVisibility(View.GONE);
                } else {
                    btn_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The popups and dialogs below are created on first use and reused afterwards.
     */
    private TemplateCalculatePop calculatePop;
    private CommonDialogBuilder saveMarchDialog;
    private ShareTemplatePop sharePop;
    /**
     * Selection used for pricing, saving and sharing; it is null when initData returned before
     * building one and none was passed in, which is why several buttons check it first.
     */
    private TemplateSelect templateSelect;

    /**
     * Makes the tapped product the choice for the current layer: it records the attribute and
     * product ids, refreshes the list so the chosen marker moves, restacks the cover image, then
     * copies the product into templateSelect.
     */
    private void cutProduct(int position) {
        TemplateProductBean bean = productAdapter.getItem(position);

        // sortIds and productIds must already have an entry at layerIndex; set() replaces that
        // entry and throws when the index is past the end.
        sortIds.set(layerIndex, bean.getTemplate_attr_id());
        productIds.set(layerIndex, bean.getProduct_id());
        productAdapter.notifyDataSetChanged();

        setPathList(bean.getBack_preview());

        if (templateSelect != null) {
            TemplateSelect.Product product;
            // An existing entry at the same index is edited in place; past the end, a new Product
            // object is built from the bean and filled the same way.
            if (layerIndex < templateSelect.getProduct_list().size())
                product = templateSelect.getProduct_list().get(layerIndex);
            else
                product = TemplateSelect.getProduct(bean, layer_list.get(layerIndex).getId(), tv_layer_name.getText().toString());
            product.setAttr_id(bean.getTemplate_attr_id());
            product.setProduct_id(bean.getProduct_id());
            product.setId(bean.getId());
            product.setModel_number(bean.getAlias_name());
            product.setProduct_name(bean.getProduct_name());
            product.setPreview(bean.getPreview());
            product.setBack_preview(bean.getBack_preview());
            // A second Product built from the same bean, with layer id 0 and an empty name, serves
            // only as the source of the price, spec and area fields; area is then cleared.
            TemplateSelect.Product priced = TemplateSelect.getProduct(bean, 0, "");
            product.setPrice_list(priced.getPrice_list());
            product.setSpec(priced.getSpec());
            product.setPrice(priced.getPrice());
            product.setSingle_area(priced.getSingle_area());
            product.setSingle_price(priced.getSingle_price());
            product.setArea("");
        }
    }


    //移除当前的移除置顶的
    private void setPathList(String path) {
        // Example with topIndex 1 and layerIndex 2: [bg, ",0,a", ",1,b", ",2,c"] loses ",2,c" and
        // ",1,b", then gets ",2,d" and ",1,b" back, giving [bg, ",0,a", ",2,d", ",1,b"], so the
        // top layer still paints last.
        String topLayerPath = null;
        Iterator<String> iterator = pathList.iterator();
        while (iterator.hasNext()) {
            String value = iterator.next();
            // Matching on the comma-wrapped index keeps layer 1 from matching an entry that starts
            // with ",12,".
            if (value.contains("," + layerIndex + ",")) {
                iterator.remove();
            }
            // When the current layer is itself the top layer, its entry is only replaced, and the
            // replacement is still appended last.
            if (topIndex >= 0 && topIndex != layerIndex) {
                if (value.contains("," + topIndex + ",")) {
                    topLayerPath = value;
                    iterator.remove();
                }
            }
        }
        //加上当前选新的
        pathList.add("," + layerIndex + "," + path);
        if (!TextUtils.isEmpty(topLayerPath)) {
            //如果从其他地方选的产品 加上置顶的
            pathList.add(topLayerPath);
        }
        setBgLayers();
    }


    /**
     * Layers of the loaded template, kept so hotspot clicks and cutProduct can read layer names
     * and ids.
     */
    private List<TemplateLayerBean> layer_list;
    /**
     * Realm instance opened in initData and closed in onDestroy; the search queries and
     * copyFromRealm calls use it.
     */
    private Realm realm;

    /**
     * Loads the template from Realm and builds the initial selection. With no existing
     * TemplateSelect, the first product of the first attribute is chosen for each layer, or the
     * first attribute-less product when the layer has no attributes. Layers with no products get
     * no product but keep an empty entry in productIds and sortIds. A TemplateSelect passed in is
     * reused as is, and it must hold at least one product.
     */
    @Override
    public void initData() {
        super.initData();
        // The extras are read and realm is assigned before any early return, so onDestroy has an
        // instance to close even when no template is found.
        template_id = getIntent().getIntExtra("template_id", 0);
        templateSelect = (TemplateSelect) getIntent().getSerializableExtra("templateSelect");
        boolean isCalculate = getIntent().getBooleanExtra("isCalculate", false);

        realm = AppApplication.getRealm();
        templateBean = realm.where(TemplateBean.class).equalTo("id", template_id).findFirst();
        if (templateBean == null)
            return;
        // The background goes in as entry 0 without a layer prefix, which setBgLayers relies on.
        pathList.add(templateBean.getBack_preview());
        tv_title.setText(templateBean.getTemplate_name());
        layer_list = templateBean.getTemplate_layer_list();
        if (layer_list == null || layer_list.isEmpty()) {
            return;
        }

        // Hotspots need layer_list, so they are added only after the empty check; addHot also
        // fills the layer name labels for layer 0.
        addHot();

        if (templateSelect == null) {
            templateSelect = new TemplateSelect();
            templateSelect.setTemplate_id(template_id);
            templateSelect.setTemplate_name(templateBean.getTemplate_name());

            List<TemplateSelect.Product> tspList = new ArrayList<>();
            for (int i = 0; i < layer_list.size(); i++) {
                TemplateLayerBean layerBean = layer_list.get(i);
                List<TemplateAttrBean> attrList = layerBean.getTemplate_attr_list();
                List<TemplateProductBean> productList;
                if (attrList != null && !attrList.isEmpty()) {
                    productList = attrList.get(0).getTemplate_product_list();
                } else {
                    productList = layerBean.getTemplate_product_no_attr_list();
                }
                if (productList == null || productList.isEmpty()) {
                    productIds.add("");
                    sortIds.add(0);
                    continue;
                }
                tspList.add(TemplateSelect.getProduct(productList.get(0), layerBean.getId(), layerBean.getTemplate_layer_name()));
                productIds.add(productList.get(0).getProduct_id());
                sortIds.add(productList.get(0).getTemplate_attr_id());
                // The prefix uses the layer index i, so it stays aligned with layerIndex even when
                // an earlier product-less layer added nothing to tspList.
                pathList.add("," + i + "," + productList.get(0).getBack_preview());
            }
            templateSelect.setProduct_list(tspList);

            if (sortIds != null && !sortIds.isEmpty()) {
                sortCurrentId = sortIds.get(0);
            }
        } else {
            // Here the lists are keyed by position in the saved product list.
            for (int i = 0; i < templateSelect.getProduct_list().size(); i++) {
                TemplateSelect.Product product = templateSelect.getProduct_list().get(i);
                productIds.add(product.getProduct_id());
                sortIds.add(product.getAttr_id());
                pathList.add("," + i + "," + product.getBack_preview());
            }
            sortCurrentId = templateSelect.getProduct_list().get(0).getAttr_id();
        }

        // The screen opens on layer 0: its attributes fill sortAdapter, and only when it has none
        // are its attribute-less products listed directly.
        List<TemplateAttrBean> attrList = layer_list.get(0).getTemplate_attr_list();
        sortAdapter.setNewData(attrList);
        if (sortAdapter.getItemCount() > 0) {
            tv_sort_default.setVisibility(View.GONE);
        } else {
            tv_sort_default.setVisibility(View.VISIBLE);
            productAdapter.setNewData(layer_list.get(0).getTemplate_product_no_attr_list());
        }

        // topIndex ends as the last layer marked "1"; -1 means none and turns off the re-stacking
        // in setPathList.
        for (int i = 0; i < layer_list.size(); i++) {
            if ("1".equals(layer_list.get(i).getIs_top()))
                topIndex = i;
        }

        // Draws the stacked cover once all initial paths are in pathList.
        setBgLayers();

        if (isCalculate) {
            //测算来的
            if (templateSelect == null)
                return;
            // btn_arrow is marked selected first, and the pop's dismiss override clears it; the
            // pop itself opens 500 ms later, anchored to rl_total.
            btn_arrow.setSelected(true);
            btn_arrow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calculatePop(rl_total);
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The viewer is started first and the cover bitmap is then posted as a sticky event,
            // which EventBus keeps so the new screen can still read it after it registers.
            case R.id.btn_full_look:
                jumpToActivity(TemplateImageActivity.class);
                EventBus.getDefault().postSticky(BitmapUtil.view2bitmap(iv_cover));
                break;
            // Entering search runs searchProduct on the current text, which is empty at first and
            // after a cancel, so the lists stay hidden until the user searches.
            case R.id.btn_search:
                btn_search.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);
                isSearch = true;
                showKeyboard(et_search);
                searchProduct();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            // Toggles the calculation pop, which reads templateSelect.
            case R.id.btn_arrow:
                if (templateSelect == null)
                    return;
                btn_arrow.setSelected(true);
                calculatePop(rl_total);
                break;
            case R.id.btn_smi:
                jumpToActivity(TemplateMarchActivity.class);
                break;
            case R.id.btn_save:
                if (templateSelect == null)
                    return;
                saveMatch();
                break;
            // Clearing the text re-runs the search, which hides the lists for an empty query.
            case R.id.btn_delete:
                btn_delete.setVisibility(View.GONE);
                et_search.setText("");
                searchProduct();
                break;
            // Leaving search restores the current layer's unfiltered lists through update().
            case R.id.btn_cancel:
                isSearch = false;
                btn_search.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.GONE);
                rl_empty.setVisibility(View.GONE);
                et_search.setText("");
                update();
                hiddenKeyboard();
                break;
            // Share and record both upload a snapshot of iv_cover first; the flag picks the step
            // that follows a successful upload.
            case R.id.btn_titlebar_share:
                if (templateSelect == null)
                    return;
                upImage(true);
                break;
            case R.id.btn_titlebar_mark:
                if (templateSelect == null)
                    return;
                upImage(false);
                break;
            // Passes the current search text on to CaseActivity.
            case R.id.btn_look_case:
                CaseActivity.newIntent(this, et_search.getText().toString());
                break;
        }
    }

    /**
     * Paths are relative to Constants.SDCARD_HIDE_PATH, the same root used for the background and
     * the product previews.
     */
    private Drawable getDrawable(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(Constants.SDCARD_HIDE_PATH + path);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        return drawable;
    }

    /**
     * Places one TemplateHotspotView per layer over the cover. Layer coordinates are in
     * background-image pixels, so they are divided by size = image width / screen width. For
     * example, an image 2160 wide on a 1080 screen gives size 2, so x 800 becomes 400, minus half
     * of a 40 px hotspot = leftMargin 380.
     */
    private void addHot() {
        Bitmap bitmap = BitmapFactory.decodeFile(Constants.SDCARD_HIDE_PATH + templateBean.getBack_preview());
        // Without a decodable background the scale can't be computed, so no hotspots are added.
        if (bitmap == null)
            return;
        double width = bitmap.getWidth();
        double screenWidth = ScreenUtils.getScreenWidth(this);
        // An UNSPECIFIED measure gives the hotspot's natural size before layout, which is needed
        // to center it on the coordinate.
        int ms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        double size = width / screenWidth;

        for (int i = 0; i < layer_list.size(); i++) {
            TemplateHotspotView hotspot = new TemplateHotspotView(this);
            hotspot.setSelected(i == layerIndex);
            if (i == layerIndex) {
                tv_layer_name.setText(layer_list.get(i).getTemplate_layer_name());
                tv_layer_name2.setText(layer_list.get(i).getTemplate_layer_name());
            }
            // The tag holds the layer index; the click handler reads it back because the loop
            // variable i cannot be captured by the listener.
            hotspot.setTag(i);
            hotspot.measure(ms, ms);
            int item_width = hotspot.getMeasuredWidth() / 2;
            int item_height = hotspot.getMeasuredHeight() / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (layer_list.get(i).getX_coordinate() / size) - item_width;
            params.topMargin = (int) (layer_list.get(i).getY_coordinate() / size) - item_height;
            rl_layer_hot.addView(hotspot, params);

            hotspot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (int) hotspot.getTag();
                    // Re-tapping the layer already being edited does nothing.
                    if (layerIndex == tag)
                        return;
                    layerIndex = tag;

                    tv_layer_name.setText(layer_list.get(layerIndex).getTemplate_layer_name());
                    tv_layer_name2.setText(layer_list.get(layerIndex).getTemplate_layer_name());
                    // Children were added in layer order, so child j is layer j.
                    for (int j = 0; j < rl_layer_hot.getChildCount(); j++) {
                        TemplateHotspotView child = (TemplateHotspotView) rl_layer_hot.getChildAt(j);
                        child.setSelected(j == layerIndex);
                    }
                    // In search mode the product list is emptied and the query re-run on the new
                    // layer, instead of showing the layer's full lists.
                    if (isSearch) {
                        sortCurrentId = sortIds.get(layerIndex);
                        productAdapter.setNewData(null);
                        searchProduct();
                    } else {
                        update();
                    }
                }
            });
        }
    }

    /**
     * Shows the current layer's unfiltered lists. sortCurrentId is read when rows bind on the next
     * layout pass, so setting it after setNewData still takes effect. If no attribute matches it,
     * productAdapter keeps its previous data.
     */
    private void update() {
        TemplateLayerBean layerBean = templateBean.getTemplate_layer_list().get(layerIndex);
        sortAdapter.setNewData(layerBean.getTemplate_attr_list());
        sortCurrentId = sortIds.get(layerIndex);
        if (sortAdapter.getItemCount() > 0) {
            tv_sort_default.setVisibility(View.GONE);
        } else {
            tv_sort_default.setVisibility(View.VISIBLE);
            productAdapter.setNewData(layerBean.getTemplate_product_no_attr_list());
        }
        // Reverses the hiding that searchProduct does for an empty query.
        rl_product.setVisibility(View.VISIBLE);
        rl_total.setVisibility(View.VISIBLE);
    }

    /**
     * Index of the layer whose image must stay on top of the stack, or -1; set in initData.
     */
    private int topIndex = -1;

    /**
     * Each entry after the first carries a ",i," layer prefix, which is stripped up to its second
     * comma before decoding, whatever the number of digits in i. Entry
     * 0 is the template background path with no prefix. LayerDrawable paints in list order, so
     * later entries sit on top.
     */
    private void setBgLayers() {
        List<Drawable> list = new ArrayList<>();
        for (int i = 0; i < pathList.size(); i++) {
            String path = pathList.get(i);
            if (i > 0)
                path = path.substring(path.indexOf(',', 1) + 1);
            Drawable drawable = getDrawable(path);
            if (drawable != null)
                list.add(drawable);
        }
        Drawable[] drawables = list.toArray(new Drawable[list.size()]);
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        iv_cover.setImageDrawable(layerDrawable);
    }

    /**
     * Toggles a single reused TemplateCalculatePop anchored at view. Its save action goes to
     * saveMatch, and its dismiss override clears btn_arrow's selected state whenever dismiss()
     * runs.
     */
    private void calculatePop(View view) {
        if (calculatePop == null) {
            calculatePop = new TemplateCalculatePop(this) {
                @Override
                public void onSaveMatch() {
                    saveMatch();
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    btn_arrow.setSelected(false);
                }
            };
        }
        if (calculatePop.isShowing()) {
            calculatePop.dismiss();
        } else {
            // The current templateSelect and the total TextView are handed over on every show.
            calculatePop.setData(templateSelect, tv_price_total);
            calculatePop.show(view);
        }
    }

    /**
     * True while the search bar is open; it changes how hotspot taps and the selected attribute
     * row fill productAdapter.
     */
    private boolean isSearch = false;

    /**
     * Filters the current layer by the text in et_search, matching product_name or model_number
     * without regard to case.
     */
    private void searchProduct() {
        // templateBean is null when initData found no template.
        if (templateBean == null)
            return;
        String search = et_search.getText().toString();
        // An empty query hides the lists, the empty notice and the total bar instead of listing
        // everything.
        if (TextUtils.isEmpty(search)) {
            sortAdapter.setNewData(null);
            productAdapter.setNewData(null);
            tv_sort_default.setVisibility(View.GONE);
            rl_empty.setVisibility(View.GONE);
            rl_product.setVisibility(View.GONE);
            rl_total.setVisibility(View.GONE);
            return;
        }
        rl_product.setVisibility(View.VISIBLE);
        rl_total.setVisibility(View.VISIBLE);

        TemplateLayerBean layerBean = templateBean.getTemplate_layer_list().get(layerIndex);
        RealmList<TemplateAttrBean> attr_list = layerBean.getTemplate_attr_list();
        if (!attr_list.isEmpty()) {
            tv_sort_default.setVisibility(View.GONE);
            // The query on template_product_list fields follows the link list, so an attribute is
            // kept when any of its products matches. The products themselves then come from
            // sortAdapter.convert, which applies the same query to the selected row.
            RealmResults<TemplateAttrBean> realmResults = attr_list.where()
                    .contains("template_product_list.product_name", search, Case.INSENSITIVE).or()
                    .contains("template_product_list.model_number", search, Case.INSENSITIVE)
                    .findAll();
            sortAdapter.setNewData(realmResults);

            if (sortAdapter.getItemCount() > 0) {
                rl_empty.setVisibility(View.GONE);
            } else {
                rl_empty.setVisibility(View.VISIBLE);
            }
        } else {
            tv_sort_default.setVisibility(View.VISIBLE);
            sortAdapter.setNewData(null);
            RealmResults<TemplateProductBean> realmResults = layerBean.getTemplate_product_no_attr_list().where()
                    .contains("product_name", et_search.getText().toString(), Case.INSENSITIVE).or()
                    .contains("model_number", et_search.getText().toString(), Case.INSENSITIVE)
                    .findAll();
            // copyFromRealm detaches the results and gives the adapter a plain list.
            productAdapter.setNewData(realm.copyFromRealm(realmResults));
            if (productAdapter.getItemCount() > 0)
                rl_empty.setVisibility(View.GONE);
            else
                rl_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for a name, then appends the selection as a new record to a JSON list kept in SPUtils
     * under TEMPLATE_COLLOCATE_RECORD. The dialog is built once, and the name field is refilled
     * with the template name on each call.
     */
    private void saveMatch() {
        if (saveMarchDialog == null) {
            saveMarchDialog = new CommonDialogBuilder();
            saveMarchDialog.createDialog(this, R.layout.dialog_template_save_match, 0.8f, 0, Gravity.CENTER);
        }
        EditText et_name = (EditText) saveMarchDialog.getView(R.id.et_name);
        et_name.setText(templateBean.getTemplate_name());
        et_name.setSelection(et_name.getText().toString().length());
        TextView tv_hint = (TextView) saveMarchDialog.getView(R.id.tv_hint);
        tv_hint.setText("");
        saveMarchDialog.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMarchDialog.cancle();
            }
        });
        // The keyboard request is posted so that it runs after the current main-thread work.
        et_name.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard(et_name);
            }
        });
        // Clears the empty-name hint as soon as text is typed.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    tv_hint.setText("");
                }
            }
        });
        saveMarchDialog.setOnClick(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_name.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    tv_hint.setText("标题不能为空");
                    return;
                }
                // templateSelect takes the typed name only for this save. After the JSON is
                // written, the name is set back to the template's name, so the stored copy keeps
                // the typed name while later saves start from the default.
                templateSelect.setTemplate_name(name);

                // The cover snapshot's file name becomes the record's preview; if the snapshot
                // isn't written, nothing is stored.
                String imgName = saveOfView(iv_cover);
                if (TextUtils.isEmpty(imgName)) {
                    showToast("搭配记录保存失败");
                    return;
                } else {
                    templateSelect.setBack_preview(imgName);
                }
                // The whole list is parsed, appended to and written back; an empty stored value or
                // a null parse result starts a new list.
                String json = SPUtils.getInstance().getString(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), "");
                List<TemplateSelect> list = null;
                if (!TextUtils.isEmpty(json)) {
                    list = ConvertGson.fromJson(json, new TypeToken<List<TemplateSelect>>() {
                    }.getType());
                }
                if (list == null)
                    list = new ArrayList<>();
                list.add(templateSelect);
                SPUtils.getInstance().put(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), ConvertGson.toJson(list));
                showTipWindow("保存成功");
                templateSelect.setTemplate_name(templateBean.getTemplate_name());
                saveMarchDialog.cancle();
            }
        });
        saveMarchDialog.showDialog();
    }

    /**
     * Binding the selected attribute row has a side effect: it replaces productAdapter's data with
     * that attribute's products. While searching they are filtered by the search text and copied
     * out of Realm; otherwise the managed list is used. Any rebind of this list, such as the
     * notifyDataSetChanged after a tap, therefore refreshes the product list.
     */
    private BaseViewAdapter<TemplateAttrBean> sortAdapter = new BaseViewAdapter<TemplateAttrBean>(R.layout.item_template_sort) {
        @Override
        protected void convert(BaseViewHolder helper, TemplateAttrBean item) {
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.getAttr_name());
            tv_name.setSelected(sortCurrentId == item.getId());
            if (sortCurrentId == item.getId()) {
                if (isSearch) {
                    RealmResults<TemplateProductBean> realmResults = item.getTemplate_product_list().where()
                            .contains("product_name", et_search.getText().toString(), Case.INSENSITIVE).or()
                            .contains("model_number", et_search.getText().toString(), Case.INSENSITIVE)
                            .findAll();
                    productAdapter.setNewData(realm.copyFromRealm(realmResults));
                } else {
                    productAdapter.setNewData(item.getTemplate_product_list());
                }
            }
        }
    };

    /**
     * A product is marked as chosen only when both its product id and its attribute id match the
     * current layer's entries, so a product listed under two attributes shows as chosen under one
     * only. tv_cut and tv_select are always toggled opposite to each other.
     */
    private BaseViewAdapter<TemplateProductBean> productAdapter = new BaseViewAdapter<TemplateProductBean>(R.layout.item_template_product) {
        @Override
        protected void convert(BaseViewHolder helper, TemplateProductBean item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            helper.setText(R.id.tv_name, item.getProduct_name());
            helper.setText(R.id.tv_model, item.getModel_number());
            GlideUtil.displayCacheImgSmall(getmActivity(), Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);
            boolean isShow;
            if (item.getProduct_id().equals(productIds.get(layerIndex)) && sortIds.get(layerIndex) == item.getTemplate_attr_id()) {
                isShow = true;
            } else {
                isShow = false;
            }
            if (isShow) {
                helper.setGone(R.id.tv_cut, false);
                helper.setGone(R.id.tv_select, true);
            } else {
                helper.setGone(R.id.tv_cut, true);
                helper.setGone(R.id.tv_select, false);
            }
        }
    };


    /**
     * Renders view through its drawing cache into a JPEG under Constants.SDCARD_COLLOCATE. It
     * returns the bare file name, or null when no bitmap was produced or writing failed. The name
     * joins the current millisecond time with a random UUID, so repeated saves get distinct files.
     */
    public String saveOfView(View view) {
        String imgName = System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The bitmap is taken from the cache before the cache is disabled and destroyed. It uses
        // the measured size, so the view must already have been measured to a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        if (bitmap != null) {
            try {
                File imgDir = new File(Constants.SDCARD_COLLOCATE);
                if (!imgDir.exists()) {
                    imgDir.mkdirs();
                }
                File file = new File(Constants.SDCARD_COLLOCATE + imgName);
                FileOutputStream fos = new FileOutputStream(file);
                // The file is written at JPEG quality 100, and the bitmap is recycled once written
                // because only the file is kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                bitmap.recycle();
                return imgName;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Remote path of the last uploaded cover snapshot, set by upImage and read by
     * shareCollocation, showSharePop and addRecord.
     */
    private String path_bg;

    /**
     * Uploads a byte snapshot of iv_cover on an io thread and handles the result on the main
     * thread. An empty result or an error shows a failure toast; otherwise isShare chooses between
     * sharing and adding a visit record.
     */
    private void upImage(boolean isShare) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String name = System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";

                String result = OOSManager.getInstance().upFileOfByte(getmActivity(), name, BitmapUtil.view2byte(iv_cover), "collocate");
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        path_bg = s;
                        if (TextUtils.isEmpty(path_bg)) {
                            showToast("图片上传失败");
                        } else {
                            if (isShare) {
                                shareCollocation();
                            } else {
                                addRecord();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast("图片上传失败");
                    }
                });
    }

    /**
     * Joins each chosen product's getId() with commas: ids 5 and 7 give "5,7," and then "5,7" once
     * the trailing comma is cut, and an empty list stays empty. It sends the template id, the
     * uploaded image path and this string to TemplateManger, then opens the share pop with the
     * returned ShareBean.
     */
    private void shareCollocation() {
        String product_id_str = "";
        for (TemplateSelect.Product product : templateSelect.getProduct_list()) {
            product_id_str += product.getId() + ",";
        }
        if (!product_id_str.isEmpty())
            product_id_str = product_id_str.substring(0, product_id_str.length() - 1);

        TemplateManger.getInstance().shareCollocation("" + template_id, path_bg, product_id_str, new DialogCallback<BaseResponse<ShareBean>>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<ShareBean> baseResponse = (BaseResponse<ShareBean>) response.body();
                ShareBean bean = baseResponse.data;
                showSharePop(bean);
            }
        });
    }

    /**
     * Reuses one ShareTemplatePop, refilled with the latest ShareBean and image path each time.
     */
    private void showSharePop(ShareBean bean) {
        if (sharePop == null) {
            sharePop = new ShareTemplatePop(this);
        }
        sharePop.setData(bean, templateBean.getTemplate_name(), "[ 样板间分享 ]", "感受示例美好生活", path_bg, false);
        sharePop.showCenter(getWindow().getDecorView());
    }

    /**
     * Attaches the uploaded snapshot, the selection name and the chosen ids to the open visit
     * record as one footer tagged "3". Nothing is sent unless RecordManager reports a non-zero
     * count and a non-empty record id.
     */
    private void addRecord() {
        if (RecordManager.getInstance().getNum() == 0 || TextUtils.isEmpty(RecordManager.getInstance().getRecord_id())) {
            ToastUtil.showToastSHORTSync("请先开启进店记录");
            return;
        }
        List<FootersBean> footers = new ArrayList<>();
        FootersBean footer = new FootersBean("3", templateSelect.getIds());
        footers.add(footer);
        MineManager.getInstance().addCustomerFooter(RecordManager.getInstance().getRecord_id(), footers, path_bg, templateSelect.getTemplate_name(), new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {
                showTipWindow("记录成功");
            }
        });
    }

    /**
     * Closes the Realm instance from initData before the base class teardown runs.
     */
    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }
}
