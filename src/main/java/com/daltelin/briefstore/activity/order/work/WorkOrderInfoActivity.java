/*
 * Shows the details of one reimbursement order, fetched by id, as header fields, a list of order
 * items, a review timeline and a grid of attachment images. Callers start it for a result with an
 * order id and a share background. initData reads those extras, sets up avatar options and
 * requests the order; the success callback fills the text views and all three adapters. When the
 * edit screen returns RESULT_OK, the order is reloaded and isChange is set, so a back press
 * reports RESULT_OK to the caller.
 */
package com.daltelin.briefstore.activity.order.work;

import android.app.Activity;
import android.content.Intent;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.order.pop.ShareWorkPop;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.ImageEqualAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ImageList;
import com.daltelin.briefstore.bean.OrderCheckFollow;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.bean.WorkOrderInfo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.WorkOrderManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.RoundedCornersTransform;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Detail screen for one order. Its two adapters are field initializers, so they exist before
 * initView attaches them to their lists.
 */
public class WorkOrderInfoActivity extends BaseActivity {

    /**
     * Opened with startActivityForResult so the caller can get the RESULT_OK set in onBackPressed.
     * The extra keys must match the ones initData reads.
     */
    public static void newInstance(Activity activity, String order_id, String share_bg, int requestCode) {
        Intent intent = new Intent(activity, WorkOrderInfoActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("share_bg", share_bg);
        activity.startActivityForResult(intent, requestCode);
    }

    private LinearLayout ll_black;
    private TextView tv_bar_title, tv_txt, tv_state, tv_number, tv_realname, tv_time, tv_adds, tv_invite_num,
            tv_fin_num, tv_fin_price, btn_edit, btn_share;
    private RecyclerView rv_img, rv_check, recyclerView;
    private ImageEqualAdapter imgAdapter;
    private RequestOptions options;
    /**
     * Groups thousands and keeps no decimals, so 12345.6 shows as "12,346".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");
    /**
     * Set once an edit comes back with RESULT_OK, and read by onBackPressed to decide the result.
     */
    private boolean isChange;

    private String order_id, share_bg;
    /**
     * Data from the most recent response. It is null until the first load and again if a response
     * carries no data, and the share button checks for that.
     */
    private WorkOrderInfo bean;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_work_order_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_txt = findViewById(R.id.tv_txt);
        tv_state = findViewById(R.id.tv_state);
        tv_number = findViewById(R.id.tv_number);
        tv_realname = findViewById(R.id.tv_realname);
        tv_time = findViewById(R.id.tv_time);
        tv_adds = findViewById(R.id.tv_adds);
        tv_invite_num = findViewById(R.id.tv_invite_num);
        tv_fin_num = findViewById(R.id.tv_fin_num);
        tv_fin_price = findViewById(R.id.tv_fin_price);
        btn_edit = findViewById(R.id.btn_edit);
        btn_share = findViewById(R.id.btn_share);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Puts 16dp between item rows, with no divider after the last row.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)).setAddLastDivider(false));
        recyclerView.setAdapter(mAdapter);

        rv_img = findViewById(R.id.rv_img);
        // Attachment images use a three-column grid with 8dp gaps.
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        rv_img.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(8, this)));
        imgAdapter = new ImageEqualAdapter();
        rv_img.setAdapter(imgAdapter);

        rv_check = findViewById(R.id.rv_check);
        rv_check.setLayoutManager(new LinearLayoutManager(this));
        rv_check.setAdapter(checkAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();

        ll_black.setOnClickListener(v -> onBackPressed());
        // The edit screen gets Constants.REQUEST_CODE, which is the code onActivityResult matches
        // before it reloads.
        btn_edit.setOnClickListener(v -> WorkOrderEditActivity.newInstance(getmActivity(), order_id, Constants.REQUEST_CODE));
        // Does nothing until an order has loaded. add_time is parsed to millis and reformatted as
        // month and day, and the total uses the same grouping as tv_fin_price.
        btn_share.setOnClickListener(v -> { if (bean != null) sharePop(TimeUtils.millis2String(TimeUtils.string2Millis(bean.getAdd_time()), "MM月dd日"),
                bean.getLevel_name() + "-" + bean.getRealname(),
                decimalFormat.format(NumberUtils.str2Double(bean.getFin_price())),
                bean.getFin_num()); });

        imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The list passed on is the ArrayList built in getOrderInfo, so position indexes
                // straight into it.
                ShowImageActivity.newIntent(getmActivity(), (ArrayList<String>) imgAdapter.getData(), position);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("工地开放日报销详情");

        // order_id must be set before getOrderInfo, because the request sends it.
        order_id = getIntent().getStringExtra("order_id");
        share_bg = getIntent().getStringExtra("share_bg");

        // Used by checkAdapter for reviewer avatars: a placeholder and error icon, full disk
        // caching and rounded corners. It must exist before any timeline row binds.
        options = new RequestOptions()
                .error(R.mipmap.icon_head_normal3).placeholder(R.mipmap.icon_head_normal3)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCornersTransform(50, RoundedCornersTransform.CornerType.ALL));

        // Called after options is built, since timeline rows load avatars with it.
        getOrderInfo();
    }

    private void getOrderInfo() {
        // Callback for the detail request. If the body has no data, bean becomes null and the
        // views keep their old content.
        WorkOrderManager.getInstance().getOrderInfo(order_id, new DialogCallback<BaseResponse<WorkOrderInfo>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<WorkOrderInfo>> response) {
                super.onSuccess(response);
                bean = response.body().data;
                if (bean == null) return;
                tv_txt.setText(bean.getRealname() + "提交的工地开放日报销");
                // "1" shows approved in green and "2" shows in review in blue. Any other value,
                // null included, shows refused in red.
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
                tv_number.setText(bean.getSerial_number());
                tv_realname.setText(bean.getRealname());
                String start = bean.getEvent_start_date();
                // Dashes in the start date become dots. An empty or null date skips the replace
                // and is set as it is.
                if (!TextUtils.isEmpty(start)) start = start.replace("-", ".");
                tv_time.setText(start);
                tv_adds.setText(bean.getProvince() + bean.getCity() + bean.getTown() + bean.getEvent_adds());
                tv_invite_num.setText(bean.getInvite_num());
                tv_fin_num.setText(bean.getFin_num());
                tv_fin_price.setText(decimalFormat.format(NumberUtils.str2Double(bean.getFin_price())));

                // The items and the review steps go straight to their adapters. Each adapter's
                // convert decides how a row is drawn.
                mAdapter.setNewData(bean.getItems());
                checkAdapter.setNewData(bean.getCheck_follow_list());

                // Turns the attachment beans into plain path strings for the grid and for the
                // image viewer.
                List<String> imgList = new ArrayList<>();
                for (ImageList img : bean.getAccessory_list())
                    imgList.add(img.getPath());
                imgAdapter.setNewData(imgList);
            }
        });
    }

    /**
     * Renders each order item by its type: a yes/no flag, an image grid, or plain text.
     */
    private BaseViewAdapter<OrderItem> mAdapter = new BaseViewAdapter<OrderItem>(R.layout.item_deliver_order_info) {
        @Override
        protected void convert(BaseViewHolder helper, OrderItem item) {
            helper.setText(R.id.tv_name, item.getItem_name());
            // Types 8 and 2 hide the text value and show the image grid. Every other type does the
            // reverse.
            helper.setGone(R.id.tv_value, !(item.getType() == 8 || item.getType() == 2));
            helper.setGone(R.id.rv_img, (item.getType() == 8 || item.getType() == 2));

            // Type 5 is a flag: value "1" shows 是 and any other value shows 否.
            if (item.getType() == 5) {
                String check = "否";
                if ("1".equals(item.getItem_value())) check = "是";
                helper.setText(R.id.tv_value, check);
            } else if (item.getType() == 8 || item.getType() == 2) {  // 图片上传带分割
                RecyclerView rv_img = helper.getView(R.id.rv_img);
                // Holders are recycled, so the layout manager and adapter are replaced on every
                // bind. The decoration is added only when none is present, so gaps don't stack on
                // reuse.
                rv_img.setLayoutManager(new GridLayoutManager(mContext, 3));
                if (rv_img.getItemDecorationCount() == 0) {
                    rv_img.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(8, mContext)));
                }
                ImageEqualAdapter imgAdapter = new ImageEqualAdapter();
                rv_img.setAdapter(imgAdapter);

                if (TextUtils.isEmpty(item.getItem_value())) {
                    // An empty value clears the grid, so a recycled row shows no leftover images.
                    imgAdapter.setNewData(null);
                } else {
                    // The value is a comma-separated list of paths, so "a.jpg,b.jpg" gives two
                    // cells. A click opens the viewer on this same list.
                    String[] imgs = item.getItem_value().split(",");
                    ArrayList<String> imgList = new ArrayList<>(Arrays.asList(imgs));
                    imgAdapter.setNewData(imgList);

                    imgAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> ShowImageActivity.newIntent(getmActivity(), imgList, position));
                }
            } else {
                // Any other type shows the raw item value.
                helper.setText(R.id.tv_value, item.getItem_value());
            }
        }
    };

    /**
     * Renders the review timeline. Row 0 is the submission, and later rows are review steps styled
     * by their ischeck value.
     */
    private BaseViewAdapter<OrderCheckFollow> checkAdapter = new BaseViewAdapter<OrderCheckFollow>(R.layout.item_deliver_order_follow) {
        @Override
        protected void convert(BaseViewHolder helper, OrderCheckFollow item) {
            helper.setText(R.id.tv_title, item.getJobtitle() + "审核");
            helper.setText(R.id.tv_time, item.getUpdate_time());
            helper.setText(R.id.tv_remark, item.getReason());
            // The reason row shows only when ischeck is "3".
            helper.setGone(R.id.ll_remark, TextUtils.equals("3", item.getIscheck()));
            // The connector lines hide at the ends. With three rows, row 0 keeps only its bottom
            // line and row 2 only its top line.
            helper.setGone(R.id.line_top, helper.getAdapterPosition() > 0);
            helper.setGone(R.id.line_bottom, helper.getAdapterPosition() < getData().size() - 1);
            ImageView iv_head = helper.getView(R.id.iv_head);
            Glide.with(mContext).load(ApiManager.createImgURL(item.getHeadimg())).apply(options).into(iv_head);
            helper.setText(R.id.tv_realname, item.getRealname());

            // The tick icon and green colour are reset on every bind, because the refused branch
            // changes both on recycled rows.
            ImageView iv_tick = helper.getView(R.id.iv_tick);
            iv_tick.setImageResource(R.mipmap.order_tick);
            TextView tv_type = helper.getView(R.id.tv_type);
            tv_type.setTextColor(Color.parseColor("#2BA65C"));

            // The first row is labelled as submitted whatever its ischeck value is.
            if (helper.getAdapterPosition() == 0) {
                tv_type.setText("（已提交）");
                tv_type.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.equals("1", item.getIscheck())) {
                    tv_type.setText("（审核通过）");
                    tv_type.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("2", item.getIscheck())) {
                    // For a pending step ("2"), the reviewer name is replaced with 待处理 and the
                    // label is hidden.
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
            // Opens the reason dialog with this row's own reason text.
            ll_remark.setOnClickListener(v -> showReasonDialog(item.getReason()));
        }
    };

    /**
     * 显示原因（审核拒绝）
     */
    private void showReasonDialog(String reason) {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        // Shown as a full-width dialog anchored to the bottom of the screen.
        builder.createDialog(getmActivity(), R.layout.dialog_order_reason2, 1.0f, 0, Gravity.BOTTOM, R.style.dialog_theme2);
        builder.setText(R.id.tv_text, reason);
        // The close icon cancels the same builder's dialog.
        builder.setOnClick(R.id.iv_delete, v -> builder.cancle());
    }

    private void sharePop(String time, String realname, String total, String num) {
        // The popup gets the share_bg extra read in initData, along with the values passed in.
        ShareWorkPop pop = new ShareWorkPop(this, time, realname, total, num, share_bg);
        pop.show(getWindow().getDecorView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen triggers a reload and marks the order as
        // changed.
        if (RESULT_OK == resultCode && Constants.REQUEST_CODE == requestCode) {
            isChange = true;
            getOrderInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives it.
        if (isChange) setResult(RESULT_OK);
        super.onBackPressed();
    }
}
