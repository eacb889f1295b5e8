/*
 * Lists staff score entries for a level and event, grouped under sticky headers by job title.
 * getTodayScoreUserListV2 flattens the response's groups into one list in group order and hands it
 * to the adapter. The decoration draws a header wherever the job title changes between rows. The
 * search screen is started for a result, and a RESULT_OK from it reloads the list with the same
 * level_id and event_id.
 */
package com.daltelin.briefstore.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.PowerGroupListener;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IntegralScoreInfo;
import com.daltelin.briefstore.bean.IntegralScoreStaff;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class IntegralRegisterListActivity extends BaseActivity {

    private ImageView iv_back;
    private ImageView iv_search;
    private ImageView iv_empty;
    private RecyclerView recyclerView;

    /**
     * Both are built once by initDecoration and have to exist before initView adds the decoration
     * to the RecyclerView.
     */
    private PowerGroupListener listener;
    private PowerfulStickyDecoration decoration;

    private String level_id;

    /**
     * Read from the intent in initData together with level_id. Both feed the list request and the
     * search launch.
     */
    private String event_id;

    public static void newInstance(Context context, String level_id, String event_id) {
        Intent intent = new Intent(context, IntegralRegisterListActivity.class);
        intent.putExtra("level_id", level_id);
        intent.putExtra("event_id", event_id);
        context.startActivity(intent);
    }

    BaseViewAdapter<IntegralScoreInfo> mAdapter = new BaseViewAdapter<IntegralScoreInfo>(R.layout.item_integral_register_list) {
        @Override
        protected void convert(BaseViewHolder helper, IntegralScoreInfo item) {
            GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), (ImageView) helper.getView(R.id.iv_head));
            helper.setText(R.id.tv_realname, item.getRealname());
            helper.setText(R.id.tv_job, item.getJobtitle());
            // setGone shows the arrow only for type "1", the same condition that picks the score
            // text below.
            helper.setGone(R.id.iv_arrow, "1".equals(item.getType()));
            TextView tv_score = helper.getView(R.id.tv_score);
            // Type "1" rows show the score with a unit suffix in darker gray. Every other type,
            // including null, shows the not-filled label in a lighter gray.
            if ("1".equals(item.getType())) {
                tv_score.setText(item.getScore() + "分");
                tv_score.setTextColor(Color.parseColor("#ff7a7a7a"));
            } else {
                tv_score.setText("未填报");
                tv_score.setTextColor(Color.parseColor("#C6C6C6"));
            }
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_register_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);
        iv_empty = findViewById(R.id.iv_empty);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // It has to run first, because the decoration field is null until initDecoration builds
        // it.
        initDecoration();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(mAdapter);
    }

    private void initDecoration() {
        listener = new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                //获取组名，用于判断是否是同一组
                return mAdapter.getItem(position).getJobtitle();
            }

            @Override
            public View getGroupView(int position) {
                // A fresh header view is inflated with no parent on each call and filled with the
                // title of the row at that position.
                View view = getLayoutInflater().inflate(R.layout.item_integral_group, null, false);
                TextView tvName = view.findViewById(R.id.tv_group_name);
                tvName.setText(mAdapter.getItem(position).getJobtitle());
                return view;
            }
        };

        // The 40 dp group height is converted to pixels for the current screen density before it
        // reaches the builder.
        decoration = PowerfulStickyDecoration.Builder
                .init(listener)
                .setDivideColor(getResources().getColor(R.color.line))
                .setGroupBackground(Color.parseColor("#F2F2F2"))
                .setGroupHeight(ConvertUtils.dp2px(40, getmActivity()))
                .build();
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same level and event ids on. Because the search is started for a
                // result with Constants.REQUEST_CODE, its RESULT_OK reloads this list.
                SearchRegisterActivity.newInstance(getmActivity(), level_id, event_id,Constants.REQUEST_CODE);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IntegralScoreInfo integralScoreStaff = mAdapter.getItem(position);
                if ("1".equals(integralScoreStaff.getType())) {
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        level_id = getIntent().getStringExtra("level_id");
        event_id = getIntent().getStringExtra("event_id");
        getTodayScoreUserListV2();
    }

    private void getTodayScoreUserListV2() {
        IntegralManager.getInstance().getTodayScoreUserListV2(level_id, event_id, new DialogCallback<BaseResponse<IntegralScoreStaff>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<IntegralScoreStaff>> response) {
                IntegralScoreStaff data = response.body().data;
                List<IntegralScoreInfo> list = new ArrayList<>();
                // Concatenates group lists in response order. Groups of 2 and 3 rows give 5 rows,
                // the first 2 from the first group.
                for (IntegralScoreStaff.GroupList group : data.getGroup_list()) {
                    list.addAll(group.getList());
                }
                mAdapter.setNewData(list);
                // The empty image shows whenever the flattened list has no rows, even if the
                // response held groups that were all empty.
                if (list.isEmpty()) {
                    iv_empty.setVisibility(View.VISIBLE);
                } else {
                    iv_empty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload goes through setNewData again and replaces the previous rows rather than adding
        // to them.
        if (RESULT_OK == resultCode && requestCode==Constants.REQUEST_CODE){
            getTodayScoreUserListV2();
        }
    }
}
