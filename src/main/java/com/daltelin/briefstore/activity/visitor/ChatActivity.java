/*
 * Lists chat contacts with unread counts and last messages, optionally filtered by a nickname
 * search, and opens ChatMassageActivity for a tapped contact. The list is fetched through
 * VisitorManager with the current searchtxt on every resume, every time the search changes or is
 * cleared, and every time the IM client reports incoming messages. The activity is registered as
 * an EMClient message listener only between onResume and onPause, and message events go through a
 * Handler that reloads the list. The search text is edited in ContentSearchActivity and comes back
 * through onActivityResult.
 */
package com.daltelin.briefstore.activity.visitor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ContentSearchActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.VisitorChat;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.emchat.HXIMHelper;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.VisitorManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

import java.util.List;

public class ChatActivity extends BaseActivity implements EMMessageListener {

    /**
     * Request code for the search screen; onActivityResult only accepts results tagged with it.
     */
    private final int REQUEST_CODE = 0x1011;
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RelativeLayout rl_search;
    private TextView tv_search_tag;
    private TextView tv_search_result;
    private RecyclerView recyclerView;
    /**
     * Empty means no filter; it is sent with every list request and also decides what back does.
     */
    private String searchtxt = "";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(true);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        rl_search = findViewById(R.id.rl_search);
        tv_search_tag = findViewById(R.id.tv_search_tag);
        tv_search_result = findViewById(R.id.tv_search_result);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration());
        recyclerView.setAdapter(mAdapter);

        // The adapter shows this view whenever the bound list is empty, including after a search
        // with no matches.
        mAdapter.setEmptyView(getEmptyView());

        tv_bar_title.setText("咨询记录");
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                isChange = true;
                VisitorChat info = mAdapter.getItem(position);
                ChatMassageActivity.newInstance(getmActivity(), info.getIm_id(), info.getHeadimg(), info.getNickname());
            }
        });
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current search so the search screen can start from it, along with
                // hint text for its input field.
                ContentSearchActivity.newInstance(getmActivity(), searchtxt, "请输入昵称", REQUEST_CODE);
            }
        });
        // Logs into the IM service through HXIMHelper once, while the views are being set up.
        HXIMHelper.getInstance().login();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    BaseViewAdapter<VisitorChat> mAdapter = new BaseViewAdapter<VisitorChat>(R.layout.item_visitor_chat) {
        @Override
        protected void convert(BaseViewHolder helper, VisitorChat item) {
            ImageView iv_head = helper.getView(R.id.iv_head);
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), iv_head);

            helper.setText(R.id.tv_time, item.getLast_time());
            // Badge rules: more than 9 unread shows iv_circle and hides the number, 1 to 9 shows
            // the number and hides the circle, and 0 hides both. With 12 unread the message line
            // is prefixed with the count; with 5 it shows the last message alone.
            helper.setGone(R.id.iv_circle, item.getUnread_num() > 9);
            helper.setGone(R.id.tv_num, item.getUnread_num() < 10 && item.getUnread_num() > 0);
            helper.setText(R.id.tv_num, item.getUnread_num() + "");
            if (item.getUnread_num() > 9) {
                helper.setText(R.id.tv_msg, String.format("[%s条] %s", item.getUnread_num(), item.getLast_msg()));
            } else {
                helper.setText(R.id.tv_msg, item.getLast_msg());
            }

            TextView tv_nickname = helper.getView(R.id.tv_nickname);
            // A null or empty nickname gets placeholder text in grey instead of the dark colour.
            if (!TextUtils.isEmpty(item.getNickname())) {
                tv_nickname.setText(item.getNickname());
                tv_nickname.setTextColor(Color.parseColor("#2A2A2A"));
            } else {
                tv_nickname.setText("未授权微信昵称");
                tv_nickname.setTextColor(Color.parseColor("#9B9B9B"));
            }
        }
    };

    // Reloads the contact list on the main thread when a message arrives
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getContactList();
        }
    };

    private boolean isChange = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes unread counts after returning from a chat or
        // the search screen.
        getContactList();
        // Registered only while resumed, so messages arriving while paused trigger no reload; the
        // next onResume reload covers them.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    private void getContactList() {
        VisitorManager.getInstance().getContactList(searchtxt, new DialogCallback<BaseResponse<ListBean<VisitorChat>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<VisitorChat>>> response) {
                // Replaces the whole list with the response's list.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With no active search, back leaves with RESULT_OK. With a search active, the first back
        // clears the filter, restores the search hint and reloads, and a second back leaves.
        if (TextUtils.isEmpty(searchtxt)) {
            setResult(RESULT_OK);
            super.onBackPressed();
        } else {
            searchtxt = "";
            tv_search_tag.setVisibility(View.VISIBLE);
            tv_search_result.setVisibility(View.GONE);
            getContactList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled results and a null intent are ignored; a returned empty
        // search acts like clearing the filter.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            searchtxt = data.getStringExtra("search");
            tv_search_result.setText(searchtxt);
            if (TextUtils.isEmpty(searchtxt)) {
                tv_search_tag.setVisibility(View.VISIBLE);
                tv_search_result.setVisibility(View.GONE);
            } else {
                tv_search_tag.setVisibility(View.GONE);
                tv_search_result.setVisibility(View.VISIBLE);
            }
            getContactList();
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        isChange = true;
        // The IM SDK may call this off the main thread, so the reload is posted to the handler
        // rather than touching views here.
        handler.sendEmptyMessage(0);
    }

    /**
     * The remaining message events need no list refresh here.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }
}
