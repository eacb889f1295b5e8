/*
 * Hosts two tabs that swap between a customer-interflow fragment and a top-10 fragment. The tab
 * buttons' selected flags record which tab is active, and onClick flips them before calling the
 * inherited switchFragment with the fragment being left and the one being shown. The interflow
 * fragment is shown first.
 */
package com.daltelin.briefstore.activity.dataset;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;

public class DataCentreActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout fl_content;
    private TextView btn_customer;
    private TextView btn_top;
    private FragmentDataInterflow f_interflow;
    private FragmentDataTop10 f_top10;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_data_centre;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        fl_content = findViewById(R.id.fl_content);
        btn_customer = findViewById(R.id.btn_customer);
        btn_top = findViewById(R.id.btn_top);
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_customer.setOnClickListener(this);
        btn_top.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // onClick reads these selected flags to decide whether a click should switch anything.
        btn_customer.setSelected(true);
        btn_top.setSelected(false);
        f_interflow = new FragmentDataInterflow();
        // No fragment is shown yet, so null is passed as the one being left.
        switchFragment(null, f_interflow);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_customer) {
            // Clicking the tab that is already selected does nothing.
            if (!btn_customer.isSelected()) {
                btn_customer.setSelected(true);
                btn_top.setSelected(false);
                changeStatusBarTextColor(true);
                // f_top10 is non-null here, because this tab can only be unselected after the top
                // tab was selected, which creates it.
                switchFragment(f_top10, f_interflow);
            }
        } else if (id == R.id.btn_top) {
            if (!btn_top.isSelected()) {
                btn_customer.setSelected(false);
                btn_top.setSelected(true);
                changeStatusBarTextColor(false);
                // The top-10 fragment is created lazily on first selection
                if (f_top10 == null) {
                    f_top10 = new FragmentDataTop10();
                }
                switchFragment(f_interflow, f_top10);
            }
        }
    }

}
