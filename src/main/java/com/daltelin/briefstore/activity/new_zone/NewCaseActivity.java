/*
 * Shows a new release's cover and description, plus a list of cases fetched from the server by the
 * release id. All header values come from the intent extras set in newInstance. initData fills the
 * header and then requests the case list, which replaces the adapter data on success. Tapping a
 * case opens its detail screen by case id. Scrolling the page past a fixed distance turns the
 * transparent top bar solid and shows the title.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.NewProductCaseList;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

public class NewCaseActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_cover;
    private TextView tv_num;
    private TextView tv_content;
    private RelativeLayout rl_bar;
    private NestedScrollView nsv;
    private RecyclerView recyclerView;

    private String new_release_id;
    private String content;
    private String new_release_name;
    private String imgPath;

    public static void newInstance(Context context, String new_release_id, String new_release_name, String content, String imgPath) {
        Intent intent = new Intent(context, NewCaseActivity.class);
        intent.putExtra("new_release_id", new_release_id);
        intent.putExtra("new_release_name", new_release_name);
        intent.putExtra("content", content);
        intent.putExtra("imgPath", imgPath);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_case;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_cover = findViewById(R.id.iv_cover);
        tv_num = findViewById(R.id.tv_num);
        tv_content = findViewById(R.id.tv_content);

        rl_bar = findViewById(R.id.rl_bar);
        nsv = findViewById(R.id.nsv);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(30, this)));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the case id is passed on to the detail screen.
                NewCaseInfoActivity.newInstance(getmActivity(), mAdapter.getItem(position).getNew_product_case_id());
            }
        });

        // The threshold is 123 dp converted to pixels once, outside the listener, so it is not
        // recomputed on every scroll event.
        int scrollH = ConvertUtils.dp2px(123, this);
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The test is strictly greater, so at exactly the threshold the bar stays
                // transparent and the title hidden. Each scroll event sets the state again, so
                // scrolling back up restores transparency.
                if (scrollY > scrollH) {
                    rl_bar.setBackgroundColor(Color.parseColor("#00266B"));
                    tv_title.setVisibility(View.VISIBLE);
                } else {
                    rl_bar.setBackgroundColor(Color.TRANSPARENT);
                    tv_title.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        new_release_id = getIntent().getStringExtra("new_release_id");
        new_release_name = getIntent().getStringExtra("new_release_name");
        content = getIntent().getStringExtra("content");
        imgPath = getIntent().getStringExtra("imgPath");
        tv_content.setText(content);
        // Wraps the release name between dashes with a fixed suffix.
        tv_num.setText("- " + new_release_name + "系列 -");
        GlideUtil.displayImg(this, ApiManager.createImgURL(ApiManager.createImgURL(imgPath)), GlideUtil.getGlideOptions(R.mipmap.icon_place_16_9), iv_cover);
        // Runs after the extras are read, so the request uses the new_release_id set above.
        getNewProductCaseList();
    }

    private void getNewProductCaseList() {

        NewReleaseManager.getInstance().getNewProductCaseList(new_release_id, new DialogCallback<BaseResponse<ListBean<NewProductCaseList>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<NewProductCaseList>>> response) {
                super.onSuccess(response);
                // Replaces the whole list with the server result in one call; there is no paging
                // or appending.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    BaseViewAdapter<NewProductCaseList> mAdapter = new BaseViewAdapter<NewProductCaseList>(R.layout.item_new_case) {
        @Override
        protected void convert(BaseViewHolder helper, NewProductCaseList item) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_name, item.getCase_name());

            // setGone shows the view when its flag is true. With one product only tv_p1 appears,
            // with none both are hidden, and with three or more only the first two names are
            // shown.
            helper.setGone(R.id.tv_p1, !item.getProduct_list().isEmpty());
            helper.setGone(R.id.tv_p2, item.getProduct_list().size() > 1);

            // The size checks guard the get calls, so a short product list is never indexed past
            // its end.
            if (item.getProduct_list().size() > 0) {
                helper.setText(R.id.tv_p1, item.getProduct_list().get(0).getProduct_name());
            }
            if (item.getProduct_list().size() > 1) {
                helper.setText(R.id.tv_p2, item.getProduct_list().get(1).getProduct_name());
            }
        }
    };
}
