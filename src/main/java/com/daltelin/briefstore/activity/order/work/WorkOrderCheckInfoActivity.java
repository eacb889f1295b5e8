/*
 * Shows one work order's reimbursement details for review and, when opened with type 1, lets the
 * reviewer approve or reject it. initView wires three lists: the dynamic item rows, a three-column
 * grid of attachments, and the approval-history timeline. initData reads the intent extras, builds
 * the avatar image options and starts getOrderInfo. That response fills the header fields and all
 * three adapters. The approve and reject buttons open dialogs that both end in checkOrder, which
 * on success returns RESULT_OK to the caller and closes the screen.
 */
package com.daltelin.briefstore.activity.order.work;

import android.app.Activity;
import android.content.Context;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.ImageEqualAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ImageList;
import com.daltelin.briefstore.bean.OrderCheckFollow;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.bean.WorkOrderInfo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.listener.TextWatcherImp;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.WorkOrderManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.RoundedCornersTransform;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Function: 工单审核详情
 */
public class WorkOrderCheckInfoActivity extends BaseActivity {

    private LinearLayout ll_black, ll_bar;
    private TextView tv_bar_title;
    private TextView tv_txt, tv_state, tv_number, tv_realname,
            tv_time, tv_adds, tv_invite_num, tv_fin_num, tv_fin_price;
    private RecyclerView recyclerView, rv_img, rv_check;
    private TextView btn_pass, btn_unpass;
    private String order_id;

