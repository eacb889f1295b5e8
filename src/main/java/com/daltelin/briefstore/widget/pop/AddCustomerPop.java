/*
 * Shows a fixed 300dp square popup holding a customer count that starts at 1. The plus and minus
 * buttons change the count, and minus refuses to go below 1 and shows a toast instead. The confirm
 * button hands the count to onNumber and then dismisses. The close icon dismisses without calling
 * onNumber.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.ToastUtil;

/**
 * 新增客户弹框界面
 */
public class AddCustomerPop extends BasePop implements View.OnClickListener {

    private ImageView mIvClose;
    //添加减数量的按钮
    private ImageButton mTvAdd;
    private ImageButton mTvSub;
    private TextView mTvNum;
    private Button mBtnStart;
    /**
     * Current count; the minus handler keeps it at 1 or more.
     */
    private int num = 1;

    public AddCustomerPop(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.item_template_type, null);
        // 宽度
        setWidth(ConvertUtils.dp2px(300, context));
        // 高度
        setHeight(ConvertUtils.dp2px(300, context));

        // The views are bound and the count is reset before the view becomes the popup content.
        initView(view);
        setContentView(view);
    }

    public void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_brand);
        mIvClose.setOnClickListener(this);
        mTvSub = view.findViewById(R.id.tv_p_spec);
        mTvSub.setOnClickListener(this);
        mTvNum = view.findViewById(R.id.tv_img);
        mTvNum.setOnClickListener(this);
        mTvAdd = view.findViewById(R.id.textinput_counter);
        mTvAdd.setOnClickListener(this);
        mBtnStart = view.findViewById(R.id.btn_rerecord);
        mBtnStart.setOnClickListener(this);

        // Resets the count and shows it, so the text matches num before any click.
        num = 1;
        mTvNum.setText(String.valueOf(num));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_brand:
                dismiss();
                break;
            case R.id.btn_rerecord:
                // The count is passed before dismiss, so an override sees the value shown on
                // screen.
                onNumber(num);
                dismiss();
                break;
            case R.id.textinput_counter:
                num++;
                mTvNum.setText(String.valueOf(num));
                break;
            case R.id.tv_p_spec:
                if (num > 1) {
                    num--;
                } else {
                    // At 1 the count stays put and the toast explains why; the text is still
                    // rewritten below.
                    ToastUtil.showToastSHORT("至少需要一个客户");
                }
                mTvNum.setText(String.valueOf(num));
                break;
        }
    }

    /**
     * Does nothing here, so the confirmed count reaches other code only through an override of
     * this method.
     */
    public void onNumber(int num) {
    }
}
