/*
 * Shows one course whose content is a link (the pan value) and lets the user copy it, email it,
 * share the course, or mark it helpful or unhelpful. The course arrives serialized in the
 * launching intent under "CourseBean" and is read in initData. Every click handler then reads that
 * field, so each depends on initData having found it. Helpful state uses "1" for thumb, "2" for
 * unthumb and anything else for neither, both for the intent value and for the server reply. A
 * successful like sets RESULT_OK with the new is_help so the launching screen can refresh.
 */
package com.daltelin.briefstore.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CourseBean;
import com.daltelin.briefstore.bean.CourseLikeBean;
import com.daltelin.briefstore.bean.CourseShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CourseManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OtherUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.pop.ShareCoursePop;
import com.lzy.okgo.model.Response;

//下载课程
public class CourseDownloadActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ImageView iv_share;
    /**
     * Course passed in by newIntent; it is null when the extra is missing, and then initData stops
     * before filling any view.
     */
    private CourseBean bean;
    private TextView tv_title;
    private TextView tv_link;
    private TextView tv_send;
    private TextView tv_copy;
    private LinearLayout ll_thumb;
    private LinearLayout ll_unthumb;
    private ImageView iv_bg;
    /**
     * Email dialog, built lazily on the first send click and kept for reuse on later clicks.
     */
    private CommonDialogBuilder sendDialog;

    /**
     * Starts this screen for a result, so the caller learns through requestCode when the helpful
     * state has changed.
     */
    public static void newIntent(Activity context, CourseBean bean, int requestCode) {
        Intent intent = new Intent(context, CourseDownloadActivity.class);
        intent.putExtra("CourseBean", bean);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_course_download;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        iv_back = findViewById(R.id.iv_back);
        iv_share = findViewById(R.id.iv_share);
        tv_title = findViewById(R.id.tv_title);
        tv_link = findViewById(R.id.tv_link);
        tv_send = findViewById(R.id.tv_send);
        tv_copy = findViewById(R.id.tv_copy);
        ll_thumb = findViewById(R.id.ll_thumb);
        ll_unthumb = findViewById(R.id.ll_unthumb);
        iv_bg = findViewById(R.id.iv_bg);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        ll_thumb.setOnClickListener(this);
        ll_unthumb.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        bean = (CourseBean) getIntent().getSerializableExtra("CourseBean");
        if (bean == null) return;
        tv_title.setText(bean.getTitle());
        tv_link.setText(bean.getPan());
        // Maps is_help onto the two toggles: "1" selects thumb only, "2" selects unthumb only, and
        // any other value, including null, clears both. likeCourse repeats this mapping for the
        // server reply.
        String is_help = bean.getIs_help();
        if ("1".equals(is_help)) {
            ll_thumb.setSelected(true);
            ll_unthumb.setSelected(false);
        } else if ("2".equals(is_help)) {
            ll_thumb.setSelected(false);
            ll_unthumb.setSelected(true);
        } else {
            ll_thumb.setSelected(false);
            ll_unthumb.setSelected(false);
        }
        // The background URL is built from the preview path with the IMG_F variant.
        GlideUtil.displayImg(this, ApiManager.createImgURL(bean.getPreview(), ApiManager.IMG_F), iv_bg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                courseShare();
                break;
            case R.id.tv_send:
                showSendDialog();
                break;
            case R.id.tv_copy:
                // Copies the text currently shown in tv_link, which initData filled from the
                // course's pan value.
                OtherUtils.copyText(getmActivity(), tv_link.getText().toString());
                break;
            case R.id.ll_thumb:
                // Thumb always sends "1" and unthumb always sends "2", even when that toggle is
                // already selected; the server reply decides the final selection.
                likeCourse("1");
                break;
            case R.id.ll_unthumb:
                likeCourse("2");
                break;
        }
    }

    /**
     * showSendDialog posts to this handler with a 500 ms delay, so the keyboard is requested for
     * the email field after the dialog is on screen. It relies on sendDialog being built before
     * the message is posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            EditText edt_email = (EditText) sendDialog.getView(R.id.edt_email);
            showKeyboard(edt_email);
        }
    };

    private void showSendDialog() {
        // The first call builds the dialog and wires Cancel and Send; later calls only re-show the
        // existing instance.
        if (sendDialog == null) {
            sendDialog = new CommonDialogBuilder();
            sendDialog.createDialog(this, R.layout.dialog_download_file2, 0.98f, 0, Gravity.CENTER);
            sendDialog.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendDialog.cancle();
                }
            });
            sendDialog.setOnClick(R.id.btn_send, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText edt_email = (EditText) sendDialog.getView(R.id.edt_email);
                    String email = edt_email.getText().toString().trim();
                    // Empty input and input that fails the platform email pattern each show a
                    // toast and keep the dialog open. Only a valid address closes the dialog and
                    // sends the pan link with the course title.
                    if (TextUtils.isEmpty(email)) {
                        showToast("请填写邮箱地址");
                        return;
                    }
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        showToast("请填写正确邮箱地址");
                        return;
                    }
                    sendDialog.cancle();
                    MineManager.getInstance().sendMail(bean.getPan(), email, bean.getTitle(), new DialogCallback<BaseResponse>(getmActivity()) {
                        @Override
                        public void onSuccess(Response response) {
                            showToast("下载成功\n链接已发至您提供的邮箱！");
                        }
                    });
                }
            });
        } else {
            sendDialog.showDialog();
        }
        // Runs on every call, first or repeat, so the keyboard opens each time the dialog appears.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    private void likeCourse(String is_help) {
        CourseManager.getInstance().likeCourse(bean.getId(), is_help, new DialogCallback<BaseResponse<CourseLikeBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<CourseLikeBean>> response) {
                // This local bean is the server's like result and shadows the course field; its
                // is_help drives the toggles.
                CourseLikeBean bean = response.body().data;
                String is_help = bean.getIs_help();
                if ("1".equals(is_help)) {
                    ll_thumb.setSelected(true);
                    ll_unthumb.setSelected(false);
                } else if ("2".equals(is_help)) {
                    ll_thumb.setSelected(false);
                    ll_unthumb.setSelected(true);
                } else {
                    ll_thumb.setSelected(false);
                    ll_unthumb.setSelected(false);
                }
                // The result carries the new is_help. CourseListActivity reacts to RESULT_OK under
                // its request code by reloading its list.
                Intent intent = new Intent();
                intent.putExtra("is_help", bean.getIs_help());
                setResult(RESULT_OK, intent);
            }
        });
    }

    private void courseShare() {
        // Share data is fetched for the course id first, and the popup opens only on success.
        CourseManager.getInstance().courseShare(bean.getId(), new DialogCallback<BaseResponse<CourseShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<CourseShareBean>> response) {
                CourseShareBean bean = response.body().data;
                sharePop(bean);
            }
        });
    }

    private void sharePop(CourseShareBean shareBean) {
        ShareCoursePop sharePop = new ShareCoursePop(this);
        // The shared video path falls back to the external link when the course's own video_path
        // is null or empty.
        String path = bean.getVideo_path();
        if (TextUtils.isEmpty(path)) {
            path = bean.getOut_video_link();
        }
        sharePop.setData(shareBean, bean.getTitle(), path);
        sharePop.showCenter(getWindow().getDecorView());
    }
}
