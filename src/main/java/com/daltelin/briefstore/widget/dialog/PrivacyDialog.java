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

/**
 * Consent dialog. onCheck runs only on agree, before the dialog closes. Disagree only closes it.
 * onCancel is an empty hook that is not called here.
 */
public abstract class PrivacyDialog implements View.OnClickListener {
    private CommonDialogBuilder builder;
    private TextView tv_content, tv_disagree, tv_agree;

    public PrivacyDialog(Activity context) {
        builder = new CommonDialogBuilder();
        builder.createDialog(context, R.layout.dialog_privacy, 1.0f, 0f, Gravity.CENTER);
        tv_content = (TextView) builder.getView(R.id.tv_content);
        tv_disagree = (TextView) builder.getView(R.id.tv_disagree);
        tv_agree = (TextView) builder.getView(R.id.tv_agree);

        String html = "欢迎使用示例应用！我们非常重视您的个人信息和隐私保护。在您使用示例应用之前，请仔细阅读";
        String string1 = "《隐私政策》";
        String string2 = "《用户协议》";
        String line = "和";
        // Span offsets are built from the lengths of the pieces, in the order they are joined. For
        // example, the first link covers [html.length(), html.length()+6). Changing any piece or
        // the join order shifts both links.
        SpannableString ss = new SpannableString(html + string1 + line + string2 + "。");

        ss.setSpan(new MyCheckTextView(context, "隐私政策", ApiServer.POLICY), html.length(), html.length() + string1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new MyCheckTextView(context, "用户协议", ApiServer.PROTOCOL), html.length() + string1.length() + line.length(), html.length() + string1.length() + line.length() + string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_content.setText(ss);
        // Without LinkMovementMethod, the clickable spans would not receive taps.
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
                onCheck();
                builder.cancle();
                break;
            default:
                break;
        }
    }

    public abstract void onCheck();

    public void onCancel() {
    }
}
