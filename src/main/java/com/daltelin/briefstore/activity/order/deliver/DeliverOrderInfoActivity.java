/*
 * Shows one order's details, fetched by id. It fills the header text views and three lists: form
 * items, review steps and products. newInstance puts the order id and a share background into the
 * intent, and initData reads them before calling getOrderInfo. The request's success callback
 * stores the bean and feeds all three adapters; the share button later reads that stored bean. The
 * edit button opens the edit screen for a result, and a successful return reloads the order and
 * sets isChange, so leaving hands RESULT_OK back to the caller.
 */
package com.daltelin.briefstore.activity.order.deliver;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.order.pop.ShareDeliverPop;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.ImageEqualAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.OrderCheckFollow;
import com.daltelin.briefstore.bean.OrderInfoBean;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.bean.OrderProductSpec;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.RoundedCornersTransform;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 销售报单详情
 */
public class DeliverOrderInfoActivity extends BaseActivity {
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private TextView tv_data;
    private RecyclerView recyclerView;
    private TextView tv_txt;
    private TextView tv_state;
    private TextView tv_number;
    private TextView tv_realname;
    private TextView tv_level_name;
    private TextView tv_customer_name;
    private TextView tv_customer_tel;
    private TextView tv_customer_adds;
    private TextView tv_total_amount;
    private TextView tv_gathering;
    private TextView btn_edit;
    private TextView btn_share;
    private TextView tv_owner_tel;
    private RecyclerView rv_check;
    private RecyclerView rv_product;

    private String order_id;
    private String share_bg;
    private RequestOptions options;
    /**
     * Groups the integer part with commas and keeps no fraction, so 1234567 becomes "1,234,567"
     * and 12345.6 is rounded to "12,346".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");
    /**
     * Holds the most recently loaded order. It stays null until a request succeeds, which is why
     * the share click checks it first.
     */
    private OrderInfoBean bean;
    /**
     * Set once an edit screen has returned RESULT_OK; onBackPressed turns it into this screen's
     * own result.
     */
    private boolean isChange = false;

