/*
 * Shows a 300dp-wide popup with a text line and up to four buttons whose labels come from setData.
 * A click on any of the four buttons becomes one of the FINISHCUSTOMER, SEERECORD, SUBMIT or
 * CANCEL codes and is passed to onClickType. onClickType does nothing here, so callers react by
 * overriding it. Those clicks leave the popup open; only the close icon dismisses it. initView
 * runs in the constructor, so the views exist before setData or getTvTime is used.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.util.ConvertUtils;

public class MineSubmitPop extends BasePop implements View.OnClickListener {

    private ImageView mIvClose;
    private TextView mTvTime;
    //按钮
    private Button mBtnFinishCustomer;
    private Button mBtnSeeRecord;
    private Button mBtnSubmit;
    private Button mBtnCancel;

    /**
     * These are the codes given to onClickType, one per button, in the order the click handler
     * maps them.
     */
    public static final int FINISHCUSTOMER = 1;
    public static final int SEERECORD = 2;
    public static final int SUBMIT = 3;
    public static final int CANCEL = 4;

    public MineSubmitPop(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.jpush_popwin_layout, null);
        // 宽度
        setWidth(ConvertUtils.dp2px(300, context));
        // 高度
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        initView(view);
        setContentView(view);
    }

    /**
     * Three-label form: sets the first, second and cancel buttons and hides the submit button.
     */
    public void setData(String time, String btn1, String btn2, String btn3) {
        mTvTime.setText(time);
        mBtnFinishCustomer.setText(btn1);
        mBtnSeeRecord.setText(btn2);
        mBtnCancel.setText(btn3);
        mBtnSubmit.setVisibility(View.GONE);
    }

    /**
     * Four-label form fills all four buttons but sets no visibility, so a submit button hidden by
     * the three-label form stays hidden.
     */
    public void setData(String time, String btn1, String btn2, String btn3, String btn4) {
        mTvTime.setText(time);
        mBtnFinishCustomer.setText(btn1);
        mBtnSeeRecord.setText(btn2);
        mBtnSubmit.setText(btn3);
        mBtnCancel.setText(btn4);
    }

    /**
     * Exposes the text view so callers can change it after setData.
     */
    public TextView getTvTime() {
        return mTvTime;
    }

    public void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_brand);
        mIvClose.setOnClickListener(this);
        // The text view gets no click listener; only the close icon and the four buttons reach
        // onClick.
        mTvTime = view.findViewById(R.id.tv_proccess);
        mBtnFinishCustomer = view.findViewById(R.id.btn_edit);
        mBtnFinishCustomer.setOnClickListener(this);
        mBtnSeeRecord = view.findViewById(R.id.btn_rank);
        mBtnSeeRecord.setOnClickListener(this);
        mBtnSubmit = view.findViewById(R.id.btn_save);
        mBtnSubmit.setOnClickListener(this);
        mBtnCancel = view.findViewById(R.id.btn_batch_delete);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_brand:
                dismiss();
                break;
            case R.id.btn_edit:
                onClickType(FINISHCUSTOMER);
                break;
            case R.id.btn_rank:
                onClickType(SEERECORD);
                break;
            case R.id.btn_save:
                onClickType(SUBMIT);
                break;
            case R.id.btn_batch_delete:
                onClickType(CANCEL);
                break;
        }
    }

    /**
     * Empty hook that receives one of the four codes above; the popup stays open unless an
     * override dismisses it.
     */
    public void onClickType(int type) {

    }

}
