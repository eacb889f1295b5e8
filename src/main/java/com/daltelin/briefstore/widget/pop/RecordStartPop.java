/*
 * Lets the user pick a customer count that starts at 1, with add and subtract buttons that update
 * the number shown. Start passes the count to onNumber and then dismisses the popup, while close
 * only dismisses it. onNumber does nothing here, so the count reaches other code only through an
 * override.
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

public class RecordStartPop extends BasePop implements View.OnClickListener {
    private ImageView mIvClose;

    /**
     * Current count; the subtract branch keeps it at 1 or above.
     */
    private int num = 1 ;
    private ImageButton mTvSub;
    private ImageButton mTvAdd;
    private TextView mTvNum;
    private Button mBtnStart;

    public RecordStartPop(Context context) {
        super(context);
        View contentView = View.inflate(context, R.layout.layout_customer_pop, null);
        // Fixed 300dp by 300dp window.
        setWidth(ConvertUtils.dp2px(300,context));
        setHeight(ConvertUtils.dp2px(300, context));
        initView(contentView);
        setContentView(contentView);

    }

    public void initView(View contentView) {
        //选择人数
        mIvClose = (ImageView) contentView.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);

        mTvSub = contentView.findViewById(R.id.tv_sub);
        mTvSub.setOnClickListener(this);
        mTvNum = contentView.findViewById(R.id.tv_num);
        mTvNum.setOnClickListener(this);
        mTvAdd = contentView.findViewById(R.id.tv_add);
        mTvAdd.setOnClickListener(this);

        mBtnStart =  contentView.findViewById(R.id.btn_start);
        mBtnStart.setOnClickListener(this);

        // Every call to initView starts the count at 1 again.
        num = 1;
        mTvNum.setText(String.valueOf(num));

    }


    @Override
    public void onClick(View v) {
        // tv_num also routes here but has no case, so tapping the number does nothing.
        switch (v.getId()) {
            case R.id.iv_close: {
                dismiss();
                break;
            }


            case R.id.tv_add:
                num++;
                mTvNum.setText(String.valueOf(num));
                break;

            case R.id.tv_sub:
                // At 1 the count stays 1 and a toast says at least one customer is needed; for
                // example, 2 becomes 1, then the next tap leaves it at 1.
                if (num>1){
                    num--;
                }else {
                    ToastUtil.showToastSHORT("至少需要一个客户");
                }
                mTvNum.setText(String.valueOf(num));
                break;

            case R.id.btn_start:
                // The hook runs before dismiss, while the popup is still showing.
                onNumber(num);
                dismiss();
                break;
        }
    }


    public void onNumber(int num) {
    }


}
