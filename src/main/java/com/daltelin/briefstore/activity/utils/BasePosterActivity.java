/*
 * Builds a shareable poster: intent extras and the logged-in user's profile fill a layout of text
 * and images, and remote images load through Glide. Each finished load posts a delayed message to
 * handler2, which renders fl_share into a bitmap and shows it in iv_show as the preview. A
 * horizontal thumbnail list swaps the cover, an editor dialog replaces the caption, and the
 * confirm button reports the share by poster type before calling the subclass's onSave.
 * initListener and initData both use views found in initView, so initView must run first.
 */
package com.daltelin.briefstore.activity.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.bean.ShareTxt;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * Subclasses supply only onSave. They can read the protected views, the loaded bitmaps and the
 * intent values to produce the final poster.
 */
public abstract class BasePosterActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView btn_close;
    private LinearLayout ll_black;
    protected LinearLayout ll_picture;

    protected FrameLayout fl_share;
    protected TextView tv_year;
    protected TextView tv_day;
    protected TextView tv_week;
    protected TextView tv_text1;
    protected TextView tv_text2;
    protected TextView tv_name;
    protected TextView tv_content;

    protected TextView tv_realname;
    protected TextView tv_level_name;
    protected ImageView iv_head_img;

    protected ImageView iv_qr;
    protected ImageView iv_bg;
    protected ImageView iv_cover;
    private ImageView iv_show;
    private TextView btn_editor;
    private TextView btn_confirm;
    private TextView btn_picture;

    /**
     * Null until the cover load succeeds or fails. The background callback checks it to decide
     * whether to refresh the preview.
     */
    protected Bitmap coverBitmap;

    protected RecyclerView recyclerView;
    /**
     * Position of the highlighted thumbnail. It starts at 0, so the first image is marked before
     * any tap, and convert compares each row against it.
     */
    protected int index = 0;


    protected Bitmap bgBitmap;
    protected CommonDialogBuilder editDialog;

    //传递过来的参数
    protected String id;
    protected String name;
    protected String text1;
    protected String text2;
    protected String content;
    protected String coverPath;
    protected String img_bg;
    protected String type = "1";//1->案例海报 2->产品海报
    protected String poster_id;
    protected ArrayList<String> imgs;

    /**
     * Sent with the share record. It is set only when the editor dialog is confirmed while
     * shareTxt is non-null, so without that it stays null.
     */
    protected String txt_id;



    /**
     * Each message re-renders the whole fl_share, so several loads posting in turn just overwrite
     * the preview, and the last render wins. The 100 ms delay gives the view time to lay out the
     * new image before capture.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            iv_show.setImageBitmap(BitmapUtil.view2bitmap(fl_share));
        }
    };


    /**
     * The caption entry last chosen by getRandomTxt. It stays null until a pick happens.
     */
    private ShareTxt shareTxt;
    protected List<ShareTxt> txtList;
    protected ShareBean shareBean;

   
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_poster;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        iv_show = findViewById(R.id.iv_show);
        btn_editor = findViewById(R.id.btn_editor);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_picture = findViewById(R.id.btn_picture);
        ll_picture = findViewById(R.id.ll_picture);
        btn_close = findViewById(R.id.btn_close);
        recyclerView = findViewById(R.id.recyclerView);
        // Thumbnails scroll horizontally, with a 10 dp gap converted to pixels for the decoration.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(RecyclerView.HORIZONTAL, ConvertUtils.dp2px(10, this)));
        recyclerView.setAdapter(mAdapter);

        fl_share = findViewById(R.id.fl_share);
        iv_bg = findViewById(R.id.iv_bg);
        tv_year = findViewById(R.id.tv_year);
        tv_day = findViewById(R.id.tv_day);
        tv_week = findViewById(R.id.tv_week);
        iv_cover = findViewById(R.id.iv_cover);
        tv_text1 = findViewById(R.id.tv_text1);
        tv_text2 = findViewById(R.id.tv_text2);
        tv_name = findViewById(R.id.tv_name);
        tv_content = findViewById(R.id.tv_content);

        iv_head_img = findViewById(R.id.iv_head_img);
        tv_realname = findViewById(R.id.tv_realname);
        tv_level_name = findViewById(R.id.tv_level_name);

        iv_qr = findViewById(R.id.iv_qr);
    }


    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        btn_editor.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_picture.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // index is updated before notifyDataSetChanged so convert moves the highlight to
                // the tapped row and clears the old one.
                index = position;
                coverPath = mAdapter.getItem(position);
                // The small image appears at once while the larger version loads below.
                GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL(coverPath), iv_cover);
                mAdapter.notifyDataSetChanged();

                // The larger IMG_S bitmap replaces the small preview, and the snapshot is posted
                // with a delay so it runs after the cover has re-laid out.
                Glide.with(getmActivity()).asBitmap().load(ApiManager.createImgURL(coverPath, ApiManager.IMG_S)).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        iv_cover.setImageBitmap(resource);
                        coverBitmap = resource;
                        handler2.sendEmptyMessageDelayed(0, 100);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        // Captions are cached as JSON under the SHARE_TXT key, with "" when nothing is stored.
        // txtList may therefore be null or empty, which getRandomTxt handles.
        String json = SPUtils.getInstance().getString(DownTag.SHARE_TXT.name(), "");
        txtList = ConvertGson.fromJson(json, new TypeToken<List<ShareTxt>>() {
        }.getType());
        shareBean = (ShareBean) getIntent().getSerializableExtra("shareBean");
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        text1 = getIntent().getStringExtra("text1");
        text2 = getIntent().getStringExtra("text2");
        content = getIntent().getStringExtra("content");
        coverPath = getIntent().getStringExtra("coverPath");
        img_bg = getIntent().getStringExtra("img_bg");
        // The extra replaces the default "1", so a missing extra leaves type null.
        type = getIntent().getStringExtra("type");
        poster_id = getIntent().getStringExtra("poster_id");
         imgs = (ArrayList<String>) getIntent().getSerializableExtra("imgs");


        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        // Without a login bean the profile views keep whatever the layout shows.
        if (loginBean != null) {
            Glide.with(this).load(ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T)).apply(GlideUtil.getHeadImgRoundOptions()).into(iv_head_img);
            tv_realname.setText(loginBean.getRealname());
            // For example, shop "North" and job title "Advisor" display as "North·Advisor".
            tv_level_name.setText(loginBean.getShop() + "·" + loginBean.getJobtitle());
        }


        mAdapter.setNewData(imgs);

        Calendar c = Calendar.getInstance();
        // The date uses a fixed GMT+8 offset whatever the device zone. For example, 23:30 UTC on 4
        // March shows 3/5.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        tv_year.setText(String.valueOf(c.get(Calendar.YEAR)));
        // Calendar.MONTH counts from 0, hence the +1, so March prints as 3.
        tv_day.setText(String.valueOf(c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH));
        tv_week.setText(getWeek(c.get(Calendar.DAY_OF_WEEK)));
        tv_text1.setText(text1);
        tv_text2.setText(text2);
        tv_name.setText(name);
        // With no caption passed in, a saved caption is drawn. Passing "" means a draw is retried
        // only when the drawn entry's text is itself empty.
        if(TextUtils.isEmpty(content))
            content = getRandomTxt("");
        tv_content.setText(content);

        // The QR path comes from shareBean, so that extra must be present. A loaded QR always
        // triggers a preview refresh.
        Glide.with(this).asBitmap().load(ApiManager.createImgURL(shareBean.getMnp_qcode(), ApiManager.IMG_T)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                iv_qr.setImageBitmap(resource);
                handler2.sendEmptyMessageDelayed(0, 100);

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });


        // On failure a placeholder is both shown and decoded into coverBitmap, so the background
        // callback's check still passes and the preview still refreshes.
        Glide.with(this).asBitmap().load(ApiManager.createImgURL(coverPath, ApiManager.IMG_S)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                iv_cover.setImageBitmap(resource);
                coverBitmap = resource;
                handler2.sendEmptyMessageDelayed(0, 100);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                iv_cover.setImageResource(R.mipmap.icon_place);
                coverBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_place);
                handler2.sendEmptyMessageDelayed(0, 100);
            }
        });


        Glide.with(this).asBitmap().load(ApiManager.createImgURL(img_bg, ApiManager.IMG_S)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                iv_bg.setImageBitmap(resource);
                bgBitmap = resource;
                // If the background finishes first, no snapshot is taken here. The cover's own
                // callback renders later and captures both images.
                if (coverBitmap != null) {
                    handler2.sendEmptyMessageDelayed(0, 100);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                iv_bg.setImageResource(R.mipmap.icon_place_brand);
                bgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_place_brand);
                if (coverBitmap != null) {
                    handler2.sendEmptyMessageDelayed(0, 100);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_black:
                onBackPressed();
                break;
            case R.id.btn_editor:
                showEditDialog();
                break;
            case R.id.btn_confirm:
                // The share is reported without waiting for a response. Any other type, including
                // null, records nothing but still reaches onSave.
                if ("1".equals(type)) {
                    recordCasePosterShare();
                } else if ("2".equals(type)) {
                    recordProductPosterShare();
                }
                onSave();
                break;
            case R.id.btn_picture:
                // The thumbnail panel opens here and is hidden again by btn_close.
                ll_picture.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_close:
                ll_picture.setVisibility(View.GONE);
                break;
        }
    }


    //产品海报上传
    public void recordProductPosterShare() {
        // The response body is not read. Only the request is sent, with id, poster_id and the
        // caption's txt_id.
        ProductManager.getInstance().recordProductPosterShare(id, "2", poster_id, txt_id, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
            }
        });
    }


    //案例海报上传
    public void recordCasePosterShare() {
        CaseManager.getInstance().recordCasePosterShare(id, "2", poster_id, txt_id, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
            }
        });
    }


    /**
     * Maps Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7, onto English abbreviations. For
     * example, 4 gives "Wed.", and any other value gives "".
     */
    private String getWeek(int way) {
        String mWay = "";
        if (1 == way) {
            mWay = "Sun.";
        } else if (2 == way) {
            mWay = "Mon.";
        } else if (3 == way) {
            mWay = "Tues.";
        } else if (4 == way) {
            mWay = "Wed.";
        } else if (5 == way) {
            mWay = "Thur.";
        } else if (6 == way) {
            mWay = "Fri.";
        } else if (7 == way) {
            mWay = "Sat.";
        }
        return mWay;
    }


    /**
     * Returns "" for a null or empty list. With exactly one entry, that text is returned without
     * touching shareTxt. If every text equals content, the first one is picked. Otherwise it
     * keeps drawing until the pick differs from content, so "change" yields a new line. The pick
     * is recorded in shareTxt for txt_id.
     */
    public String getRandomTxt(String content) {
        if (txtList == null || txtList.isEmpty())
            return "";
        if (txtList.size() == 1) {
            return txtList.get(0).getTxt();
        }
        if (!ShareTxt.anyOtherThan(txtList, content)) {
            shareTxt = txtList.get(0);
            return shareTxt.getTxt();
        }
        // A new Random is created on every call, including each recursive retry.
        Random random = new Random();
        int n = random.nextInt(txtList.size());
        shareTxt = txtList.get(n);
        String txt = shareTxt.getTxt();
        // Example: with the list [A, B, C] and content B, a draw of index 1 gives B and retries,
        // while a draw of 0 returns A and leaves shareTxt on A.
        if (TextUtils.equals(txt, content) && txtList.size() > 1) {
            return getRandomTxt(content);
        }
        return txt;
    }


    /**
     * A new dialog is built on each call, full width and anchored at the bottom. It opens
     * prefilled with the current caption and the cursor at the end.
     */
    private void showEditDialog() {
        editDialog = new CommonDialogBuilder();
        editDialog.createDialog(this, R.layout.dialog_template_editor, 1f, 0, Gravity.BOTTOM, R.style.dialog_theme3);
        EditText et_content = (EditText) editDialog.getView(R.id.et_content);
        TextView tv_num = (TextView) editDialog.getView(R.id.tv_num);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.toString().length();
                // The counter shows 48 minus the typed length. For example, 30 characters show 18.
                // It updates on every edit, including text set by the change button.
                tv_num.setText(String.valueOf(48 - length));
            }
        });
        et_content.setText(tv_content.getText());
        et_content.setSelection(tv_content.getText().length());
        tv_num.setText(String.valueOf(48 - tv_content.getText().length()));
        editDialog.setOnClick(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview is re-rendered at once with no delay, since only text changed.
                // txt_id still comes from the last drawn entry, even if the user then edited the
                // text by hand.
                tv_content.setText(et_content.getText().toString());
                editDialog.cancle();
                iv_show.setImageBitmap(BitmapUtil.view2bitmap(fl_share));
                if (shareTxt != null)
                    txt_id = shareTxt.getId();
            }
        });
        editDialog.setOnClick(R.id.tv_change, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current text is passed in so the new draw differs from it whenever another
                // caption exists.
                et_content.setText(getRandomTxt(et_content.getText().toString()));
                et_content.setSelection(et_content.getText().toString().length());
            }
        });
        // The keyboard request is delayed 200 ms so the dialog's views exist when focus is
        // requested.
        handler.sendEmptyMessageDelayed(0, 200);
    }
    /**
     * Reads et_content through the editDialog field, so it acts on the most recently built dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            EditText et_content = (EditText) editDialog.getView(R.id.et_content);
            showKeyboard(et_content);
        }
    };

    /**
     * Created as a field initializer, so it already exists when initView attaches it and
     * initListener adds its click listener. Rows load the IMG_T size of each image path.
     */
    private BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.item_poster_image) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item, ApiManager.IMG_T), iv_icon);
            // The background tint marks the selected thumbnail, and a transparent background clears
            // it for the rest. The else branch matters because rows are recycled.
            if (index == helper.getAdapterPosition()) {
                iv_icon.setBackgroundColor(getResources().getColor(R.color.color_style));
            } else {
                iv_icon.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };


    /**
     * Called after the share report on confirm. The subclass decides how the poster is produced
     * and stored from fl_share and the loaded bitmaps.
     */
    public abstract void onSave();
}
