/*
 * Shows a time line and up to four action buttons. Each action button tap calls onClickType with
 * one of the FINISHCUSTOMER, SEERECORD, SUBMIT or CANCEL codes. onClickType does nothing here, so
 * a tap has an effect only through an override. None of those taps dismisses the popup; only the
 * close icon does. The two setData overloads fill the texts and decide whether the submit button
 * is shown.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.util.ConvertUtils;

public class RecordSubmitPop extends BasePop implements View.OnClickListener {
    private ImageView mIvClose;

    private TextView mBtnFinishCustomer;
    private TextView mBtnSeeRecord;
    private TextView mBtnSubmit;
    private TextView mBtnCancel;
    private TextView mTvTime;

    /**
     * Codes passed to onClickType, one per action button, with values 1 to 4.
     */
    public static final int FINISHCUSTOMER = 1;
    public static final int SEERECORD = 2;
    public static final int SUBMIT = 3;
    public static final int CANCEL = 4;

    public RecordSubmitPop(Context context) {
        super(context);
        View contentView = View.inflate(context, R.layout.layout_submit_pop, null);
        setWidth(ConvertUtils.dp2px(300, context));
        // 300dp wide, and the height follows the content.
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        initView(contentView);
        setContentView(contentView);

    }

    /**
     * This four-text overload hides the submit button. The five-text overload sets its text
     * and makes it visible again, even if this one ran earlier on the same
     * instance.
     */
    public void setData(@NonNull String time,
                        @NonNull String btnText1,
                        @NonNull String btnText2,
                        @NonNull String btnText4) {
        mTvTime.setText(time);
        mBtnFinishCustomer.setText(btnText1);
        mBtnSeeRecord.setText(btnText2);
        mBtnCancel.setText(btnText4);
        mBtnSubmit.setVisibility(View.GONE);
    }

    public void setData(@NonNull String time,
                        @NonNull String btnText1,
                        @NonNull String btnText2,
                        @NonNull String btnText3,
                        @NonNull String btnText4) {

        mTvTime.setText(time);
        mBtnFinishCustomer.setText(btnText1);
        mBtnSeeRecord.setText(btnText2);
        mBtnSubmit.setText(btnText3);
        mBtnSubmit.setVisibility(View.VISIBLE);
        mBtnCancel.setText(btnText4);
    }

    /**
     * Gives callers the time TextView directly, so they can change it without calling setData
     * again.
     */
    public TextView getTvTime() {
        return mTvTime;
    }

    public void initView(View contentView) {
        mIvClose = (ImageView) contentView.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);

        // No click listener is set: the time text is for display only.
        mTvTime = contentView.findViewById(R.id.tv_time);


        mBtnFinishCustomer = contentView.findViewById(R.id.btn_finish_customer);
        mBtnFinishCustomer.setOnClickListener(this);

        mBtnSeeRecord = contentView.findViewById(R.id.btn_see_record);
        mBtnSeeRecord.setOnClickListener(this);

        mBtnSubmit = contentView.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mBtnCancel = contentView.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close dismisses directly and does not call onClickType.
            case R.id.iv_close: {
                dismiss();
                break;
            }
            // Cancel only reports CANCEL; the popup stays open unless the override dismisses it.
            case R.id.btn_cancel: {
                onClickType(CANCEL);
                break;
            }

            case R.id.btn_finish_customer: {
                onClickType(FINISHCUSTOMER);
                break;
            }


            case R.id.btn_see_record: {
                onClickType(SEERECORD);
                break;
            }

            case R.id.btn_submit: {
                onClickType(SUBMIT);
                break;
            }
        }
    }


    /**
     * Receives the code of the tapped button, for example 3 for the submit button; it does nothing
     * unless overridden.
     */
    public void onClickType(int type) {

    }


}
