/*
 * Shows a daily report template for one event and level and lets the user copy it. initData reads
 * the extras, sets the title and tag from type, then loads the template text into tv_context.
 * statistics_type decides which of two MarketManager endpoints is used. Tapping copy puts the text
 * on the clipboard with a confirmation message and then reports a score task event through
 * IntegralManager.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.Journalism;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.OtherUtils;
import com.lzy.okgo.model.Response;

public class MarketJournalismActivity extends BaseActivity {

    private String event_id;
    private String level_id;
    private String type;    //1晨报 2晚报
    /**
     * Only "1" selects getTaskTarget. Any other value, including null, uses getTaskTargetV2.
     */
    private String statistics_type;

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private TextView tv_tag;
    private TextView tv_context;
    private TextView tv_copy;

    /**
     * The extra keys must match the ones initData reads back.
     */
    public static void newInstance(Context context, String eventId, String levelId, String type, String statisticsType) {
        Intent intent = new Intent(context, MarketJournalismActivity.class);
        intent.putExtra("event_id", eventId);
        intent.putExtra("level_id", levelId);
        intent.putExtra("type", type);
        intent.putExtra("statistics_type", statisticsType);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_journalism;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_tag = findViewById(R.id.tv_tag);
        tv_context = findViewById(R.id.tv_context);
        tv_copy = findViewById(R.id.tv_copy);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new BaseActivity.OnBackClickListener());
        // Copying is skipped while the text is empty, for example before the response has arrived
        // or if it carried empty content. In that case no score event is sent either.
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = tv_context.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                OtherUtils.copyText(getmActivity(), content, "模版已复制");
                // Sent after every successful copy, so repeated taps report the event repeatedly.
                sendScoreTaskEvent();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        level_id = getIntent().getStringExtra("level_id");
        type = getIntent().getStringExtra("type");
        statistics_type = getIntent().getStringExtra("statistics_type");
        // Only "2" gives the evening title and tag. A null or any other type falls back to the
        // morning texts.
        if ("2".equals(type)) {
            tv_bar_title.setText("发布晚报");
            tv_tag.setText("每日作战达成");
        } else {
            tv_bar_title.setText("发布晨报");
            tv_tag.setText("每日作战目标");
        }
        if ("1".equals(statistics_type)) {
            getTaskTarget();
        } else {
            getTaskTargetV2();
        }
    }

    /**
     * Sends event_id, level_id, type and a fixed "1", then puts the returned content into
     * tv_context, the text the copy button reads.
     */
    private void getTaskTarget() {
        MarketManager.getInstance().getTaskTarget(event_id, level_id, type, "1", new DialogCallback<BaseResponse<Journalism>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<Journalism>> response) {
                super.onSuccess(response);
                Journalism data = response.body().data;
                tv_context.setText(data.getContent());
            }
        });
    }

    /**
     * Same arguments and result handling as getTaskTarget. Only the MarketManager method called
     * differs.
     */
    private void getTaskTargetV2() {
        MarketManager.getInstance().getTaskTargetV2(event_id, level_id, type, "1", new DialogCallback<BaseResponse<Journalism>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<Journalism>> response) {
                super.onSuccess(response);
                Journalism data = response.body().data;
                tv_context.setText(data.getContent());
            }
        });
    }

    /**
     * Reports the "everyday_report_send" task with the event and level ids and two empty string
     * arguments. The success handler is empty, so the copy flow does not depend on the result.
     */
    private void sendScoreTaskEvent() {
        IntegralManager.getInstance().sendScoreTaskEvent(
                "everyday_report_send",
                event_id, "",
                "",
                level_id,
                new JsonCallback() {
                    @Override
                    public void onSuccess(Response response) {

                    }
                }
        );
    }

}