    /**
     * Opening mode read from the intent: only 1 reveals the approve/reject bar, and any other
     * value leaves the bar as the layout defines it. A missing extra falls back to 2.
     */
    private int type = 2;
    /**
     * Groups thousands and drops the fraction, so 12345.6 is shown as "12,346" under
     * DecimalFormat's default half-even rounding.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");

    /**
     * Started for a result so the caller learns through RESULT_OK that a review was submitted.
     * type is passed on to decide whether the action bar appears.
     */
    public static void newInstance(Activity activity, String order_id, int type, int requestCode) {
        Intent intent = new Intent(activity, WorkOrderCheckInfoActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_work_order_check_info;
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

        btn_pass = findViewById(R.id.btn_pass);
        btn_unpass = findViewById(R.id.btn_unpass);
        ll_bar = findViewById(R.id.ll_bar);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)).setAddLastDivider(false));
        // mAdapter and checkAdapter are field initializers, so they already exist when the lists
        // are wired here.
        recyclerView.setAdapter(mAdapter);

        rv_img = findViewById(R.id.rv_img);
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        rv_img.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(8, this)));
        // Created here rather than at declaration. initListener attaches a click listener to it,
        // so that call must come after this one.
        imgAdapter = new ImageEqualAdapter();
        rv_img.setAdapter(imgAdapter);

        rv_check = findViewById(R.id.rv_check);
        rv_check.setLayoutManager(new LinearLayoutManager(this));
        rv_check.setAdapter(checkAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passDialog();
            }
        });
        btn_unpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCheck();
            }
        });
        imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //图片预览
                ShowImageActivity.newIntent(getmActivity(), (ArrayList<String>) imgAdapter.getData(), position);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("工地开放日报销详情");
        order_id = getIntent().getStringExtra("order_id");
        type = getIntent().getIntExtra("type", 2);

        // Built before getOrderInfo is called because checkAdapter applies these options to every
        // avatar when its rows bind. Rows bind only after the response arrives. Avatars get
        // rounded corners and fall back to the default head icon while loading or on error.
        options = new RequestOptions().error(R.mipmap.icon_head_normal3).placeholder(R.mipmap.icon_head_normal3).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCornersTransform(50, RoundedCornersTransform.CornerType.ALL));

        // Only type 1 (reviewer mode) makes the pass/reject bar visible.
        if (type == 1) {
            ll_bar.setVisibility(View.VISIBLE);
        }
        getOrderInfo();
    }

    /**
     * Renders each dynamic form item as a name plus either a text value or a nested image grid,
     * depending on the item's numeric type.
     */
    private BaseViewAdapter<OrderItem> mAdapter = new BaseViewAdapter<OrderItem>(R.layout.item_deliver_order_info) {
        @Override
        protected void convert(BaseViewHolder helper, final OrderItem item) {
            helper.setText(R.id.tv_name, item.getItem_name());
            // BaseViewHolder.setGone shows the view when the flag is true. Types 8 and 2 therefore
            // show only the image grid, and every other type shows only the text value.
            helper.setGone(R.id.tv_value, item.getType() != 8 && item.getType() != 2);
            helper.setGone(R.id.rv_img, item.getType() == 8 || item.getType() == 2);
            if (item.getType() == 5) {
                String value = "否";
                // Type 5 is a yes/no field: "1" shows 是 (yes), and any other value, including
                // null, shows 否 (no).
                if ("1".equals(item.getItem_value())) {
                    value = "是";
                }
                helper.setText(R.id.tv_value, value);
            } else if (item.getType() == 8 || item.getType() == 2) {
                RecyclerView rv_img = helper.getView(R.id.rv_img);
                rv_img.setLayoutManager(new GridLayoutManager(mContext, 3));
                // Rows are recycled, so without this check every rebind would stack another
                // spacing decoration on the same grid.
                if (rv_img.getItemDecorationCount() == 0) {
                    rv_img.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(8, mContext)));
                }
                // A fresh adapter per bind keeps a recycled row from showing the previous item's
                // images. An empty value clears the grid.
                ImageEqualAdapter imgAdapter = new ImageEqualAdapter();
                rv_img.setAdapter(imgAdapter);
                if (TextUtils.isEmpty(item.getItem_value())) {
                    imgAdapter.setNewData(null);
                } else {
                    // The value is a comma-separated list of image URLs, so "a,b" yields two
                    // images. The preview receives the same list.
                    String[] imgs = item.getItem_value().split(",");
                    final ArrayList<String> imgList = new ArrayList<>(Arrays.asList(imgs));
                    imgAdapter.setNewData(imgList);
                    imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            //图片预览
                            ShowImageActivity.newIntent(getmActivity(), imgList, position);
                        }
                    });
                }
            } else {
                helper.setText(R.id.tv_value, item.getItem_value());
            }
        }
    };

    private void getOrderInfo() {
        WorkOrderManager.getInstance().getOrderInfo(order_id, new DialogCallback<BaseResponse<WorkOrderInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<WorkOrderInfo>> response) {
                super.onSuccess(response);
                WorkOrderInfo bean = response.body().data;
                if (bean != null) {
                    tv_txt.setText(bean.getRealname() + "提交的工地开放日报销");
                    // is_count "1" shows approved in green and "2" shows under review in blue.
                    // Anything else, including null, is shown as rejected in red.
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
                    // Each hyphen in the date becomes a dot. The check keeps replace from being
                    // called on a null or empty date.
                    if (!TextUtils.isEmpty(start)) {
                        start = start.replace("-", ".");
                    }
                    String end = bean.getEvent_end_date();
                    if (!TextUtils.isEmpty(end)) {
                        end = end.replace("-", ".");
                    }
                    tv_time.setText(start + " - " + end);

                    // Province, city, town and street address are joined with no separator.
                    tv_adds.setText(bean.getProvince() + bean.getCity() + bean.getTown() + bean.getEvent_adds());
                    tv_invite_num.setText(bean.getInvite_num());
                    tv_fin_num.setText(bean.getFin_num());
                    // fin_price arrives as a string, is parsed to a double and is then formatted
                    // with the thousands pattern above.
                    tv_fin_price.setText(decimalFormat.format(NumberUtils.str2Double(bean.getFin_price())));
                    mAdapter.setNewData(bean.getItems());
                    checkAdapter.setNewData(bean.getCheck_follow_list());

                    List<String> imgList = new ArrayList<>();
                    // Only each attachment's path is kept. The ArrayList built here is what the
                    // preview click listener casts back.
                    for (ImageList img : bean.getAccessory_list()) {
                        imgList.add(img.getPath());
                    }
                    imgAdapter.setNewData(imgList);
                }
            }
        });
    }

    private ImageEqualAdapter imgAdapter;

    /**
     * Draws the approval history as a vertical timeline: position 0 is the submitter and later
     * rows are the reviewers.
     */
    private BaseViewAdapter<OrderCheckFollow> checkAdapter = new BaseViewAdapter<OrderCheckFollow>(R.layout.item_deliver_order_follow) {
        @Override
        protected void convert(BaseViewHolder helper, final OrderCheckFollow item) {
            helper.setText(R.id.tv_title, item.getJobtitle() + "审核");
            helper.setText(R.id.tv_time, item.getUpdate_time());
            helper.setText(R.id.tv_remark, item.getReason());
            // The reason row appears only when the status is "3". The trailing note lists the
            // status codes.
            helper.setGone(R.id.ll_remark, TextUtils.equals("3", item.getIscheck()));// 1 通过  2 待审核  其他 拒绝
            // The top connector is hidden on the first row and the bottom connector on the last,
            // so the line runs only between entries. A single entry shows neither.
            helper.setGone(R.id.line_top, helper.getAdapterPosition() > 0);
            helper.setGone(R.id.line_bottom, helper.getAdapterPosition() < getData().size() - 1);
            ImageView iv_head = helper.getView(R.id.iv_head);
            Glide.with(mContext).load(ApiManager.createImgURL(item.getHeadimg()))
                    .apply(options).into(iv_head);
            helper.setText(R.id.tv_realname, item.getRealname());
            final ImageView iv_tick = helper.getView(R.id.iv_tick);
            // Reset on every bind because a recycled row may still carry the cross icon from a
            // rejected entry.
            iv_tick.setImageResource(R.mipmap.order_tick);
            TextView tv_type = helper.getView(R.id.tv_type);
            // The first row is always labelled submitted, whatever its status value.
            if (helper.getAdapterPosition() == 0) {
                tv_type.setText("（已提交）");
                tv_type.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.equals("1", item.getIscheck())) {
                    tv_type.setText("（审核通过）");
                    tv_type.setTextColor(Color.parseColor("#2BA65C"));
                    tv_type.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("2", item.getIscheck())) {
                    // A pending reviewer ("2") has the name replaced by 待处理 (pending) and no
                    // status tag.
                    helper.setText(R.id.tv_realname, "待处理");
                    tv_type.setVisibility(View.GONE);
                } else {
                    tv_type.setText("（审核不通过）");
                    tv_type.setTextColor(Color.parseColor("#EE463C"));
                    tv_type.setVisibility(View.VISIBLE);
                    // Every status other than "1" and "2" falls here and gets the red not-approved
                    // tag and the cross icon.
                    iv_tick.setImageResource(R.mipmap.order_cross);
                }
            }
            //拒绝原因
            LinearLayout ll_remark = helper.getView(R.id.ll_remark);
            // Tapping the reason row opens the full rejection reason in the bottom dialog.
            ll_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReasonDialog(item.getReason());
                }
            });
        }
    };

    /**
     * 查看拒绝原因
     *
     * @param reason
     */
    private void showReasonDialog(String reason) {
        // A full-width sheet anchored at the bottom of the screen that shows the reason text. The
        // delete icon closes it.
        final CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.createDialog(getmActivity(), R.layout.dialog_order_reason2, 1f, 0f, Gravity.BOTTOM,
                R.style.dialog_theme2);//底部弹出
        builder.setText(R.id.tv_text, reason);
        builder.setOnClick(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancle();
            }
        });
    }

    /**
     * 审核通过弹框
     */
    private void passDialog() {
        final CommonDialogBuilder sendDialog = new CommonDialogBuilder();
        sendDialog.createDialog(this, R.layout.dialog_message2, 0.8f, 0f, Gravity.CENTER);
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
                // Approval sends status "1" with an empty reason. These submit codes differ from
                // the display codes, where rejection is "3".
                checkOrder("1", "");
            }
        });
    }

    /**
     * 审核拒绝
     */
    private void sendCheck() {
        final CommonDialogBuilder sendDialog = new CommonDialogBuilder();
        sendDialog.createDialog(this, R.layout.dialog_check2, 1f, 0f, Gravity.BOTTOM, R.style.dialog_theme2);//底部弹出
        final EditText et_send = sendDialog.getView(R.id.et_send);
        final TextView tv_num = sendDialog.getView(R.id.tv_num);
        sendDialog.setOnClick(R.id.tv_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = et_send.getText().toString().trim();
                // The text is trimmed first, so a whitespace-only reason is rejected with a toast
                // and the dialog stays open.
                if (TextUtils.isEmpty(msg)) {
                    showToast("请输入拒绝理由");
                    return;
                }
                sendDialog.cancle();
                // Rejection sends status "2" with the typed reason, after the dialog is closed.
                checkOrder("2", msg);
            }
        });
        showKeyboardDelay(et_send, 200);
        et_send.addTextChangedListener(new TextWatcherImp() {
            @Override
            public void afterTextChanged(Editable s) {
                // Live counter of the typed length against 200. Twelve characters show "12/200".
                tv_num.setText(s.toString().length() + "/200");
            }
        });
    }

    /**
     * Submits the review for order_id. On success it toasts, sets RESULT_OK so the caller can
     * refresh, and finishes.
     */
    private void checkOrder(String check_status, String reason) {
        WorkOrderManager.getInstance().checkOrder(order_id, check_status, reason, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
                showToast("提交成功");
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    private RequestOptions options;

}
