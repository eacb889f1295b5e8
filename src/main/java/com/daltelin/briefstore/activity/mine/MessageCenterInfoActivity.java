/*
 * Shows one message passed in by newInstance under the "message" extra: its title, time and
 * content. For content_type 5, 6 or 7 a look button appears, and tapping it opens a course page by
 * content_id, the appointment screen, or a web page at jump_url. initView and the click handler
 * both read the same message field.
 */
package com.daltelin.briefstore.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.course.CourseContentActivity;
import com.daltelin.briefstore.activity.utils.WebViewActivity;
import com.daltelin.briefstore.activity.visitor.AppointActivity;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.MessageBean;

/**
 * Description: 消息详情
 */
public class MessageCenterInfoActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private LinearLayout ll_content;
    private TextView tv_title;
    private TextView tv_datetime;
    private TextView tv_content;
    private TextView tv_look;

    private MessageBean.Message message;

    /**
     * The message travels as a Serializable extra under the key "message", the key initView reads
     * back.
     */
    public static void newInstance(Context context, MessageBean.Message message) {
        Intent intent = new Intent(context, MessageCenterInfoActivity.class);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_message_center_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_datetime = (TextView) findViewById(R.id.tv_datetime);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_look = (TextView) findViewById(R.id.tv_look);

        tv_bar_title.setText("消息详情");
        // Requires the extra set by newInstance. It is read once here and used again on each look
        // click.
        message = (MessageBean.Message) getIntent().getSerializableExtra("message");
        tv_title.setText(message.getTitle());
        tv_datetime.setText(message.getTime());
        tv_content.setText(message.getContent());

        // These three content types are exactly the ones the look click handles, so the button
        // appears only when tapping it leads somewhere.
        if("5".equals(message.getContent_type())||"6".equals(message.getContent_type())||"7".equals(message.getContent_type())){
            tv_look.setVisibility(View.VISIBLE);
        }else {
            tv_look.setVisibility(View.GONE);
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch matches one of the types that made the button visible; content_id,
                // the appointment screen and jump_url are used for 5, 6 and 7 respectively.
                if("5".equals(message.getContent_type())){//课程详情
                    CourseContentActivity.newIntent(getmActivity(),message.getContent_id(),"","");
                }else if("6".equals(message.getContent_type())){//预约
                    jumpToActivity(AppointActivity.class);
                }else if("7".equals(message.getContent_type())){//网页链接
                    WebViewActivity.newIntent(getmActivity(),message.getJump_url(),"内容详情");
                }

            }
        });
    }
}
