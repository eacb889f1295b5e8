/*
 * Shows one member's details and lets the user mark that member as left. The member id arrives in
 * the "tag_user_id" extra and is read in initData. That id is used both to fetch the details and
 * to send the leave request. After the confirmation dialog's OK and a successful request, a tip is
 * shown. Two seconds later the handler sets RESULT_OK and finishes, which tells the caller to
 * reload.
 */
package com.daltelin.briefstore.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.UserBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

/**
 * 员工信息
 */

public class MemberInfoActivity extends BaseActivity {
    private ImageView iv_head_img;
    private TextView tv_name;
    private TextView tv_tel;
    private TextView tv_job;
    private TextView tv_leave;
    private TextView tv_level_name;
    private TextView tv_bar_title;
    private LinearLayout ll_black;

    /**
     * Id read from the intent; changeMemberLeave refuses to send a request when it is null or
     * empty.
     */
    private String member_id;
    private CommonDialogBuilder builder;

    /**
     * Started for a result so the caller learns through RESULT_OK that the member was removed; the
     * extra key must match the one read in initData.
     */
    public static void newIntent(Activity context, String tag_user_id, int requestCode) {
        Intent intent = new Intent(context, MemberInfoActivity.class);
        intent.putExtra("tag_user_id", tag_user_id);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_member_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_head_img = findViewById(R.id.iv_head_img);
        tv_name = findViewById(R.id.tv_name);
        tv_tel = findViewById(R.id.tv_tel);
        tv_job = findViewById(R.id.tv_job);
        tv_leave = findViewById(R.id.tv_leave);
        tv_level_name = findViewById(R.id.tv_level_name);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        ll_black = findViewById(R.id.ll_black);

        tv_bar_title.setText("员工信息");
        ll_black.setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveDialog();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        member_id = getIntent().getStringExtra("tag_user_id");
        getMemberInfo();
    }

    /**
     * 获取某个员工信息
     */
    protected void getMemberInfo() {
        MineManager.getInstance().getMemberInfo(member_id, new DialogCallback<BaseResponse<UserBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<UserBean>> response) {
                UserBean bean = response.body().data;
                // A null data field is handled by the initData(UserBean) overload, which then
                // leaves the views unchanged.
                initData(bean);
            }
        });
    }

    private void initData(UserBean bean) {
        if (bean == null)
            return;

        Glide.with(this)
                .load(ApiManager.createImgURL(bean.getHeadimg(), ApiManager.IMG_T))
                .apply(GlideUtil.getHeadImgRoundOptions())
                .into(iv_head_img);

        tv_name.setText(bean.getRealname());
        tv_tel.setText(bean.getTel());
        tv_job.setText(bean.getType_name());
        tv_level_name.setText(bean.getLevel_name());
    }

    /**
     * Handles every message the same way: it marks the result OK and closes. It is created with
     * the no-argument constructor, so it runs on the looper of the thread that constructs the
     * activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            setResult(Activity.RESULT_OK);
            finish();
        }
    };

    private void showLeaveDialog() {
        // The dialog is built once and reused; later calls only show it again, keeping the same
        // click handlers.
        if (builder == null) {
            builder = new CommonDialogBuilder();
            builder.createDialog(this, R.layout.dialog_message,
                    0, 0, Gravity.CENTER);
            builder.setText(R.id.tv_title, "提示");
            builder.setText(R.id.tv_text, "确定要对员工进行离职操作？");
            builder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.cancle();
                }
            });
            builder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK closes the dialog and then sends the request; cancel only closes it.
                    builder.cancle();
                    changeMemberLeave();
                }
            });
        } else {
            builder.showDialog();
        }
    }

    /**
     * 员工离职
     */
    private void changeMemberLeave() {
        // Guards against a missing id by showing a data error toast instead of sending a request
        // without one.
        if (TextUtils.isEmpty(member_id)) {
            showToast("数据异常");
            return;
        }
        MineManager.getInstance().changeMemberLeave(member_id, new DialogCallback<BaseResponse<String>>(this) {
            @Override
            public void onSuccess(Response response) {
                showTipWindow("离职成功");
                // Waits 2000 ms so the tip stays visible before the handler sets RESULT_OK and
                // finishes; MemberActivity then reloads its list.
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        });
    }
}
