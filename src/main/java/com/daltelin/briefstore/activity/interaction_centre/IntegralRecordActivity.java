/*
 * Shows the user's points total, passed in as display text, above a paged list of points events.
 * initData requests page 1. The NestedScrollView listener asks for the next page when the view is
 * scrolled to the bottom and fewer rows are loaded than the server-reported count. The response
 * callback replaces the list for page 1 and appends for later pages. The fields page, limit and
 * count are shared between the scroll listener and that callback.
 */
package com.daltelin.briefstore.activity.interaction_centre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.WebViewActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IntegralRecord;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.IntegralCentreManager;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

/**
 * @description: 荣誉值记录
 **/
public class IntegralRecordActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_explain;

    private TextView tv_integral;
    private RecyclerView recyclerView;
    private NestedScrollView scrollView;
    private LinearLayoutManager manager;

    /**
     * str_integral is only shown as text in tv_integral and is not parsed.
     */
    public static void newInstance(Context context, String str_integral) {
        Intent intent = new Intent(context, IntegralRecordActivity.class);
        intent.putExtra("str_integral", str_integral);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_record;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);

        iv_back = findViewById(R.id.iv_back);
        tv_explain = findViewById(R.id.tv_explain);
        tv_integral = findViewById(R.id.tv_integral);
        recyclerView = findViewById(R.id.recyclerView);
        scrollView = findViewById(R.id.scrollView);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Draws 2-pixel dividers in the line color between rows, with none after the last row.
        recyclerView.addItemDecoration(new LinearItemDecoration(RecyclerView.VERTICAL, 2,
                getResources().getColor(R.color.line)).setAddLastDivider(false));
        // mAdapter is a field initializer, so it already exists when initView attaches it.
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the network before opening the rules page in WebViewActivity, and shows a
                // not-connected toast instead when offline.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                } else {
                    WebViewActivity.newIntent(getmActivity(),
                            "https://www.points-portal.example/smi/Jifen_front?brand_id=12",
                            "荣誉值规则");
                }
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, with 3000 px of content in an 1800 px viewport, this fires
                // at scrollY 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // Example: count 75 with limit 30. After pages 1 and 2, 60 rows < 75, so page
                    // 3 is requested; once 75 rows are loaded, further scrolling loads nothing.
                    if (mAdapter.getData().size() < count) {
                        page++;
                        getJifenRecord();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        str_integral = getIntent().getStringExtra("str_integral");
        tv_integral.setText(str_integral);

        getJifenRecord();
    }

    private String str_integral;

    /**
     * page is 1-based and is sent as a string together with limit, which is the number of rows per
     * page.
     */
    private int page = 1;
    private String limit = "30";
    /**
     * count starts at 0, so a scroll to the bottom before the first response triggers no request,
     * since size 0 is not less than 0.
     */
    private int count = 0;

    private void getJifenRecord() {
        IntegralCentreManager.getInstance().getJifenRecord(page + "", limit,
                new DialogCallback<BaseResponse<ListBean<IntegralRecord>>>(getmActivity()) {
                    @Override
                    public void onSuccess(Response<BaseResponse<ListBean<IntegralRecord>>> response) {
                        ListBean<IntegralRecord> listBean = response.body().data;
                        // Refreshed from every response, so the total the scroll check compares
                        // against follows the server.
                        count = listBean.getCount();
                        // Page 1 replaces whatever is shown; every later page is appended to the
                        // rows already loaded.
                        if (page == 1) {
                            mAdapter.setNewData(listBean.getList());
                        } else {
                            mAdapter.addData(listBean.getList());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<ListBean<IntegralRecord>>> response) {
                        super.onError(response);
                        // A failed later page is requested again on the next scroll to the bottom.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Each row shows the event name, the creation date and the points with a plus sign, e.g. jifen
     * "5" becomes "+5荣誉值".
     */
    private BaseViewAdapter<IntegralRecord> mAdapter = new BaseViewAdapter<IntegralRecord>(R.layout.item_integral_record) {
        @Override
        protected void convert(BaseViewHolder helper, IntegralRecord item) {

            helper.setText(R.id.tv_name, item.getEvent_name());
            helper.setText(R.id.tv_time, item.getCreate_date());
            helper.setText(R.id.tv_integral, String.format("+%s荣誉值", item.getJifen()));
        }
    };

}
