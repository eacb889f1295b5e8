/*
 * Loads one case record by follow_id and lets the user set its title and attach images, one image
 * slot at a time, before confirming or discarding it. initData reads the extras and calls
 * getEventCaseFollow. That call fills the title, the type and the per-slot ids, and shows either
 * four slots (type "1") or one. setEnabledBtn enables confirm only when the trimmed title and
 * every id the type needs are present. Each slot opens AddMarketCaseInfoActivity, and a RESULT_OK
 * return sets isChange and reloads. Confirm saves the title and type; backing out goes through a
 * dialog or deleteCase, which deletes the record unless its required images exist.
 */
package com.daltelin.briefstore.activity.campaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.MarketCase;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.widget.dialog.DialogMessage;
import com.lzy.okgo.model.Response;

public class EditMarketCaseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private EditText et_content;
    private TextView tv_num;
    private TextView tv_confirm;
    private TextView tv_type; // 全案例类型

    private RelativeLayout ll_effect; // 实景图/效果图
    private TextView tv_effect_add;
    private RelativeLayout ll_workblank; // 毛坯
    private TextView tv_workblank_add;
    private RelativeLayout ll_effect2; // 效果图
    private TextView tv_effect_add2;
    private RelativeLayout ll_realistic; // 实景图
    private TextView tv_realistic_add;

    /**
     * These ids stay null until a load reports the matching slot; setEnabledBtn and deleteCase
     * test them with TextUtils.isEmpty, so null and "" both count as not added.
     */
    private String effect_id; // 效果图id
    private String workblank_id; // 毛坯id
    private String effect_id2; // 效果图id
    private String realistic_id; // 实景图id

    /**
     * Key for the load, save and delete requests, and passed to every slot page so they work on
     * the same record.
     */
    private String follow_id;

    private boolean isEdit = false; // 是否编辑 false 新建
    /**
     * Null until the first load returns; "1" selects the four-slot layout, and any other value,
     * null included, selects the single-slot layout.
     */
    private String type;

    /**
     * Only ever set to true, never reset; once set, onBackPressed reports RESULT_OK whichever way
     * the page then closes.
     */
    private boolean isChange = false; // 子页面是否返回了修改

    /**
     * Started for result; the caller gets RESULT_OK after a confirm, or after a back-out once a
     * slot page returned RESULT_OK.
     */
    public static void newInstance(Activity from, String follow_id, boolean isEdit, int requestCode) {
        Intent intent = new Intent(from, EditMarketCaseActivity.class);
        intent.putExtra("follow_id", follow_id);
        intent.putExtra("isEdit", isEdit);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_edit_market_case;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);

        et_content = findViewById(R.id.et_content);
        tv_num = findViewById(R.id.tv_num);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_type = findViewById(R.id.tv_type);

        ll_effect = findViewById(R.id.ll_effect);
        tv_effect_add = findViewById(R.id.tv_effect_add);

        ll_workblank = findViewById(R.id.ll_workblank);
        tv_workblank_add = findViewById(R.id.tv_workblank_add);

        ll_effect2 = findViewById(R.id.ll_effect2);
        tv_effect_add2 = findViewById(R.id.tv_effect_add2);

        ll_realistic = findViewById(R.id.ll_realistic);
        tv_realistic_add = findViewById(R.id.tv_realistic_add);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());

        tv_confirm.setOnClickListener(this);

        ll_effect.setOnClickListener(this);
        ll_workblank.setOnClickListener(this);
        ll_effect2.setOnClickListener(this);
        ll_realistic.setOnClickListener(this);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, spaces included, so "ab " shows 3/16 even
                // though setEnabledBtn trims before testing the title.
                int num = s.toString().length();
                tv_num.setText(num + "/16");
                setEnabledBtn();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_effect:
                // Each slot passes its current id, null if nothing was added yet, and the
                // sub-title that getEventCaseFollow later matches on; all four slots share
                // Constants.REQUEST_CODE, so any of them returning RESULT_OK triggers the same
                // reload.
                AddMarketCaseInfoActivity.newInstance(getmActivity(), follow_id, effect_id, "实景图/效果图", Constants.REQUEST_CODE);
                break;
            case R.id.ll_effect2:
                AddMarketCaseInfoActivity.newInstance(getmActivity(), follow_id, effect_id2, "效果图", Constants.REQUEST_CODE);
                break;
            case R.id.ll_realistic:
                AddMarketCaseInfoActivity.newInstance(getmActivity(), follow_id, realistic_id, "实景图", Constants.REQUEST_CODE);
                break;
            case R.id.ll_workblank:
                AddMarketCaseInfoActivity.newInstance(getmActivity(), follow_id, workblank_id, "毛坯图", Constants.REQUEST_CODE);
                break;

            case R.id.tv_confirm:
                editEventCaseFollow();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

        follow_id = getIntent().getStringExtra("follow_id");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            tv_bar_title.setText("编辑全案例");
        } else {
            tv_bar_title.setText("新建全案例");
        }

        // Kept disabled until the load fills type and ids and setEnabledBtn decides.
        tv_confirm.setEnabled(false);
        getEventCaseFollow();
    }

    private void getEventCaseFollow() {
        MarketManager.getInstance().getEventCaseFollow(follow_id, new DialogCallback<BaseResponse<MarketCase>>(EditMarketCaseActivity.this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketCase>> response) {
                super.onSuccess(response);
                MarketCase mc = response.body().data;
                // setText fires afterTextChanged, which runs setEnabledBtn before type and the ids
                // are assigned below, so the later call at the end of onSuccess is what settles
                // the button.
                et_content.setText(mc.getTitle());
                type = mc.getType();

                if ("1".equals(type)) {
                    tv_type.setText("密缝铺贴全案例");
                    ll_effect.setVisibility(View.GONE);
                    ll_workblank.setVisibility(View.VISIBLE);
                    ll_effect2.setVisibility(View.VISIBLE);
                    ll_realistic.setVisibility(View.VISIBLE);

                    // Entries are matched by sub-title; an entry whose sub-title matches none is
                    // ignored, and if two share one, the later entry's id wins.
                    for (MarketCase.Info info : mc.getList()) {
                        if ("毛坯图".equals(info.getSub_title())) {
                            workblank_id = info.getId();
                            tv_workblank_add.setText("已添加");
                        }
                        if ("效果图".equals(info.getSub_title())) {
                            effect_id2 = info.getId();
                            tv_effect_add2.setText("已添加");
                        }
                        if ("实景图".equals(info.getSub_title())) {
                            realistic_id = info.getId();
                            tv_realistic_add.setText("已添加");
                        }
                    }
                } else {
                    tv_type.setText("密缝铺贴效果图");
                    ll_effect.setVisibility(View.VISIBLE);
                    ll_workblank.setVisibility(View.GONE);
                    ll_effect2.setVisibility(View.GONE);
                    ll_realistic.setVisibility(View.GONE);

                    if (mc.getList().isEmpty()) {
                        // 没有加
                        tv_effect_add.setText("未添加");
                    } else {
                        // Only the first list entry is used for the single slot.
                        effect_id = mc.getList().get(0).getId();
                        tv_effect_add.setText("已添加");
                    }
                }

                setEnabledBtn();
            }
        });
    }

    /**
     * Example: type "1", title "A", workblank_id and effect_id2 set, realistic_id null gives
     * disabled; a title of only spaces also gives disabled because it is trimmed to empty.
     */
    private void setEnabledBtn() {
        if ("1".equals(type)) {
            tv_confirm.setEnabled(
                    !(TextUtils.isEmpty(et_content.getText().toString().trim())
                            || TextUtils.isEmpty(workblank_id)
                            || TextUtils.isEmpty(effect_id2)
                            || TextUtils.isEmpty(realistic_id))
            );
        } else {
            tv_confirm.setEnabled(
                    !(TextUtils.isEmpty(et_content.getText().toString().trim())
                            || TextUtils.isEmpty(effect_id))
            );
        }
    }

    // 确定
    private void editEventCaseFollow() {
        // The title is sent untrimmed, although the enable check trims it.
        String title = et_content.getText().toString();
        MarketManager.getInstance().editEventCaseFollow(follow_id, title, type, new DialogCallback<BaseResponse>(EditMarketCaseActivity.this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
                // RESULT_OK tells the caller to refresh.
                setResult(RESULT_OK);
                // Closes the page only on success; on a failed request the page stays open.
                finish();
            }
        });
    }

    // 页面关闭时，没有有效数据则删除全案例
    private void deleteCase() {
        // When every image this type needs is present, this finishes the activity without
        // deleting anything.
        if ("1".equals(type)) {
            // Example: type "1" with workblank_id and effect_id2 set but realistic_id null falls
            // through to the delete below.
            if (!TextUtils.isEmpty(workblank_id)
                    && !TextUtils.isEmpty(effect_id2)
                    && !TextUtils.isEmpty(realistic_id)) {
                finish();
                return;
            }
        } else {
            if (!TextUtils.isEmpty(effect_id)) {
                finish();
                return;
            }
        }

        // The activity is closed in the delete callback, not here, so this path waits for the
        // request to end.
        delEventCaseFollow();
    }

    // 删除全案例
    private void delEventCaseFollow() {
        MarketManager.getInstance().delEventCaseFollow(follow_id, new DialogCallback<BaseResponse>(EditMarketCaseActivity.this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Finishing in onFinish rather than onSuccess closes the page once the delete
                // request ends, whether it succeeded or failed.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading refreshes the slot ids and labels and reruns setEnabledBtn with the new state.
        if (requestCode == Constants.REQUEST_CODE && resultCode == RESULT_OK) {
            isChange = true;
            getEventCaseFollow(); // 获取数据
        }
    }

    /**
     * Created on first use and reused on later back presses.
     */
    DialogMessage cancelDialog;

    @Override
    public void onBackPressed() {
        // Set before choosing a path, so the result stands whether the page closes directly,
        // through the dialog or after a delete.
        if (isChange) setResult(RESULT_OK);

        // Once a load has succeeded type is normally filled, so the direct deleteCase path is
        // reached only for a new record with an empty title before the load returns.
        if (isEdit || !TextUtils.isEmpty(et_content.getText().toString()) || !TextUtils.isEmpty(type)) { // 编辑或已有数据时提示确认
            showCancelDialog();
        } else {
            deleteCase();
        }
    }

    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new DialogMessage(this);
            cancelDialog.setTitle("提示");
            cancelDialog.setContent("页面数据为保存，是否确定退出？");
            cancelDialog.setOkContent("退出");
            cancelDialog.setCancelContent("取消");
            cancelDialog.setCancelColor(getResources().getColor(R.color.color_007AFF));
            cancelDialog.setCancelListener(new DialogMessage.CancelListener() {
                @Override
                public void onOk() {
                    // In edit mode OK just closes and keeps the record; for a new record it goes
                    // through deleteCase, which may delete it.
                    if (isEdit) {
                        finish();
                    } else {
                        deleteCase();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        cancelDialog.show();
    }
}
