/*
 * Centred consent dialog whose body is a fixed sentence carrying two spans, each built with a
 * label and an ApiServer constant for the policy and agreement pages. Agree calls the subclass's
 * onCheck and then closes the dialog, while disagree only closes it. LinkMovementMethod on the
 * body is what passes taps through to the spans.
 */
package com.daltelin.briefstore.widget.dialog;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.login.MyCheckTextView;
import com.daltelin.briefstore.app.ApiServer;

public abstract class PrivacyDialog implements View.OnClickListener {
    private CommonDialogBuilder builder;
    private TextView tv_content, tv_disagree, tv_agree;

    public PrivacyDialog(Activity context) {
        builder = new CommonDialogBuilder();
        builder.createDialog(context, R.layout.dialog_privacy, 1.0f, 0f, Gravity.CENTER);
        tv_content = (TextView) builder.getView(R.id.tv_content);
        tv_disagree = (TextView) builder.getView(R.id.tv_disagree);
        tv_agree = (TextView) builder.getView(R.id.tv_agree);

        String intro = "欢迎使用示例应用！我们非常重视您的个人信息和隐私保护。在您使用示例应用之前，请仔细阅读";
        String policyText = "《隐私政策》";
        String agreementText = "《用户协议》";
        String joiner = "和";
        // Span offsets are built from the lengths of the pieces, in the order they are joined. For
        // example, the first link covers [intro.length(), intro.length()+6). Changing any piece or
        // the join order shifts both links.
        SpannableString ss = new SpannableString(intro + policyText + joiner + agreementText + "。");

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        ss.setSpan(new MyCheckTextView(context, "隐私政策", ApiServer.POLICY), intro.length(), intro.length() + policyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new MyCheckTextView(context, "用户协议", ApiServer.PROTOCOL), intro.length() + policyText.length() + joiner.length(), intro.length() + policyText.length() + joiner.length() + agreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_content.setText(ss);
        // Without this movement method, clickable spans are drawn but taps on them are ignored.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_disagree.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disagree:
                builder.cancle();
                break;
            case R.id.tv_agree:
                // onCheck runs before the dialog is closed.
                onCheck();
                builder.cancle();
                break;
            default:
                break;
        }
    }

    public abstract void onCheck();

    /**
     * Empty by default; subclasses can override it.
     */
    public void onCancel() {
    }
}
