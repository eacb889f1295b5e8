/*
 * Shows one sales report order read-only and, when opened with type 1, lets the reviewer approve
 * or reject it. initData reads the order id and type from the launching intent, builds the avatar
 * image options and then calls getOrderInfo. Its response fills the header text views and feeds
 * three adapters: form items, the review timeline and the product list. The approve button goes
 * through a confirm dialog and the reject button through a reason dialog. Both end in checkOrder,
 * which on success returns RESULT_OK to the caller and closes the screen.
 */
package com.daltelin.briefstore.activity.order.deliver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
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
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.ImageEqualAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.OrderCheckFollow;
import com.daltelin.briefstore.bean.OrderInfoBean;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.bean.OrderProductSpec;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.listener.TextWatcherImp;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.RoundedCornersTransform;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class DeliverOrderCheckInfoActivity extends BaseActivity {

    private LinearLayout ll_black, ll_bar;
    private TextView tv_bar_title, tv_txt, tv_data, tv_state, tv_number, tv_customer_tel, tv_customer_adds,
            tv_level_name, tv_customer_name, tv_realname, tv_total_amount, tv_gathering, tv_owner_tel;
    private TextView btn_pass, btn_unpass;
    private RecyclerView recyclerView, rv_check, rv_product;

    /**
     * Groups thousands and drops the fraction, rounding half-even, so 12345.6 formats as "12,346".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");
    private String order_id;
    /**
     * Only 1 makes initData reveal the approve/reject bar; any other value leaves ll_bar as the
     * layout defines it.
     */
    private int type = 2;  //2不需要审核按钮
    /**
     * Avatar load options for the timeline rows. They are built in initData before getOrderInfo is
     * called, so they are set by the time checkAdapter binds rows from the response.
     */
    private RequestOptions options;

    /**
     * Starts this screen for a result under requestCode. The caller gets RESULT_OK only after
     * checkOrder has submitted a review successfully.
     */
    public static void newInstance(Activity activity, String order_id, int type, int requestCode) {
        Intent intent = new Intent(activity, DeliverOrderCheckInfoActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_deliver_order_check_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)).setAddLastDivider(false));
        // mAdapter, checkAdapter and productAdapter are field initializers, so they already exist
        // when initView attaches them, even though they are declared further down.
        recyclerView.setAdapter(mAdapter);

        tv_txt = (TextView) findViewById(R.id.tv_txt);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        tv_level_name = (TextView) findViewById(R.id.tv_level_name);
        tv_customer_adds = (TextView) findViewById(R.id.tv_customer_adds);
        tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        tv_customer_tel = (TextView) findViewById(R.id.tv_customer_tel);
        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        tv_gathering = (TextView) findViewById(R.id.tv_gathering);
        btn_pass = (TextView) findViewById(R.id.btn_pass);
        btn_unpass = (TextView) findViewById(R.id.btn_unpass);

        ll_bar = (LinearLayout) findViewById(R.id.ll_bar);

        rv_check = (RecyclerView) findViewById(R.id.rv_check);
        tv_owner_tel = (TextView) findViewById(R.id.tv_owner_tel);
        rv_check.setLayoutManager(new LinearLayoutManager(this));
        rv_check.setAdapter(checkAdapter);

        rv_product = (RecyclerView) findViewById(R.id.rv_product);
        rv_product.setLayoutManager(new LinearLayoutManager(this));
        rv_product.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)).setAddLastDivider(false));
        // With nested scrolling off, this list moves with its parent instead of scrolling on its
        // own.
        rv_product.setNestedScrollingEnabled(false);
        rv_product.setAdapter(productAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(v -> onBackPressed());
        // Approve asks for confirmation first; reject opens the reason dialog, which will not
        // submit an empty reason.
        btn_pass.setOnClickListener(v -> passDialog());
        btn_unpass.setOnClickListener(v -> sendCheck());
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("销售报单详情");

        order_id = getIntent().getStringExtra("order_id");
        // A missing extra falls back to 2, the value with no review buttons.
        type = getIntent().getIntExtra("type", 2);

        options = new RequestOptions()
                .error(R.mipmap.icon_head_normal3)
                .placeholder(R.mipmap.icon_head_normal3)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCornersTransform(50, RoundedCornersTransform.CornerType.ALL));

        if (type == 1) {
            ll_bar.setVisibility(View.VISIBLE);
        }

        getOrderInfo();
    }

    /**
     * Fetches the order by order_id through a dialog-showing callback; a null data payload leaves
     * every view as laid out. The address is the plain concatenation of province, city, town and
     * street with no separators.
     */
    private void getOrderInfo() {
        MineManager.getInstance().getOrderInfo(order_id, new DialogCallback<BaseResponse<OrderInfoBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<OrderInfoBean>> response) {
                OrderInfoBean bean = response.body().data;
                if (bean != null) {
                    tv_txt.setText(bean.getRealname() + "提交的销售报单");
                    // is_count "1" means approved and "2" under review; any other value, null
                    // included, is shown as rejected.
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
                    tv_owner_tel.setText(bean.getOwner_tel());
                    tv_level_name.setText(bean.getLevel_name());
                    tv_customer_name.setText(bean.getOrder_customer_name());
                    tv_customer_tel.setText(bean.getOrder_customer_tel());
                    tv_customer_adds.setText(bean.getProvince() + bean.getCity() + bean.getTown() + bean.getOrder_customer_add());
                    // Amounts arrive as strings, go through NumberUtils.str2Double and
                    // decimalFormat, and get the yuan suffix, so "2500" becomes "2,500元".
                    tv_total_amount.setText(
                            decimalFormat.format(NumberUtils.str2Double(bean.getTotal_amount())) + "元");
                    tv_gathering.setText(
                            decimalFormat.format(NumberUtils.str2Double(bean.getGathering())) + "元");
                    // setNewData replaces each adapter's whole list, so a repeated load does not
                    // append.
                    mAdapter.setNewData(bean.getItems());
                    checkAdapter.setNewData(bean.getCheck_follow_list());

                    productAdapter.setNewData(bean.getProduct_list());
                }
            }
        });
    }

    /**
     * Binds one form item per row. Types 2 and 8 are image fields shown as a three-column grid of
     * the comma-separated URLs in item_value. Type 5 is a yes/no flag where only "1" reads 是, and
     * all other types show item_value as text.
     */
    private BaseViewAdapter<OrderItem> mAdapter = new BaseViewAdapter<OrderItem>(R.layout.item_deliver_order_info) {
        @Override
        protected void convert(BaseViewHolder helper, OrderItem item) {
            helper.setText(R.id.tv_name, item.getItem_name());
            // setGone takes a visible flag here: the text value shows for every type except 2 and
            // 8, and the image grid shows only for those two.
            helper.setGone(R.id.tv_value, !(item.getType() == 8 || item.getType() == 2));
            helper.setGone(R.id.rv_img, (item.getType() == 8 || item.getType() == 2));

            if (item.getType() == 5) {
                String value = "否";
                if ("1".equals(item.getItem_value())) {
                    value = "是";
                }
                helper.setText(R.id.tv_value, value);
            } else if (item.getType() == 8 || item.getType() == 2) {
                final RecyclerView rv_img = helper.getView(R.id.rv_img);
                rv_img.setLayoutManager(new GridLayoutManager(mContext, 3));
                // Rows are recycled, so the spacing decoration is added only on the first bind of
                // this view; without the check each rebind would stack another 8dp gap. A new
                // layout manager and adapter are still set on every bind.
                if (rv_img.getItemDecorationCount() == 0) {
                    rv_img.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(8, mContext)));
                }
                final ImageEqualAdapter imgAdapter = new ImageEqualAdapter();
                rv_img.setAdapter(imgAdapter);
                // An empty value clears the grid. A value such as "a.jpg,b.jpg" gives two cells,
                // and tapping one opens the viewer on the full list at that index.
                if (TextUtils.isEmpty(item.getItem_value())) {
                    imgAdapter.setNewData(null);
                } else {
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
     * Renders the review timeline. Row 0 is the submission and is labelled submitted whatever its
     * ischeck. Later rows use ischeck "1" for approved and "2" for pending, where the name is
     * replaced by 待处理 and there is no label. Any other value is rejected, with a cross icon.
     */
    private BaseViewAdapter<OrderCheckFollow> checkAdapter = new BaseViewAdapter<OrderCheckFollow>(R.layout.item_deliver_order_follow) {
        @Override
        protected void convert(BaseViewHolder helper, OrderCheckFollow item) {
            helper.setText(R.id.tv_title, item.getJobtitle() + "审核");
            helper.setText(R.id.tv_time, item.getUpdate_time());
            helper.setText(R.id.tv_remark, item.getReason());
            // The remark row is shown only for ischeck "3"; tapping it opens the full reason in a
            // bottom dialog.
            helper.setGone(R.id.ll_remark, TextUtils.equals("3", item.getIscheck()));
            // Connector lines: the top one is hidden on the first row and the bottom one on the
            // last, so a single-entry list shows neither.
            helper.setGone(R.id.line_top, helper.getAdapterPosition() > 0);
            helper.setGone(R.id.line_bottom, helper.getAdapterPosition() < getData().size() - 1);
            ImageView iv_head = (ImageView) helper.getView(R.id.iv_head);
            Glide.with(mContext)
                    .load(ApiManager.createImgURL(item.getHeadimg()))
                    .apply(options)
                    .into(iv_head);
            helper.setText(R.id.tv_realname, item.getRealname());

            TextView tv_type = (TextView) helper.getView(R.id.tv_type);
            ImageView iv_tick = (ImageView) helper.getView(R.id.iv_tick);
            // Reset to the tick first, because a recycled holder may still carry the cross from a
            // rejected row.
            iv_tick.setImageResource(R.mipmap.order_tick);
            if (helper.getAdapterPosition() == 0) {
                tv_type.setText("（已提交）");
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

            LinearLayout ll_remark = (LinearLayout) helper.getView(R.id.ll_remark);
            ll_remark.setOnClickListener(v -> showDialog(item.getReason()));
        }
    };

    /**
     * Bottom dialog showing one review reason, built fresh on each tap; its close icon cancels it.
     */
    private void showDialog(String reason) {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.createDialog(getmActivity(), R.layout.dialog_order_reason2, 1, 0, Gravity.BOTTOM, R.style.dialog_theme2);

        builder.setText(R.id.tv_text, reason);
        builder.setOnClick(R.id.iv_delete, v -> builder.cancle());
    }

    /**
     * Binds read-only product rows; the delete icon is always hidden here.
     */
    private BaseViewAdapter<OrderProductSpec> productAdapter = new BaseViewAdapter<OrderProductSpec>(R.layout.item_order_product) {
        @Override
        protected void convert(BaseViewHolder helper, OrderProductSpec item) {
            helper.setText(R.id.tv_name, item.getProduct_name());
            // A product without a chosen spec takes the first entry of spec_list and writes its
            // spec and id back into the item, so later binds skip this branch.
            if (TextUtils.isEmpty(item.getProduct_spec_id())) {
                item.setSpec(item.getSpec_list().get(0).getSpec());
                item.setProduct_spec_id(item.getSpec_list().get(0).getId());
            }
            // For num 3, spec "A" and remark "B" this builds "3片，A，B"; an empty remark drops the
            // last part.
            String spec = item.getNum() + "片，" + item.getSpec();
            if (!TextUtils.isEmpty(item.getRemark())) {
                spec += "，" + item.getRemark();
            }
            helper.setText(R.id.tv_space, spec);
            GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(4), (ImageView) helper.getView(R.id.iv_cover));

            helper.setGone(R.id.iv_delete, false);
        }
    };

    /**
     * Confirmation dialog for approval. OK closes it and submits status "1" with an empty reason;
     * cancel just closes it.
     */
    private void passDialog() {
        final CommonDialogBuilder sendDialog = new CommonDialogBuilder();
        sendDialog.createDialog(DeliverOrderCheckInfoActivity.this, R.layout.dialog_message2, 0.8f, 0, Gravity.CENTER);

        sendDialog.setText(R.id.tv_title, "确定审核通过吗？");
        sendDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDialog.cancle();
            }
        });
        sendDialog.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDialog.cancle();
                checkOrder("1", "");
            }
        });
    }

    /**
     * Bottom dialog for rejection. Send trims the input and shows a toast instead of submitting
     * when nothing is left; otherwise it closes and submits status "2" with the reason. The
     * keyboard opens after 200 ms, and tv_num tracks the typed length as "n/200".
     */
    private void sendCheck() {
        final CommonDialogBuilder sendDialog = new CommonDialogBuilder();
        sendDialog.createDialog(DeliverOrderCheckInfoActivity.this, R.layout.dialog_check2, 1, 0, Gravity.BOTTOM, R.style.dialog_theme2);

        final EditText et_send = (EditText) sendDialog.getView(R.id.et_send);
        final TextView tv_num = (TextView) sendDialog.getView(R.id.tv_num);
        sendDialog.setOnClick(R.id.tv_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = et_send.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    showToast("请输入拒绝理由");
                } else {
                    sendDialog.cancle();
                    checkOrder("2", reason);
                }
            }
        });

        showKeyboardDelay(et_send, 200);
        et_send.addTextChangedListener(new TextWatcherImp() {
            @Override
            public void afterTextChanged(Editable s) {
                tv_num.setText(s.toString().length() + "/200");
            }
        });
    }

    /**
     * Posts the decision for order_id. Only on success does it show a toast, set RESULT_OK and
     * finish, so a failed request keeps the screen open for another try.
     */
    private void checkOrder(String check_status, String reason) {
        MineManager.getInstance().checkOrderV2(order_id, check_status, reason, new DialogCallback<BaseResponse>(DeliverOrderCheckInfoActivity.this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
                showToast("提交成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
