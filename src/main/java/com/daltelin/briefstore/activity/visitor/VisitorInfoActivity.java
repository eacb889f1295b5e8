/*
 * Shows an online visitor's profile, covering name, address, gender, age, job, phone, first and
 * last visit times and how they arrived, plus a list of people they introduced. initData reads
 * mp_user_id and fetches OnlineCustomerInfo through VisitorManager; the success callback stores it
 * in info and refreshView copies it into the views. The phone number can be dialed, and both the
 * share button and each introduced entry open VisitorDetailsActivity for a user id. info stays
 * null until the request succeeds, and the dial handler checks for that.
 */
package com.daltelin.briefstore.activity.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.OnlineCustomerInfo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.VisitorManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUiUtils;
import com.lzy.okgo.model.Response;

public class VisitorInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title, tv_realname, tv_address, tv_sex, tv_age, tv_job, tv_tel,
            tv_call, tv_source_p, tv_realname_tag, tv_realname_p, tv_start_time,
            tv_last_time, tv_share_one;
    private RelativeLayout rl_introduce;
    private RecyclerView rv_introduce;

    private String mp_user_id;
    private OnlineCustomerInfo info;


    /**
     * Each row shows the introduced person's avatar, loaded from a URL built by ApiManager with
     * rounded head-image options, together with their nickname and creation time. tv_look_user is
     * registered as a child click target, which is what makes the listener in initListener fire
     * for it.
     */
    BaseViewAdapter<OnlineCustomerInfo.Introduce> mAdapter = new BaseViewAdapter<OnlineCustomerInfo.Introduce>(R.layout.item_visitor_introduce) {
        @Override
        protected void convert(BaseViewHolder helper, OnlineCustomerInfo.Introduce item) {
            ImageView iv_head_img = helper.getView(R.id.iv_head_img);
            GlideUtil.displayImg(getmActivity(),
                    ApiManager.createImgURL(item.getHeadimg()),
                    GlideUtil.getHeadImgRoundOptions(),
                    iv_head_img);
            helper.setText(R.id.tv_name, item.getNickname());
            helper.setText(R.id.tv_time, item.getCreate_time());

            helper.addOnClickListener(R.id.tv_look_user);
        }
    };

    /**
     * 启动访客信息详情界面
     */
    public static void newInstance(Context mContext, String mp_user_id) {
        Intent intent = new Intent(mContext, VisitorInfoActivity.class);
        intent.putExtra("mp_user_id", mp_user_id);
        mContext.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visitor_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);


        tv_realname = (TextView) findViewById(R.id.tv_realname);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_realname_tag = (TextView) findViewById(R.id.tv_realname_tag);
        tv_realname_p = (TextView) findViewById(R.id.tv_realname_p);
        tv_source_p = (TextView) findViewById(R.id.tv_source_p);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_last_time = (TextView) findViewById(R.id.tv_last_time);
        tv_share_one = (TextView) findViewById(R.id.tv_share_one);
        rl_introduce = (RelativeLayout) findViewById(R.id.rl_introduce);
        rv_introduce = (RecyclerView) findViewById(R.id.rv_introduce);
        rv_introduce.setLayoutManager(new LinearLayoutManager(this));
        rv_introduce.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new BaseActivity.OnBackClickListener());
        tv_call.setOnClickListener(this);
        tv_share_one.setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped entry by its own id, not by the id of the visitor on this
                // screen.
                VisitorDetailsActivity.newInstance(getmActivity(), mAdapter.getItem(position).getId());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("访客信息详情");
        mp_user_id = getIntent().getStringExtra("mp_user_id");

        getOnlineCustomerInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call:
                // Dialing is skipped while info has not loaded yet and when the visitor has no
                // phone number.
                if (info != null && !TextUtils.isEmpty(info.getTel())) {
                    SystemUiUtils.startDial(this, info.getTel());
                }
                break;
            case R.id.tv_share_one:
                // Opens the user who shared the link, by p_user_id; refreshView makes this button
                // visible for source "4" and hides it for every source other than "3" and "4".
                VisitorDetailsActivity.newInstance(this, info.getP_user_id());
                break;
        }
    }

    /**
     * 获取访客信息详情
     */
    private void getOnlineCustomerInfo() {
        VisitorManager.getInstance().getOnlineCustomerInfo(mp_user_id, "",
                new DialogCallback<BaseResponse<OnlineCustomerInfo>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<OnlineCustomerInfo>> response) {
                        super.onSuccess(response);
                        info = response.body().data;

                        refreshView();
                    }
                });
    }

    private void refreshView() {
        // Each field is written only when it has a value, and the view is then marked selected; an
        // absent value leaves the view's text and unselected state as the layout defines them.
        if (info == null) return;
        if (!TextUtils.isEmpty(info.getNickname())) {
            tv_realname.setText(info.getNickname());
            tv_realname.setSelected(true);
        }
        if (!TextUtils.isEmpty(info.getAddress())) {
            tv_address.setText(info.getAddress());
            tv_address.setSelected(true);
        }
        // Gender "1" shows male and "2" shows female; any other code leaves the view untouched.
        if ("1".equals(info.getGender())) {
            tv_sex.setText("男");
            tv_sex.setSelected(true);
        } else if ("2".equals(info.getGender())) {
            tv_sex.setText("女");
            tv_sex.setSelected(true);
        }
        // An age of 0 or less counts as unknown; a positive age is turned into text by
        // concatenating it with an empty string.
        if (info.getAge() > 0) {
            tv_age.setText(info.getAge() + "");
            tv_age.setSelected(true);
        }
        if (!TextUtils.isEmpty(info.getJob())) {
            tv_job.setText(info.getJob());
            tv_job.setSelected(true);
        }
        if (!TextUtils.isEmpty(info.getTel())) {
            tv_tel.setText(info.getTel());
            tv_tel.setSelected(true);

            // The call button appears only together with a phone number, and this method never
            // hides it again.
            tv_call.setVisibility(View.VISIBLE);
        }
        tv_start_time.setText(info.getStart_time());
        tv_last_time.setText(info.getLast_time());
        tv_source_p.setText(getSourceStr(info.getSource()));
        // Source "3" shows the referrer's real name, and source "4" shows their nickname and
        // reveals the share button. Any other source hides the referrer label, the referrer name
        // and the share button, so for "3" the share button keeps its layout visibility.
        if ("3".equals(info.getSource())) {
            tv_realname_p.setText(info.getP_realname());
        } else if ("4".equals(info.getSource())) {
            tv_realname_p.setText(info.getP_nickname());
            tv_share_one.setVisibility(View.VISIBLE);
        } else {
            tv_realname_tag.setVisibility(View.GONE);
            tv_realname_p.setVisibility(View.GONE);
            tv_share_one.setVisibility(View.GONE);
        }

        // The adapter receives the list even when it is null or empty, and in that case the
        // introductions section is hidden. Nothing here makes the section visible again, so a
        // non-empty list relies on the layout's default visibility.
        mAdapter.setNewData(info.getIntroduce_list());
        if (info.getIntroduce_list() == null || info.getIntroduce_list().isEmpty()) {
            rl_introduce.setVisibility(View.GONE);
        }
    }

    private String getSourceStr(String source) {
        // Unknown codes fall back to the default label, which is also used for "3" and "5". For
        // example, "4" gives the forwarded-share label, while "9" gives the default.
        String str = "个人分享";
        switch (source) {
            case "1":
                str = "公众号";
                break;
            case "2":
                str = "推文";
                break;
            case "3":
                str = "个人分享";
                break;
            case "5":
                str = "个人分享";
                break;
            case "4":
                str = "转发分享";
                break;
        }
        return str;
    }

}
