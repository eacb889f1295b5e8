/*
 * Builds a shareable poster for a subject: avatar, real name and shop/job title from the login
 * data, today's date and weekday, and the subject's name, text, cover and QR code from the intent
 * extras. The share texts come from a JSON list stored in SPUtils under the DownTag.SHARE_TXT
 * name. When no text is passed, one is chosen at random from that list. A bottom dialog lets the
 * user edit the text with a 48-character counter or draw a different random text, and confirming
 * copies it back into the poster. The share button opens ShareSubjectPop with the text currently
 * shown, and a Handler message shows the keyboard 200 ms after the edit dialog opens.
 */
package com.daltelin.briefstore.activity.cases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.bean.ShareTxt;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.pop.ShareSubjectPop;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SubjectPosterActivity extends BaseActivity implements View.OnClickListener {
    protected TextView tv_realname, tv_level_name, btn_editor, btn_confirm, tv_day, tv_week;
    protected TextView tv_content;
    protected TextView tv_name;
    protected ImageView iv_head_img, iv_qr, iv_cover;
    protected LinearLayout ll_black, ll_down;
    private String name, content, coverPath;
    private CommonDialogBuilder editDialog;
    /**
     * Parsed in initData from the stored JSON; getRandomTxt handles it being null or empty.
     */
    protected List<ShareTxt> txtList;
    private ShareBean shareBean;
    private ShareSubjectPop shareSubjectPop;
    /**
     * Any message shows the keyboard for the et_content of the latest editDialog; messages are
     * sent only from showEditDialog, after editDialog has been created. The no-argument Handler
     * binds to the looper of the thread that builds the activity, the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            EditText et_content = editDialog.getView(R.id.et_content);
            showKeyboard(et_content);
        }
    };

    /**
     * ShareBean is read back with getSerializableExtra in initData under the same "ShareBean" key.
     */
    public static void newIntent(Context context, ShareBean shareBean, String name, String content, String coverPath) {
        Intent i = new Intent(context, SubjectPosterActivity.class);
        i.putExtra("ShareBean", shareBean);
        i.putExtra("name", name);
        i.putExtra("content", content);
        i.putExtra("coverPath", coverPath);
        context.startActivity(i);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_subject_poster;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_down = findViewById(R.id.ll_down);
        tv_day = findViewById(R.id.tv_day);
        tv_week = findViewById(R.id.tv_week);
        iv_cover = findViewById(R.id.iv_cover);
        tv_name = findViewById(R.id.tv_name);
        tv_content = findViewById(R.id.tv_content);
        iv_head_img = findViewById(R.id.iv_head_img);
        tv_realname = findViewById(R.id.tv_realname);
        tv_level_name = findViewById(R.id.tv_level_name);
        iv_qr = findViewById(R.id.iv_qr);
        btn_editor = findViewById(R.id.btn_editor);
        btn_confirm = findViewById(R.id.btn_confirm);
        ll_black = findViewById(R.id.ll_black);
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_editor.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        ll_black.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        //登录数据判断
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        if (loginBean != null) {
            Glide.with(getmActivity()).load(ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T))
                    .apply(GlideUtil.getHeadImgRoundOptions()).into(iv_head_img);
            tv_realname.setText(loginBean.getRealname());
            // Shop and job title are joined by "-", so "Shop A" and "Manager" give "Shop
            // A-Manager".
            tv_level_name.setText(loginBean.getShop() + "-" + loginBean.getJobtitle());
        }
        //时间日期
        SimpleDateFormat sf_day = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat sf_week = new SimpleDateFormat("EEEE");
        tv_day.setText(sf_day.format(new Date()));
        tv_week.setText("[ " + sf_week.format(new Date()) + " ]");
        //传参处理
        shareBean = (ShareBean) getIntent().getSerializableExtra("ShareBean");
        name = getIntent().getStringExtra("name");
        content = getIntent().getStringExtra("content");
        coverPath = getIntent().getStringExtra("coverPath");
        // An empty string is the default when no share texts have been stored.
        String json = SPUtils.getInstance().getString(DownTag.SHARE_TXT.name(), "");
        txtList = ConvertGson.fromJson(json, new TypeToken<List<ShareTxt>>() {
        }.getType());
        if (TextUtils.isEmpty(content)) {
            // Passing "" means no entry counts as "the current text", so any entry can be chosen.
            content = getRandomTxt("");
        }
        tv_name.setText(name);
        tv_content.setText(content);
        GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(coverPath), iv_cover);
        // The QR code is loaded only when a ShareBean was passed; the cover loads either way.
        if (shareBean != null) {
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(shareBean.getMnp_qcode(), ApiManager.IMG_T), iv_qr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_editor:
                showEditDialog();
                break;
            case R.id.btn_confirm://分享
                showSharePop();
                break;
            case R.id.ll_black:
                onBackPressed();
                break;
        }
    }

    private void showSharePop() {
        shareSubjectPop = new ShareSubjectPop(this);
        // Takes the text shown on the poster, so confirmed edits are what gets shared.
        shareSubjectPop.setData(shareBean, name, tv_content.getText().toString(), coverPath, true);
        shareSubjectPop.show(getWindow().getDecorView());
    }

    private void showEditDialog() {
        // A new dialog is built on every tap and replaces editDialog, which the keyboard Handler
        // reads.
        editDialog = new CommonDialogBuilder();
        editDialog.createDialog(this, R.layout.dialog_template_editor, 1f, 0f, Gravity.BOTTOM, R.style.dialog_theme2);
        EditText et_content = editDialog.getView(R.id.et_content);
        TextView tv_num = editDialog.getView(R.id.tv_num);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // Shows how many of 48 characters remain, so 30 typed characters gives 18.
                tv_num.setText(String.valueOf(48 - length));
            }
        });
        // setText also fires the watcher, and the cursor is then placed after the last character.
        et_content.setText(tv_content.getText());
        et_content.setSelection(tv_content.getText().length());
        tv_num.setText(String.valueOf(48 - tv_content.getText().length()));
        editDialog.setOnClick(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this confirm button copies the edited text onto the poster; closing the
                // dialog any other way leaves the poster unchanged.
                tv_content.setText(et_content.getText().toString());
                editDialog.cancle();
            }
        });
        editDialog.setOnClick(R.id.tv_change, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws a text that differs from what is in the edit box where possible, then
                // moves the cursor to its end.
                et_content.setText(getRandomTxt(et_content.getText().toString()));
                et_content.setSelection(et_content.getText().toString().length());
            }
        });
        editDialog.showDialog();
        // The 200 ms delay lets the dialog appear before the keyboard is requested for its edit
        // field.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * 随机一个不同的随机文案
     */
    public String getRandomTxt(String content) {
        // With no list it returns ""; with one entry it returns that entry even if it equals
        // content.
        if (txtList == null || txtList.isEmpty()) {
            return "";
        } else if (txtList.size() == 1) {
            return txtList.get(0).getTxt();
        } else {
            // The retry below only ends when it draws a text that differs from content; when
            // ShareTxt.anyOtherThan returns false, the first entry is returned instead of drawing.
            if (!ShareTxt.anyOtherThan(txtList, content)) {
                return txtList.get(0).getTxt();
            }
            Random r = new Random();
            // nextInt gives an index from 0 to size-1; with three entries, drawing the one equal
            // to content recurses and draws again.
            int index = r.nextInt(txtList.size());
            String txt = txtList.get(index).getTxt();
            if (TextUtils.equals(txt, content)) {
                return getRandomTxt(content);
            } else {
                return txt;
            }
        }
    }
}
