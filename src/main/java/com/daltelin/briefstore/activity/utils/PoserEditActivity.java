/*
 * Poster editing screen. initData fills the author block from the logged-in user, stamps the
 * current date and weekday, and loads share texts stored as JSON in SPUtils under
 * DownTag.SHARE_TXT. A single click handler opens or closes the picture strip, leaves through the
 * backdrop, saves through savePoster, or opens a bottom dialog for the poster text. In that dialog
 * a counter shows how many of 48 characters remain, a change button swaps in a random share text,
 * and confirming copies the text into tv_content. The keyboard is raised 200 ms after the dialog
 * opens, through handler.
 */
package com.daltelin.briefstore.activity.utils;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.ShareTxt;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class PoserEditActivity extends BaseActivity implements View.OnClickListener {

    //切角的布局
    protected LinearLayout ll_down;

    //时间
    protected TextView tv_day;
    //周
    protected TextView tv_week;

    //封面
    protected ImageView iv_cover;

    //标题1
    protected TextView tv_text1;

    //标题下面的线
    protected View line;

    //标题2
    protected TextView tv_text2;

    //文章标题
    protected TextView tv_name;

    //文章内容
    protected TextView tv_content;

    //用户头像
    protected ImageView iv_head_img;

    //真实名称
    protected TextView tv_realname;

    //等级名称
    protected TextView tv_level_name;

    //二维码
    protected ImageView iv_qr;

    //编辑文案
    protected TextView btn_editor;
    //确定
    protected TextView btn_confirm;

    //打开外框的背景
    protected LinearLayout ll_black;

    //海报图片
    protected TextView btn_picture;

    //打开图片预览的布局
    protected LinearLayout ll_picture;

    //关闭打开图片预览的布局
    protected ImageView btn_close;

    //图片列表
    protected RecyclerView recyclerView;


    /**
     * 编辑文案弹框
     */
    protected CommonDialogBuilder editDialog;

    /**
     * 话术数据
     */
    protected List<ShareTxt> txtList;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_poser_edit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_down = (LinearLayout) findViewById(R.id.ll_down);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_week = (TextView) findViewById(R.id.tv_week);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        line = findViewById(R.id.line);
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_head_img = (ImageView) findViewById(R.id.iv_head_img);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        tv_level_name = (TextView) findViewById(R.id.tv_level_name);
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        btn_editor = (TextView) findViewById(R.id.btn_editor);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        btn_picture = (TextView) findViewById(R.id.btn_picture);
        ll_picture = (LinearLayout) findViewById(R.id.ll_picture);
        btn_close = (ImageView) findViewById(R.id.btn_close);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The picture strip scrolls horizontally with a 10 dp gap between items, converted to
        // pixels for this screen's density.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(10, this)));
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_editor.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        btn_picture.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        // With no logged-in user, the avatar, name and shop line keep their layout defaults.
        if (loginBean != null) {
            Glide.with(getmActivity()).load(ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T)).apply(GlideUtil.getHeadImgRoundOptions()).into(iv_head_img);
            tv_realname.setText(loginBean.getRealname());
            // Shop and job title are joined by a dash, for example "Shop-Manager".
            tv_level_name.setText(loginBean.getShop() + "-" + loginBean.getJobtitle());
        }
        // The day is formatted as year/month/day and the weekday as its full name in the default
        // locale, wrapped in square brackets with spaces.
        SimpleDateFormat sf_day = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat sf_week = new SimpleDateFormat("EEEE");
        tv_day.setText(sf_day.format(new Date()));
        tv_week.setText("[ " + sf_week.format(new Date()) + " ]");

        String json = SPUtils.getInstance().getString(DownTag.SHARE_TXT.name(), "");
        // The TypeToken keeps the List<ShareTxt> element type for Gson. getRandomTxt accepts a
        // null or empty txtList and returns "" for it.
        txtList = ConvertGson.fromJson(json, new TypeToken<List<ShareTxt>>() {
        }.getType());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                ll_picture.setVisibility(View.GONE);
                break;
            case R.id.btn_confirm:
                savePoster();
                break;
            case R.id.btn_editor:
                showEditDialog();
                break;
            case R.id.btn_picture:
                ll_picture.setVisibility(View.VISIBLE);
                break;
            // The backdrop acts like the back key when tapped.
            case R.id.ll_black:
                onBackPressed();
                break;
        }
    }

    /**
     * Picks a random share text that differs from content when one exists, and retries on a
     * repeat. Returns "" when there are no texts.
     */
    public String getRandomTxt(String content) {
        if (txtList == null || txtList.isEmpty()) {
            return "";
        }
        if (txtList.size() == 1) {
            return txtList.get(0).getTxt();
        }
        // This guard stops the retry below from looping forever when every text equals content; in
        // that case the first text is returned even though it matches.
        if (!ShareTxt.anyOtherThan(txtList, content)) {
            return txtList.get(0).getTxt();
        }
        Random random = new Random();
        // nextInt gives an index from 0 to size-1. With three texts of which one equals content,
        // each draw returns with chance 2/3, and a repeat draws again.
        int n = random.nextInt(txtList.size());
        String txt = txtList.get(n).getTxt();
        if (TextUtils.equals(txt, content)) {
            return getRandomTxt(content);
        }
        return txt;
    }

    protected void savePoster() {

    }

    private void showEditDialog() {
        // A new dialog is built on every open, so editDialog always points at the latest one,
        // which the handler reads when it raises the keyboard.
        editDialog = new CommonDialogBuilder();
        editDialog.createDialog(this, R.layout.dialog_template_editor, 1.0f, 0, Gravity.BOTTOM, com.daltelin.briefstore.R.style.dialog_theme3);
        final EditText et_content = (EditText) editDialog.getView(R.id.et_content);
        final TextView tv_num = (TextView) editDialog.getView(R.id.tv_num);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.toString().length();
                // The counter shows 48 minus the current length, so 10 characters show "38" and 48
                // characters show "0".
                tv_num.setText(String.valueOf(48 - length));
            }
        });
        // The field is seeded after the watcher is attached, so the watcher also updates the
        // counter; the line below sets it directly as well.
        et_content.setText(tv_content.getText());
        et_content.setSelection(tv_content.getText().length());
        tv_num.setText(String.valueOf(48 - tv_content.getText().length()));
        editDialog.setOnClick(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this button copies the edited text back to tv_content.
                tv_content.setText(et_content.getText().toString());
                editDialog.cancle();
            }
        });
        editDialog.setOnClick(R.id.tv_change, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current text so the new pick differs from it when another text
                // exists, then moves the cursor to the end.
                et_content.setText(getRandomTxt(et_content.getText().toString()));
                et_content.setSelection(et_content.getText().toString().length());
            }
        });
        // The 200 ms delay lets the dialog show before the keyboard is requested for its text
        // field.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Every message, whatever its what value, fetches et_content from editDialog and shows the
     * keyboard for it, so showEditDialog must have built editDialog first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            EditText et_content = (EditText) editDialog.getView(R.id.et_content);
            showKeyboard(et_content);
        }
    };

}
