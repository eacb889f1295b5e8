/*
 * Registers a new account from a phone number, SMS code, password, name, job title and store. Text
 * watchers and the consent checkbox call setBtnEnabled after every change, and it turns the
 * register button on only when all inputs are filled and the password is alphanumeric. The click
 * handler then repeats stricter checks and shows a toast for the first one that fails. The job
 * title comes from a picker filled by a list that is fetched on first use and cached. The store
 * arrives as a LevelList event from LevelListActivity over EventBus. Registration needs the
 * consent box checked or confirmation in the privacy dialog, and on success opens AuditActivity.
 */
package com.daltelin.briefstore.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.WebViewActivity;
import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.JobTitle;
import com.daltelin.briefstore.bean.LevelList;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.SuperTextView;
import com.daltelin.briefstore.widget.dialog.PrivacyDialog;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdtPhoneNum;
    private SuperTextView mTvGetCode;
    private EditText mEdtCode;
    private EditText mEdtPwd;
    private TextView mEdtJob;
    private TextView mEdtShop;
    private EditText mEdtName;
    private Button btn_register;
    private CheckBox cb_record;
    /**
     * Both start empty and are set only by a store event or a picker selection; an empty value
     * means nothing has been chosen yet, which keeps the button disabled.
     */
    private String level_id = "";
    private String job = "";
    /**
     * The picker is built once on first use and reused; mJobList caches the fetched titles, so the
     * network call happens only while it is still null.
     */
    private OptionsPickerView<JobTitle> pvOptions;
    private List<JobTitle> mJobList;
    private Map<String,Object> map;
    /**
     * Same 60 s countdown as the reset screen, but it also greys the text and stroke while
     * counting and restores the blue in onFinish; e.g. 59999 ms left shows 59 before the resend
     * suffix.
     */
    private CountDownTimer downTimer = new CountDownTimer(60*1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if(mTvGetCode!=null){
                mTvGetCode.setEnabled(false);
                mTvGetCode.setTextColor(Color.parseColor("#DBDBDB"));
                mTvGetCode.setStrokeColor(Color.parseColor("#DBDBDB"));
                mTvGetCode.setText(String.format("%ss重新发送", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("发送验证码");
            mTvGetCode.setTextColor(Color.parseColor("#003784"));
            mTvGetCode.setStrokeColor(Color.parseColor("#003784"));
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        mEdtPhoneNum = (EditText) findViewById(R.id.edt_phone_num);
        mTvGetCode = (SuperTextView) findViewById(R.id.tv_get_code);
        mEdtCode = (EditText) findViewById(R.id.edt_code);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        mEdtJob = (TextView) findViewById(R.id.edt_job);
        mEdtShop = (TextView) findViewById(R.id.edt_shop);
        mEdtName = (EditText) findViewById(R.id.edt_user_name);
        btn_register = (Button) findViewById(R.id.btn_register);
        cb_record = (CheckBox) findViewById(R.id.cb_record);
        // Starts disabled; only setBtnEnabled turns it on.
        btn_register.setEnabled(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvGetCode.setOnClickListener(this);
        mEdtJob.setOnClickListener(this);
        mEdtShop.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        mEdtPhoneNum.addTextChangedListener(new StatusListener());
        // This watcher re-runs setBtnEnabled on each countdown tick as the label changes; the
        // label is not one of the checked inputs, so the outcome depends only on the other fields.
        mTvGetCode.addTextChangedListener(new StatusListener());
        mEdtCode.addTextChangedListener(new StatusListener());
        mEdtPwd.addTextChangedListener(new StatusListener());
        mEdtName.addTextChangedListener(new StatusListener());
        // Toggling consent re-evaluates the button, although consent is not one of setBtnEnabled's
        // conditions.
        cb_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBtnEnabled();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                getSmsCode();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_register:
                String phoneNum = mEdtPhoneNum.getText().toString();
                String code = mEdtCode.getText().toString();
                String pwd = mEdtPwd.getText().toString();
                String name = mEdtName.getText().toString();
                // Here the phone must be exactly 11 characters, unlike the non-empty check in
                // setBtnEnabled; e.g. 10 digits enable the button but are rejected on tap.
                if (TextUtils.isEmpty(phoneNum) || phoneNum.length()!=11) {
                    ToastUtil.showToastSHORT("请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToastSHORT("请输入验证码");
                    return;
                }
                // Requires at least six ASCII letters or digits: abc12 fails on length, abc123
                // passes, abc_123 fails the pattern.
                if(!isLetterOrDigit(pwd)||pwd.length()<6){
                    ToastUtil.showToastSHORT("密码格式不正确，请输入至少6位英文字母或数字");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToastSHORT("请输入姓名");
                    return;
                }
                if(TextUtils.isEmpty(job)){
                    ToastUtil.showToastSHORT("请选择个人职能");
                    return;
                }
                if(TextUtils.isEmpty(level_id)){
                    ToastUtil.showToastSHORT("请选择所属门店");
                    return;
                }
                // Without consent the dialog is built; its onCheck runs register(), which rereads
                // all fields.
                if(!cb_record.isChecked()){
                    showPrivacyDialog();
                    return;
                }
                register();
                break;
            case R.id.edt_job:
                selectJob();
                break;
            case R.id.edt_shop:
                LevelListActivity.newIntent(getmActivity());
                break;
            case R.id.tv_privacy:
                WebViewActivity.newIntent(this, ApiServer.POLICY,"隐私政策");
                break;
            case R.id.tv_protocol:
                WebViewActivity.newIntent(this, ApiServer.PROTOCOL,"用户服务协议");
                break;
        }
    }

    private void showPrivacyDialog(){
        new PrivacyDialog(this) {
            @Override
            public void onCheck() {
                register();
            }
        };
    }

    /**
     * Reads the fields again rather than reusing the click handler's values, so the dialog path
     * sends whatever the inputs hold at that moment; the phone number fills both of the first two
     * arguments.
     */
    private void register(){
        String phoneNum = mEdtPhoneNum.getText().toString();
        String code = mEdtCode.getText().toString();
        String pwd = mEdtPwd.getText().toString();
        String name = mEdtName.getText().toString();
        LoginManager.getInstance().register(phoneNum, phoneNum, pwd, name,
                level_id, code, job, new DialogCallback<BaseResponse>(getmActivity()) {

                    @Override
                    public void onSuccess(Response response) {
                        // The server's message is shown as the toast; this activity stays in the
                        // back stack under AuditActivity.
                        BaseResponse baseRespone =
                                (BaseResponse) response.body();
                        ToastUtil.showToastSHORT(baseRespone.msg);
                        startActivity(new Intent(getmActivity(), AuditActivity.class));
                    }
                });
    }

    /**
     * For a non-empty string the regex alone decides the result, since any ASCII letter or digit
     * also passes Character.isLetterOrDigit; an empty string returns false because the loop never
     * sets the flag.
     */
    private boolean isLetterOrDigit(String str) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含字母或数字
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLetterOrDigit(str.charAt(i))) {   //判断每一个字符是否为字母或数字
                isDigit = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        return isDigit && str.matches(regex);
    }

    private void setBtnEnabled() {
        String phoneNum = mEdtPhoneNum.getText().toString();
        String code = mEdtCode.getText().toString();
        String pwd = mEdtPwd.getText().toString();
        String name = mEdtName.getText().toString();
        // Does not check phone length, password length or consent, so e.g. a one-character
        // alphanumeric password enables the button, and the six-character rule is enforced only on
        // tap.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(code) && isLetterOrDigit(pwd) && !TextUtils.isEmpty(name)&&!TextUtils.isEmpty(job)&&!TextUtils.isEmpty(level_id)) {
            btn_register.setEnabled(true);
        } else {
            btn_register.setEnabled(false);
        }
    }

    private void selectJob() {
        if (mJobList != null) {
            showJobPick();
        } else {
            // Fetches the titles, caches the list and opens the picker on success; a failed
            // request leaves mJobList null, so the next tap retries.
            PublicManager.getInstance().getJobTitle(new DialogCallback<BaseResponse<ListBean<JobTitle>>>(getmActivity()) {
                @Override
                public void onSuccess(Response<BaseResponse<ListBean<JobTitle>>> response) {
                    mJobList = response.body().data.getList();
                    showJobPick();
                }
            });
        }
    }


    private void showJobPick() {
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes mJobList, the same list given to setPicker, so the chosen
                    // row maps straight to its title.
                    job = mJobList.get(options1).getJobtitle();
                    mEdtJob.setText(job);
                    setBtnEnabled();
                }
            })
                    .setOptionsSelectChangeListener((options1, options2, options3) -> {
                            })
                    .setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setSubCalSize(15)//确定和取消文字大小
                    .setTitleSize(18)//标题文字大小
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(getResources().getColor(R.color.color_picker_center))//确定按钮文字颜色
                    .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                    .setTitleBgColor(Color.WHITE)//标题背景颜色
                    .setBgColor(Color.WHITE)//滚轮背景颜色
                    .setContentTextSize(18)//滚轮文字大小
                    .setTextColorCenter(getResources().getColor(R.color.color_picker_center))//设置选中项文字颜色
                    .setTextColorOut(getResources().getColor(R.color.color_picker_out))//设置没有被选中项文字的颜色
                    .isCenterLabel(false)
                    .setCyclic(false, false, false)//循环与否
                    .setSelectOptions(0)//设置默认选中项
                    .setOutSideCancelable(false)//点击外部不dismiss
                    .isDialog(false)
                    .isRestoreItem(true)
                    .build();
        }
        // The list is set again before each show, with no second or third level.
        if (mJobList != null) {
            pvOptions.setPicker(mJobList, null, null);
            pvOptions.show();
        }
    }

    private void getSmsCode() {
        String phoneNum = mEdtPhoneNum.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            ToastUtil.showToastSHORT("请输入手机号");
            return;
        }
        // Registration uses type "1"; the countdown starts only after a successful response.
        LoginManager.getInstance().getSms(phoneNum, "1", new DialogCallback<BaseResponse<Void>>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {
                downTimer.start();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded by isRegistered because EventBus throws when a subscriber registers twice, and
        // this can run on every resume and pause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Receives the store chosen in LevelListActivity on the main thread; the id is turned into a
     * string by concatenation, e.g. 7 becomes "7", and the name fills the store field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LevelList event) {
        if (event == null) {
            return;
        }
        level_id = ""+event.getLevel_id();
        mEdtShop.setText(event.getLevel_name());
        setBtnEnabled();
    }


    /**
     * Each instance only re-evaluates the register button after an edit; one is attached to each
     * watched view.
     */
    public class StatusListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setBtnEnabled();
        }
    }
}
