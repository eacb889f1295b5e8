/*
 * Collects a title and a case type for a new case under an event, then creates it on the server.
 * newInstance starts the screen for a result and passes event_id, which initView reads back. As
 * the user types and picks from a two-entry wheel, the confirm button is enabled only when both
 * the text and the type are set. On a successful create, the screen opens the editor for the
 * returned follow id, reports RESULT_OK and closes. Pressing back after entering anything asks for
 * confirmation before leaving.
 */
package com.daltelin.briefstore.activity.campaign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.MarketCaseID;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.widget.dialog.DialogMessage;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:新建全案例，类型
 */
public class AddMarketCaseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private EditText et_content;
    private TextView tv_num;
    private TextView tv_confirm;
    private TextView tv_type;
    /**
     * Code sent to the server, "1" or "2", set only by the picker callback; it stays null until
     * the first pick, which keeps confirm disabled.
     */
    private String type;
    /**
     * Picker indexes map straight into this list, so the order matters: index 1 yields type "1"
     * and index 0 yields "2".
     */
    private List<String> typeList = new ArrayList<>();
    private String event_id;

    /**
     * Uses startActivityForResult so the caller's onActivityResult gets RESULT_OK after a
     * successful create; the "event_id" key must match the one read in initView.
     */
    public static void newInstance(Activity activity,
                                   String event_id, int request) {
        Intent intent = new Intent(activity, AddMarketCaseActivity.class);
        intent.putExtra("event_id", event_id);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_market_case;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_type = (TextView) findViewById(R.id.tv_type);

        tv_bar_title.setText("新建全案例");
        // Starts disabled because neither the text nor the type is set yet.
        tv_confirm.setEnabled(false);

        event_id = getIntent().getStringExtra("event_id");
        typeList.add("密缝铺贴效果图");
        typeList.add("密缝铺贴全案例");
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_type.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Builds the counter from the current character count, so five characters show
                // "5/16".
                int length = s.toString().length();
                tv_num.setText(length + "/16");
                // Same check as in the picker callback, since either input may be filled last;
                // text made only of spaces still counts as non-empty here.
                tv_confirm.setEnabled(!TextUtils.isEmpty(et_content.getText().toString())
                        && !TextUtils.isEmpty(type));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                // Closes the soft keyboard before the picker appears over the bottom of the
                // screen.
                hiddenKeyboard();
                showTypeDialog();
                break;
            case R.id.tv_confirm:
                addEventCaseFollow();
                break;
            default:
                break;
        }
    }

    private void addEventCaseFollow() {
        // Sends event_id, the untrimmed text and the type code; everything after a successful
        // reply happens in onSuccess.
        MarketManager.getInstance().addEventCaseFollow(event_id, et_content.getText().toString(),
                type, new DialogCallback<BaseResponse<MarketCaseID>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<MarketCaseID>> response) {
                        super.onSuccess(response);
                        // The follow id from the reply is what the editor screen is opened with.
                        MarketCaseID marketCaseID = response.body().data;
                        EditMarketCaseActivity.newInstance(getmActivity(),
                                marketCaseID.getFollow_id(), false,
                                Constants.REQUEST_CODE);
                       // The result is set before finish so the caller receives RESULT_OK once
                       // this screen closes.
                       setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    public void showTypeDialog() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String type_name = typeList.get(options1);
                tv_type.setText(type_name);
                if ("密缝铺贴全案例".equals(type_name)) {
                    type = "1";
                } else {
                    type = "2";
                }
                // Rechecks enablement in case the text was entered before the type was picked.
                tv_confirm.setEnabled(!TextUtils.isEmpty(et_content.getText().toString())
                        && !TextUtils.isEmpty(type));
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center)) //设置选中项文字颜色
                .setTextColorOut(getResources().getColor(R.color.color_picker_out)) //设置没有被选中项文字的颜色
                .isCenterLabel(false)//是否只显示中间选中项的label
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        // Only the first wheel gets data, so option2 and options3 in the callback are not used.
        pvOptions.setTitleText("选择案例类型");
        pvOptions.setPicker(typeList, null, null);
        //弹出窗
        pvOptions.show();
    }



    /**
     * Created lazily on the first back press and then reused, so its texts and listener are set
     * only once.
     */
    DialogMessage cancelDialog;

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
                    // Leaves the screen without creating anything; onCancel does nothing, so the
                    // user stays on the page.
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
            cancelDialog.show();
        } else {
            cancelDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when the trimmed text is empty and the type label has no text; once
        // the picker has filled the label, back always shows the dialog.
        if (TextUtils.isEmpty(et_content.getText().toString().trim())
                && TextUtils.isEmpty(tv_type.getText().toString())) {
            super.onBackPressed();
        } else {
            showCancelDialog();
        }
    }
}
