/*
 * Shows one case's CAD images in a two-column grid and offers the CAD purchase flow. initData
 * reads the case id, name and isCAD flag from the extras set by newInstance, finds the case in
 * Realm and binds its images whose img_type is "2". A cell with a local file shows that file;
 * otherwise it shows a remote image and queues a download of the full file on this activity's
 * pool. Tapping an image opens the viewer with every bound path, and the button hands the case
 * over to CADPayController.
 */
package com.daltelin.briefstore.activity.cases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.daltelin.briefstore.bean.data.CaseBean;
import com.daltelin.briefstore.bean.data.CaseImgBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.HttpDownloader;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaseCADActivity extends BaseActivity {
  /**
   * The extra keys must match the ones read in initData.
   */
  public static void newInstance(Context context, int case_id, String case_name, String isCAD) {
    Intent intent = new Intent(context, CaseCADActivity.class);
    intent.putExtra("case_id", case_id);
    intent.putExtra("case_name", case_name);
    intent.putExtra("isCAD", isCAD);
    context.startActivity(intent);
  }

  private Realm realm;
  private int case_id;
  private String case_name;
  private String isCAD;
  /**
   * Created on the first button tap and reused for later taps.
   */
  private CADPayController cadPayController;// CAD支付流程
  // 线程池
  private ExecutorService executorService = Executors
      .newFixedThreadPool(Runtime.getRuntime().availableProcessors());

  private ImageView iv_back;
  private TextView tv_title;
  private RecyclerView recyclerView;
  private TextView btn_cad;

  private BaseViewAdapter<CaseImgBean> mAdapter = new BaseViewAdapter<CaseImgBean>(R.layout.item_case_cad) {
    @Override
    protected void convert(BaseViewHolder helper, final CaseImgBean item) {
      ImageView iv_cover = helper.getView(R.id.iv_cover);
      // The hidden root plus img_path serves both as the cache check and as the download target.
      final File file = new File(Constants.SDCARD_HIDE_PATH + item.getImg_path());
      if (FileUtils.isFileExists(file)) {//下载好的图片
        GlideUtil.displayImg(getmActivity(), Constants.SDCARD_HIDE_PATH + item.getImg_path(), iv_cover);
      } else {//未下载的图片
        // Displays the IMG_T URL while the IMG_F URL is saved to the file; a later bind of this
        // cell finds the file and loads it locally.
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg_path(), ApiManager.IMG_T), iv_cover);
        //下载公共文件夹（原图）
        if (!executorService.isShutdown()) {
          // After onDestroy shuts the pool down, no more downloads are queued; cells still show
          // the remote image.
          final String path = item.getImg_path();
          executorService.execute(new Runnable() {
            @Override
            public void run() {
              HttpDownloader.downfile(ApiManager.createImgURL(path, ApiManager.IMG_F), file.getAbsolutePath());
            }
          });
        }
      }
    }
  };

  @Override
  protected int provideContentViewId() {
    return R.layout.activity_case_cad;
  }

  @Override
  public void initView(@Nullable Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    //标题
    iv_back = findViewById(R.id.iv_back);
    tv_title = findViewById(R.id.tv_title);
    btn_cad = findViewById(R.id.btn_cad);
    //列表
    recyclerView = findViewById(R.id.recyclerView);
    // Two columns, with item spacing of 7dp and 16dp converted to pixels.
    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    recyclerView.addItemDecoration(new GridItemDecoration(
        ConvertUtils.dp2px(7, this),
        ConvertUtils.dp2px(16, this)
    ));
    recyclerView.setAdapter(mAdapter);
    mAdapter.setEmptyView(getEmptyView());
    // The footer adds 16dp of blank space below the last row.
    mAdapter.addFooterView(getSpaceView(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(16, this)));
  }

  @Override
  public void initListener() {
    super.initListener();
    iv_back.setOnClickListener(new OnBackClickListener());
    btn_cad.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //购买流程
        showDownDialog();
      }
    });
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position matches an index in getImageList, because both come from the adapter's data
        // in the same order.
        ShowImageActivity.newIntent(getmActivity(), getImageList(), position);
      }
    });
  }

  @Override
  public void initData() {
    super.initData();
    case_id = getIntent().getIntExtra("case_id", 0);
    case_name = getIntent().getStringExtra("case_name");
    isCAD = getIntent().getStringExtra("isCAD");

    // The purchase button shows only when isCAD is exactly "1".
    if ("1".equals(isCAD)) {
      btn_cad.setVisibility(View.VISIBLE);
    } else {
      btn_cad.setVisibility(View.GONE);
    }

    // A missing id defaults to 0 and stops here, leaving the empty view in place.
    if (case_id <= 0) {
      return;
    }
    realm = AppApplication.getRealm();
    CaseBean caseBean = realm.where(CaseBean.class).equalTo("id", case_id).findFirst();
    if (caseBean == null) {
      return;
    }
    // Only images with img_type "2" are listed. The viewer's list is built from these same items.
    RealmResults<CaseImgBean> realmResults = caseBean.getCase_img().where().equalTo("img_type", "2")
        .findAll();
    mAdapter.setNewData(realmResults);
  }

  private ArrayList<String> getImageList() {
    ArrayList<String> list = new ArrayList<>();
    for (CaseImgBean bean : mAdapter.getData()) {
      list.add(bean.getImg_path());
    }
    return list;
  }

  private void showDownDialog() {
    if (cadPayController == null) {
      cadPayController = new CADPayController(this);
    }
    // The case id is passed as a string together with the name and a true flag.
    cadPayController.showDialog(case_id + "", case_name,true);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // shutdown stops new downloads from being queued; downloads already queued still run to
    // completion.
    executorService.shutdown();
  }
}
