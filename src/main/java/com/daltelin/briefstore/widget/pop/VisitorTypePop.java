/*
 * Filter sheet of three toggles (product, case, brand) that reports its state through `onSelect`
 * on confirm. `onClick` flips a flag and `setBtnSelect` mirrors all three flags onto the views'
 * selected state.
 */
package com.daltelin.briefstore.widget.pop;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.util.ConvertUtils;

public class VisitorTypePop extends BasePop implements View.OnClickListener {
    private Activity context;
    private TextView tv_cancel, tv_product, tv_case, tv_brand, tv_reset, tv_ok;
    private boolean is_product = false, is_case = false, is_brand = false;

    public VisitorTypePop(Activity context, boolean hasBrand) {
        super(context);
        View layout = View.inflate(context, R.layout.dialog_visitor_browse_type, null);
        setContentView(layout);
        setHeight(ConvertUtils.dp2px(424, context));

        tv_cancel = layout.findViewById(R.id.tv_cancel);
        tv_product = layout.findViewById(R.id.tv_product);
        tv_case = layout.findViewById(R.id.tv_case);
        tv_brand = layout.findViewById(R.id.tv_brand);
        tv_reset = layout.findViewById(R.id.tv_reset);
        tv_ok = layout.findViewById(R.id.tv_ok);

        // Without brands the toggle is hidden, so `is_brand` stays false unless it was set before.
        if (hasBrand)
            tv_brand.setVisibility(View.VISIBLE);
        else tv_brand.setVisibility(View.GONE);

        tv_cancel.setOnClickListener(this);
        tv_product.setOnClickListener(this);
        tv_case.setOnClickListener(this);
        tv_brand.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_product:
                is_product = !is_product;
                setBtnSelect();
                break;
            case R.id.tv_case:
                is_case = !is_case;
                setBtnSelect();
                break;
            case R.id.tv_brand:
                is_brand = !is_brand;
                setBtnSelect();
                break;
            // Reset clears the toggles but neither closes the sheet nor calls `onSelect`.
            case R.id.tv_reset:
                is_product = false;
                is_case = false;
                is_brand = false;
                setBtnSelect();
                break;
            case R.id.tv_ok:
                dismiss();
                // When no toggle is on, all three values stay empty strings, meaning no filter.
                // Once any is on, each becomes "1" (on) or "2" (off): product alone gives case
                // "2", product "1", brand "2".
                String is_show_case = "";
                String is_show_product = "";
                String is_show_brand = "";
                if (is_case || is_product || is_brand) {
                    if (is_case) is_show_case = "1";
                    else is_show_case = "2";
                    if (is_product) is_show_product = "1";
                    else is_show_product = "2";
                    if (is_brand) is_show_brand = "1";
                    else is_show_brand = "2";
                }
                onSelect(is_show_case, is_show_product, is_show_brand);
                break;
        }
    }

    private void setBtnSelect() {
        tv_product.setSelected(is_product);
        tv_case.setSelected(is_case);
        tv_brand.setSelected(is_brand);
    }

    /**
     * Empty here, and called after `dismiss`, so only an overriding subclass receives the values.
     */
    public void onSelect(String is_show_case, String is_show_product, String is_show_brand) {
    }
}
