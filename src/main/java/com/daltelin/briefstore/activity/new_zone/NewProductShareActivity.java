/*
 * Shows a new product's images in a grid with a share text and a QR card, then saves those images
 * for sharing. initData reads the intent extras, sets up the grid and starts two server requests:
 * one for the share texts and one for the QR code. The QR code is loaded into both ll_qr1 and
 * rl_qr2, and the watermark methods later render those views into bitmaps. On the share button,
 * share() downloads each image on an IO thread, stamps the QR card onto chosen images according to
 * type, writes them to Constants.IMAGE_PATH_D and then opens the help screen. shareDisposable ties
 * that background work to the activity's lifetime.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.bean.ShareTxt;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OtherUtils;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享界面
 */
public class NewProductShareActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;
    private TextView tv_change;
    private TextView tv_content;
    private LinearLayout ll_qr1;
    private ImageView iv_qr1;
    private RelativeLayout rl_qr2;
    private ImageView iv_qr2;
    private TextView tv_shop;
    private ImageView iv_head;
    private TextView tv_realname;
    private TextView tv_share;
    private String new_product_id;
    private String moreposter_id;
    /**
     * Image keys from the intent, turned into URLs by ApiManager.createImgURL. The same list feeds
     * the grid at IMG_S size, the full-screen viewer, and the download in share() at IMG_F size.
     */
    private ArrayList<String> imgList;
    private ShareBean shareBean;
    private List<ShareTxt> txtList;
    /**
     * Id of the text now shown in tv_content, sent by recordNewProductShareTXT; it stays null
     * until the text request returns a non-empty list.
     */
    private String txt_id;
    /**
     * Held so onDestroy can dispose it; once disposed, the consumer is not called and so never
     * touches this activity's views.
     */
    private Disposable shareDisposable;
    /**
     * Position in txtList of the shown text, advanced by changeTxt.
     */
    int inxex = 0;
    /**
     * 1 is the poster preview mode; every other value takes the plain share branch in initData and
     * share().
     */
    int type = 1;//1：海报预览

    /**
     * Puts no moreposter_id extra, so getStringExtra yields null and the record request is sent
     * with a null moreposter_id.
     */
    public static void newInstance(Context mActivity, String new_product_id, int type, ArrayList<String> imgList) {
        Intent intent = new Intent(mActivity, NewProductShareActivity.class);
        intent.putExtra("new_product_id", new_product_id);
        intent.putExtra("type", type);
        intent.putExtra("imgList", imgList);
        mActivity.startActivity(intent);
    }

    public static void newInstance(Context mActivity, String new_product_id, String moreposter_id, int type, ArrayList<String> imgList) {
        Intent intent = new Intent(mActivity, NewProductShareActivity.class);
        intent.putExtra("new_product_id", new_product_id);
        intent.putExtra("moreposter_id", moreposter_id);
        intent.putExtra("type", type);
        intent.putExtra("imgList", imgList);
        mActivity.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_product_share;
    }

    @Override
    protected void onDestroy() {
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_change = findViewById(R.id.tv_change);
        tv_content = findViewById(R.id.tv_content);
        ll_qr1 = findViewById(R.id.ll_qr1);
        iv_qr1 = findViewById(R.id.iv_qr1);
        rl_qr2 = findViewById(R.id.rl_qr2);
        iv_qr2 = findViewById(R.id.iv_qr2);
        tv_shop = findViewById(R.id.tv_shop);
        iv_head = findViewById(R.id.iv_head);
        tv_realname = findViewById(R.id.tv_realname);
        tv_share = findViewById(R.id.tv_share);

        recyclerView = findViewById(R.id.recyclerView);
        // Adds a 3dp gap between grid cells.
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(3, this)));
        // mAdapter is created with the field declaration, so it already exists here, before
        // initData gives it data.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the viewer on the full list, starting at the tapped image.
                ShowImageActivity.newIntent(getmActivity(), imgList, position);
            }
        });

        tv_change.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        new_product_id = getIntent().getStringExtra("new_product_id");
        moreposter_id = getIntent().getStringExtra("moreposter_id");
        // When the extra is missing, the screen falls back to poster preview mode (1).
        type = getIntent().getIntExtra("type", 1);
        imgList = getIntent().getStringArrayListExtra("imgList");
        if (type == 1) {
            tv_bar_title.setText("海报预览");
            tv_share.setText("保存图片并分享到朋友圈");
        } else {
            tv_bar_title.setText("分享");
            tv_share.setText("保存图片并分享到微信");
        }

        // One or two images get one column each so they fill the row. A null or empty list or three
        // or more images use three columns.
        if (imgList != null && !imgList.isEmpty() && imgList.size() < 3) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, imgList.size()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }
        mAdapter.setNewData(imgList);

        // Both requests start at once, and their callbacks may arrive in either order.
        getNewProductShareQRCode();
        getNewProductShareTXT();
        // Fills the card with the logged-in user's avatar, shop with job title, and real name.
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T)), GlideUtil.getHeadImgRoundOptions(), iv_head);
        tv_shop.setText(loginBean.getShop() + "·" + loginBean.getJobtitle());
        tv_realname.setText(loginBean.getRealname());
    }

    /**
     * Grid adapter that loads each image key at IMG_S size into iv_cover.
     */
    BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.layout_image_equal) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item, ApiManager.IMG_S), (ImageView) helper.getView(R.id.iv_cover));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change:
                changeTxt();
                break;
            case R.id.tv_share:
                // Without an image list, nothing happens at all: nothing is recorded and nothing
                // is saved.
                if (imgList == null) return;
                // The record request runs on its own, and share() does not wait for its result.
                recordNewProductShareTXT();
                share();
                break;
        }
    }

    /**
     * Cycles through the texts with wrap-around. For example, with 3 texts and inxex 2, (2+1)%3
     * gives 0, so the first text shows again. With zero or one text, nothing changes.
     */
    private void changeTxt() {
        if (txtList != null && txtList.size() > 1) {
            inxex = (inxex + 1) % txtList.size();
            ShareTxt shareTxt = txtList.get(inxex);
            txt_id = shareTxt.getId();
            tv_content.setText(shareTxt.getShare_txt());
        }
    }

    //获取新品分享文案
    private void getNewProductShareTXT() {
        NewReleaseManager.getInstance().getNewProductShareTXT(new_product_id, new DialogCallback<BaseResponse<ListBean<ShareTxt>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ShareTxt>>> response) {
                super.onSuccess(response);
                // Replaces the whole list. inxex is not reset, but it starts at 0, so the first
                // text shown matches it and the first changeTxt moves to item 1.
                txtList = response.body().data.getList();
                if (!txtList.isEmpty()) {
                    txt_id = txtList.get(0).getId();
                    tv_content.setText(txtList.get(0).getShare_txt());
                }
            }
        });
    }

    //记录新品海报分享文案
    private void recordNewProductShareTXT() {
        // The response is ignored, so a failed record has no effect on the share flow.
        NewReleaseManager.getInstance().recordNewProductShareTXT(txt_id, moreposter_id, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response response) {

            }
        });
    }

    //获取新品分享二维码
    private void getNewProductShareQRCode() {
        NewReleaseManager.getInstance().getNewProductShareQRCode(new_product_id, new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                super.onSuccess(response);
                shareBean = response.body().data;
                // The same QR image goes into both cards. The poster mode stamps ll_qr1 and the
                // other mode stamps rl_qr2.
                GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL(shareBean.getMnp_qcode()), iv_qr1);
                GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL(shareBean.getMnp_qcode()), iv_qr2);
            }
        });
    }

    private void share() {
        // Keeps the button disabled so repeated taps cannot start several saves; the consumer
        // enables it again.
        tv_share.setEnabled(false);
        showLoadDialog();
        shareDisposable = Observable.create(new ObservableOnSubscribe<ArrayList<String>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<String>> emitter) throws Exception {
                ArrayList<String> list = new ArrayList<>();
                try {
                    // Images are handled strictly one after another: download at IMG_F size,
                    // decode, maybe stamp, then write to disk.
                    for (int i = 0; i < imgList.size(); i++) {
                        URL url = new URL(ApiManager.createImgURL(imgList.get(i), ApiManager.IMG_F));
                        InputStream inputStream = url.openStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        // In poster mode only one position gets the QR card. That is index 2 of 3
                        // images, index 3 (the fourth) of 6, or index 8 of 9. Any other count gets
                        // no card at all.
                        if (type == 1) {
                            //生成带二维码的图片
                            if ((imgList.size() == 3 && i == 2) || (imgList.size() == 6 && i == 3) || (imgList.size() == 9 && i == 8)) {
                                bitmap = createWaterMarkBitmap(bitmap);
                            }
                        } else {
                            // In the other mode only the last image is stamped, with rl_qr2.
                            if (i + 1 == imgList.size())
                                bitmap = createWaterMarkBitmap2(bitmap);
                        }
                        File appDir = new File(Constants.IMAGE_PATH_D);
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }
                        File file = new File(Constants.IMAGE_PATH_D, System.currentTimeMillis() + ".jpg");
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        //通知系统相册刷新
                        AppApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                        list.add(new File(file.getAbsolutePath()).getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    list.clear();
                }
                // This always emits exactly one list, so the consumer always runs and re-enables
                // the button. An empty list means the save failed.
                emitter.onNext(list);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<String>>() {
                    @Override
                    public void accept(ArrayList<String> strings) throws Exception {
                        hideLoadDialog();
                        tv_share.setEnabled(true);
                        if (strings.isEmpty()) {
                            showToast("图片分享失败");
                        } else {
                            // Hands the shown share text to OtherUtils.copyText before opening the
                            // help screen for the current type.
                            OtherUtils.copyText(getmActivity(), tv_content.getText().toString());
                            //开启分享图文帮助界面
                            NewZoneHelpImgActivity.newInstance(getmActivity(), type);
                        }
                    }
                });
    }

    /**
     * Copies src into a new ARGB_8888 bitmap of the same size, then draws the rendered ll_qr1 card
     * near the bottom-right corner. The card and its 75dp right and 77dp bottom margins are scaled
     * by the image width over dp2px(1080). For example, if dp2px returns its input unchanged, a
     * 2160-pixel-wide image gives scale 2, and the card sits 150 px from the right edge and 154 px
     * from the bottom edge.
     */
    private Bitmap createWaterMarkBitmap(Bitmap src) {
        double bitmapWidth = src.getWidth();
        double bitmapHeight = src.getHeight();
        Bitmap bitmap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        double autoScale3 = bitmapWidth / ConvertUtils.dp2px(1080, getmActivity());

        Bitmap viewBitmap = BitmapUtil.view2bitmap(ll_qr1);
        Matrix matrix = new Matrix();
        matrix.postScale((float) autoScale3, (float) autoScale3); //长和宽放大缩小的比例
        viewBitmap = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), matrix, true);

        // Left edge = image width − scaled card width − scaled 75dp margin.
        double left = (bitmapWidth - viewBitmap.getWidth() - ConvertUtils.dp2px(75, getmActivity()) * autoScale3);
        double top = (bitmapHeight - viewBitmap.getHeight() - ConvertUtils.dp2px(77, getmActivity()) * autoScale3);
        canvas.drawBitmap(viewBitmap, (float) left, (float) top, null);
        canvas.save();
        return bitmap;
    }

    /**
     * Same copy-and-stamp steps as createWaterMarkBitmap, but this renders rl_qr2, scales it by
     * the width over dp2px(1024), and draws it flush against the left and bottom edges. For
     * example, if dp2px returns its input unchanged, a 512-pixel-wide image halves the card, and a
     * card that ends up 100 px tall is drawn at top = height − 100.
     */
    private Bitmap createWaterMarkBitmap2(Bitmap src) {
        double bitmapWidth = src.getWidth();
        double bitmapHeight = src.getHeight();
        Bitmap bitmap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        double autoScale3 = bitmapWidth / ConvertUtils.dp2px(1024, getmActivity());

        Bitmap viewBitmap = BitmapUtil.view2bitmap(rl_qr2);
        Matrix matrix = new Matrix();
        matrix.postScale((float) autoScale3, (float) autoScale3); //长和宽放大缩小的比例
        viewBitmap = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), matrix, true);

        double top = (bitmapHeight - viewBitmap.getHeight());
        canvas.drawBitmap(viewBitmap, 0, (int) top, null);
        canvas.save();
        return bitmap;
    }
}