    /**
     * Starts this screen for a result so the caller can learn, through onBackPressed, whether the
     * order was edited.
     */
    public static void newInstance(Activity activity, String order_id, String share_bg, int requestCode) {
        Intent intent = new Intent(activity, DeliverOrderInfoActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("share_bg", share_bg);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_deliver_order_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_data = findViewById(R.id.tv_data);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Puts a 16dp gap between rows and none after the last one. mAdapter is a field
        // initializer, so it already exists when this runs.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)).setAddLastDivider(false));
        recyclerView.setAdapter(mAdapter);
        tv_txt = findViewById(R.id.tv_txt);
        tv_state = findViewById(R.id.tv_state);
        tv_number = findViewById(R.id.tv_number);
        tv_realname = findViewById(R.id.tv_realname);
        tv_level_name = findViewById(R.id.tv_level_name);
        tv_customer_adds = findViewById(R.id.tv_customer_adds);
        tv_customer_name = findViewById(R.id.tv_customer_name);
        tv_customer_tel = findViewById(R.id.tv_customer_tel);
        tv_total_amount = findViewById(R.id.tv_total_amount);
        tv_gathering = findViewById(R.id.tv_gathering);
        btn_edit = findViewById(R.id.btn_edit);
        btn_share = findViewById(R.id.btn_share);
        rv_check = findViewById(R.id.rv_check);
        tv_owner_tel = findViewById(R.id.tv_owner_tel);
        rv_check.setLayoutManager(new LinearLayoutManager(this));
        rv_check.setAdapter(checkAdapter);
        rv_product = findViewById(R.id.rv_product);
        rv_product.setLayoutManager(new LinearLayoutManager(this));
        rv_product.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)).setAddLastDivider(false));
        // Turns off nested scrolling for the product list so it does not dispatch its own nested
        // scroll events.
        rv_product.setNestedScrollingEnabled(false);
        rv_product.setAdapter(productAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(v -> onBackPressed());
        // Uses Constants.REQUEST_CODE, the same code onActivityResult checks before reloading.
        btn_edit.setOnClickListener(v -> DeliverOrderEditActivity.newInstance(getmActivity(),order_id,Constants.REQUEST_CODE));
        btn_share.setOnClickListener(v -> {
            if (bean != null) {
                // Parses createdate with the yyyy-MM-dd pattern and reformats it as month and day.
                // Both amounts use the same comma format as the screen but without the 元 suffix,
                // and the label joins the level name and real name with a hyphen.
                sharePop(TimeUtils.millis2String(TimeUtils.string2Millis(bean.getCreatedate(), "yyyy-MM-dd"), "MM月dd日"), bean.getLevel_name() + "-" + bean.getRealname(), decimalFormat.format(NumberUtils.str2Double(bean.getTotal_amount())), decimalFormat.format(NumberUtils.str2Double(bean.getGathering())));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("销售报单详情");
        // order_id must be read before getOrderInfo runs below, since the request uses it.
        order_id = getIntent().getStringExtra("order_id");
        share_bg = getIntent().getStringExtra("share_bg");
        // Avatar options for checkAdapter: one image serves as both placeholder and error image,
        // and disk caching is enabled for all data.
        options = new RequestOptions().error(R.mipmap.icon_head_normal3).placeholder(R.mipmap.icon_head_normal3).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
        options.transform(new RoundedCornersTransform(50, RoundedCornersTransform.CornerType.ALL));
        getOrderInfo();
    }

    /**
     * Runs from initData and again after a successful edit. Each success replaces the bean, every
     * header field and all three lists. If the response data is null, the views keep their
     * previous content.
     */
    private void getOrderInfo() {
        MineManager.getInstance().getOrderInfo(order_id, new DialogCallback<BaseResponse<OrderInfoBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<OrderInfoBean>> response) {
                bean = response.body().data;
                if (bean != null) {
                    tv_txt.setText(bean.getRealname() + "提交的销售报单");
                    // An is_count of "1" gives the green approved label and "2" the blue in-review
                    // label. Any other value, including null, falls through to the red rejected
                    // label.
                    if ("1".equals(bean.getIs_count())) {
                        tv_state.setText("审核通过");
                        tv_state.setTextColor(Color.parseColor("#2BA65C"));
                    } else if ("2".equals(bean.getIs_count())) {
                        tv_state.setText("审核中");
                        tv_state.setTextColor(Color.parseColor("#004DB9"));
                    } else {
                        tv_state.setText("审核拒绝");
                        tv_state.setTextColor(Color.parseColor("#EE463C"));
                    }
                    tv_data.setText(bean.getCreatedate());
                    tv_number.setText(bean.getSerial_number());
                    tv_realname.setText(bean.getRealname());
                    tv_level_name.setText(bean.getLevel_name());
                    tv_owner_tel.setText(bean.getOwner_tel());
                    tv_customer_name.setText(bean.getOrder_customer_name());
                    tv_customer_tel.setText(bean.getOrder_customer_tel());
                    tv_customer_adds.setText(bean.getProvince() + bean.getCity() + bean.getTown() + bean.getOrder_customer_add());
                    // str2Double turns the text into a number before formatting, so "1234567" is
                    // shown as "1,234,567元".
                    tv_total_amount.setText(decimalFormat.format(NumberUtils.str2Double(bean.getTotal_amount())) + "元");
                    tv_gathering.setText(decimalFormat.format(NumberUtils.str2Double(bean.getGathering())) + "元");
                    mAdapter.setNewData(bean.getItems());
                    checkAdapter.setNewData(bean.getCheck_follow_list());
                    productAdapter.setNewData(bean.getProduct_list());
                }
            }
        });
    }

    /**
     * Form item rows. Types 8 and 2 show an image grid, type 5 shows a yes or no value, and every
     * other type shows the raw value text.
     */
    private BaseViewAdapter<OrderItem> mAdapter = new BaseViewAdapter<OrderItem>(R.layout.item_deliver_order_info) {
        @Override
        protected void convert(final BaseViewHolder helper, final OrderItem item) {
            helper.setText(R.id.tv_name, item.getItem_name());
            // The two setGone calls use opposite conditions, so each row shows exactly one of the
            // text value or the image grid.
            helper.setGone(R.id.tv_value, item.getType() != 8 && item.getType() != 2);
            helper.setGone(R.id.rv_img, item.getType() == 8 || item.getType() == 2);
            // A value of "1" shows 是; any other value, including null, shows 否.
            if (item.getType() == 5) {
                String value = "否";
                if ("1".equals(item.getItem_value())) {
                    value = "是";
                }
                helper.setText(R.id.tv_value, value);
            } else if (item.getType() == 8 || item.getType() == 2) {
                RecyclerView rv_img = helper.getView(R.id.rv_img);
                rv_img.setLayoutManager(new GridLayoutManager(mContext, 3));
                // Recycled holders keep their decorations, so adding one on every bind would stack
                // the 8dp spacing.
                if (rv_img.getItemDecorationCount() == 0) {
                    rv_img.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(8, mContext)));
                }
                // A new adapter on every bind keeps a recycled row from showing the previous
                // item's images.
                ImageEqualAdapter imgAdapter = new ImageEqualAdapter();
                rv_img.setAdapter(imgAdapter);
                if (TextUtils.isEmpty(item.getItem_value())) {
                    imgAdapter.setNewData(null);
                } else {
                    // The value is a comma-separated list, so "a.jpg,b.jpg" gives two cells. A
                    // click opens the viewer with the full list, starting at the clicked position.
                    String[] imgs = item.getItem_value().split(",");
                    final ArrayList<String> imgList = new ArrayList<>(Arrays.asList(imgs));
                    imgAdapter.setNewData(imgList);
                    imgAdapter.setOnItemClickListener((adapter, view, position) -> ShowImageActivity.newIntent(getmActivity(), imgList, position));
                }
            } else {
                helper.setText(R.id.tv_value, item.getItem_value());
            }
        }
    };

    /**
     * Review timeline rows. The first row is the submission; the rows after it are review steps
     * whose label, color and icon depend on ischeck.
     */
    private BaseViewAdapter<OrderCheckFollow> checkAdapter = new BaseViewAdapter<OrderCheckFollow>(R.layout.item_deliver_order_follow) {
        @Override
        protected void convert(final BaseViewHolder helper, final OrderCheckFollow item) {
            helper.setText(R.id.tv_title, item.getJobtitle() + "审核");
            helper.setText(R.id.tv_time, item.getUpdate_time());
            helper.setText(R.id.tv_remark, item.getReason());
            // The remark row is visible only when ischeck is "3".
            helper.setGone(R.id.ll_remark, TextUtils.equals("3", item.getIscheck()));
            // Connector lines: with three rows, row 0 shows only the bottom line, row 1 shows both
            // and row 2 shows only the top. A single row shows neither.
            helper.setGone(R.id.line_top, helper.getAdapterPosition() > 0);
            helper.setGone(R.id.line_bottom, helper.getAdapterPosition() < getData().size() - 1);
            ImageView iv_head = helper.getView(R.id.iv_head);
            Glide.with(mContext).load(ApiManager.createImgURL(item.getHeadimg())).apply(options).into(iv_head);
            helper.setText(R.id.tv_realname, item.getRealname());
            TextView tv_type = helper.getView(R.id.tv_type);
            ImageView iv_tick = helper.getView(R.id.iv_tick);
            // The tick is reset on every bind because the rejected branch swaps in the cross, and
            // holders are recycled.
            iv_tick.setImageResource(R.mipmap.order_tick);
            // Saves the layout's original text colors in a tag only once per view, so row 0 can
            // restore them after a recycled view was tinted green or red.
            if (tv_type.getTag(R.id.tv_type) == null) {
                tv_type.setTag(R.id.tv_type, tv_type.getTextColors());
            }
            // The first row is always labelled as submitted, whatever its ischeck value.
            if (helper.getAdapterPosition() == 0) {
                tv_type.setText("（已提交）");
                tv_type.setTextColor((ColorStateList) tv_type.getTag(R.id.tv_type));
                tv_type.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.equals("1", item.getIscheck())) {
                    tv_type.setText("（审核通过）");
                    tv_type.setTextColor(Color.parseColor("#2BA65C"));
                    tv_type.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("2", item.getIscheck())) {
                    helper.setText(R.id.tv_realname, "待处理");
                    tv_type.setVisibility(View.GONE);
                } else {
                    tv_type.setText("（审核不通过）");
                    tv_type.setTextColor(Color.parseColor("#EE463C"));
                    tv_type.setVisibility(View.VISIBLE);
                    iv_tick.setImageResource(R.mipmap.order_cross);
                }
            }
            LinearLayout ll_remark = helper.getView(R.id.ll_remark);
            // The click shows the full reason in a dialog. The listener is set even when the
            // remark row is hidden.
            ll_remark.setOnClickListener(v -> showDialog(item.getReason()));
        }
    };

    /**
     * Read-only product rows: a name, a quantity and spec line, and a cover image.
     */
    private BaseViewAdapter<OrderProductSpec> productAdapter = new BaseViewAdapter<OrderProductSpec>(R.layout.item_order_product) {
        @Override
        protected void convert(BaseViewHolder helper, OrderProductSpec item) {
            helper.setText(R.id.tv_name, item.getProduct_name());
            // With no spec chosen, the item falls back to the first entry of spec_list. That list
            // needs at least one entry here. The values are written back into the item, so later
            // binds skip this step.
            if (TextUtils.isEmpty(item.getProduct_spec_id())) {
                item.setSpec(item.getSpec_list().get(0).getSpec());
                item.setProduct_spec_id(item.getSpec_list().get(0).getId());
            }
            // For example, num 3 with spec "S" gives "3片，S", and a non-empty remark adds "，" and
            // the remark.
            String spec = item.getNum() + "片，" + item.getSpec();
            if (!TextUtils.isEmpty(item.getRemark())) {
                spec = spec + "，" + item.getRemark();
            }
            helper.setText(R.id.tv_space, spec);
            GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(4), (ImageView) helper.getView(R.id.iv_cover));
            // The delete icon is always hidden because this screen does not edit products.
            helper.setGone(R.id.iv_delete,false);
        }
    };

    /**
     * share_bg comes from the launching intent; the popup is anchored to the window's decor view.
     */
    private void sharePop(String time, String realname, String total, String gathering) {
        ShareDeliverPop pop = new ShareDeliverPop(this, time, realname, total, gathering, share_bg);
        pop.show(getWindow().getDecorView());
    }

    /**
     * Builds a dialog from the reason layout at the bottom of the screen, shows the reason text,
     * and closes it when the delete icon is tapped.
     */
    private void showDialog(String reason) {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.createDialog(getmActivity(), R.layout.dialog_order_reason2, 1f, 0f, Gravity.BOTTOM, R.style.dialog_theme2);
        builder.setText(R.id.tv_text, reason);
        builder.setOnClick(R.id.iv_delete, v -> builder.cancle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the edit screen's request code together with an OK result; cancelled
        // edits leave the data as it is.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE) {
            isChange = true;
            getOrderInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // Without an edit, no result is set here, so the caller gets the default result.
        if (isChange) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
