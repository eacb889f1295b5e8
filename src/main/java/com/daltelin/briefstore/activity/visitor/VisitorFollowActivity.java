/*
 * Shows the follow-up records of one visitor and lets the user open an editor for a record or a
 * screen to add a new one. newInstance packs the visitor's id, name, phone and address into the
 * Intent, and initView reads them back before loading the list through VisitorManager, so the
 * extra keys in both places must match. Both record screens receive the same customer fields. When
 * a child screen returns RESULT_OK with Constants.REQUEST_CODE, the list is reloaded and RESULT_OK
 * is passed on to this activity's own caller.
 */
package com.daltelin.briefstore.activity.visitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.FollowAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FollowRecord;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.VisitorManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.lzy.okgo.model.Response;

/**
 * 描述：访客跟进记录
 **/
public class VisitorFollowActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title, tv_add_follow;
    private RecyclerView recyclerView;

    private FollowAdapter followAdapter;
    private String mp_user_id, customer_name, customer_tel, customer_addr;

    /**
     * Started for result so the opener can learn, through RESULT_OK, that the follow-up list
     * changed here. The phone number travels under the key "customer_tal", and initView reads it
     * with the same spelling, so changing one side alone loses the number.
     */
    public static void newInstance(Activity activity, String mp_user_id, String customer_name, String customer_tel, String customer_addr, int requestCode) {
        Intent intent = new Intent(activity, VisitorFollowActivity.class);
        intent.putExtra("mp_user_id", mp_user_id);
        intent.putExtra("customer_name", customer_name);
        intent.putExtra("customer_tal", customer_tel);
        intent.putExtra("customer_addr", customer_addr);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visitor_follow;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_add_follow = (TextView) findViewById(R.id.tv_add_follow);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Items are separated by a 12 dp gap converted to pixels, with one also added above the
        // first item.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)).setAddTopDivider(true));
        followAdapter = new FollowAdapter();
        recyclerView.setAdapter(followAdapter);

        tv_bar_title.setText("跟进记录");
        // Extras are read before getFollowList runs because the request needs mp_user_id; a
        // missing extra yields null.
        mp_user_id = getIntent().getStringExtra("mp_user_id");
        customer_name = getIntent().getStringExtra("customer_name");
        customer_tel = getIntent().getStringExtra("customer_tal");
        customer_addr = getIntent().getStringExtra("customer_addr");

        getFollowList();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_add_follow.setOnClickListener(this);

        // A tap on any child view that FollowAdapter registers for clicks opens the editor for the
        // record at that position, along with the customer fields and an empty fourth argument,
        // matching what the add screen receives.
        followAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FollowRecord followRecord = followAdapter.getItem(position);
                EditFollowActivity.newInstance(getmActivity(), followRecord, mp_user_id,
                        "", customer_name, customer_tel, customer_addr);
            }
        });
    }

    private void getFollowList() {
        VisitorManager.getInstance().getFollowListV2(mp_user_id,
                new DialogCallback<BaseResponse<ListBean<FollowRecord>>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<ListBean<FollowRecord>>> response) {
                        // setNewData replaces the whole list instead of appending, so fetching
                        // again after an edit does not duplicate rows.
                        followAdapter.setNewData(response.body().data.getList());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_follow:
                AddFollowActivity.newInstance(this, mp_user_id, "",
                        customer_name, customer_tel, customer_addr);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK and Constants.REQUEST_CODE count; the result is forwarded
        // first so this screen's opener also learns of the change, then the list is fetched again.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE) {
            setResult(RESULT_OK);
            getFollowList();
        }
    }



}
