/*
 * Shows a campaign's points leaderboard: the current user's row, the top three places in fixed
 * views and everyone else in a list. initData reads event_id, fills the user's name, job and head
 * image from the login data, then requests the ranking. The response supplies the user's score and
 * rank, fills up to three podium places, removes those entries from the list and gives the rest to
 * mAdapter. Every score is shown with thousands grouping by one shared DecimalFormat.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.MarketScoreRank;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.List;

public class MarketScoreRankActivity extends BaseActivity {
    private String event_id;
    private ImageView iv_back,iv_head_1,iv_head_2,iv_head_3,iv_head_m;
    private TextView tv_realname_1,tv_job_1,tv_num_1,tv_realname_2,
            tv_job_2,tv_num_2,tv_realname_3,tv_job_3,tv_num_3,
        tv_rank_m,tv_realname_m, tv_job_m, tv_num_m;
    private ConstraintLayout cl_my_rank;
    private RecyclerView recyclerView;
    /**
     * Groups thousands with no decimals, so 1234567 shows as "1,234,567"; shared by the podium,
     * the user's row and the list rows.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");

    /**
     * The key must match the getStringExtra call in initData.
     */
    public static void newInstance (Context context, String event_id){
        Intent intent = new Intent(context,MarketScoreRankActivity.class);
        intent.putExtra("event_id",event_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_score_rank;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        //第一名
        iv_head_1 = findViewById(R.id.iv_head_1);
        tv_realname_1 = findViewById(R.id.tv_realname_1);
        tv_job_1 = findViewById(R.id.tv_job_1);
        tv_num_1 = findViewById(R.id.tv_num_1);
        //第二名
        iv_head_2 = findViewById(R.id.iv_head_2);
        tv_realname_2 = findViewById(R.id.tv_realname_2);
        tv_job_2 = findViewById(R.id.tv_job_2);
        tv_num_2 = findViewById(R.id.tv_num_2);
        //第三名
        iv_head_3 = findViewById(R.id.iv_head_3);
        tv_realname_3 = findViewById(R.id.tv_realname_3);
        tv_job_3 = findViewById(R.id.tv_job_3);
        tv_num_3 = findViewById(R.id.tv_num_3);
        //我的排名
        tv_rank_m = findViewById(R.id.tv_rank_m);
        iv_head_m = findViewById(R.id.iv_head_m);
        tv_realname_m = findViewById(R.id.tv_realname_m);
        tv_job_m = findViewById(R.id.tv_job_m);
        tv_num_m = findViewById(R.id.tv_num_m);

        cl_my_rank = findViewById(R.id.cl_my_rank);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Spacing of 32 dp is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(32.0F,this)));
        // mAdapter is a field initializer, so it already exists when initView runs.
        recyclerView.setAdapter(mAdapter);
        // With nested scrolling off the list moves with its enclosing scroll parent rather than
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        // Name, job and head image come from local login data; only the score and rank come from
        // the response.
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        //加载自己信息
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(loginBean.getHeadimg(),ApiManager.IMG_T),
                GlideUtil.getHeadImgRoundOptions(), iv_head_m);
        tv_realname_m.setText(loginBean.getRealname());
        tv_job_m.setText(loginBean.getJobtitle());

        // Called after event_id is read, since the request needs it.
        getEventScoreRank();
    }

    /**
     * 获取活动积分排行榜
     */
    private void getEventScoreRank() {
        MarketManager.getInstance().getEventScoreRank(event_id, new DialogCallback<BaseResponse<MarketScoreRank>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<MarketScoreRank>> response) {
                        super.onSuccess(response);
                        MarketScoreRank scoreRank = response.body().data;
                        tv_num_m.setText(decimalFormat.format(scoreRank.getMy_integral()));
                        // A rank of zero or below shows a dash instead of a number.
                        if (scoreRank.getMy_ranking()>0){
                            tv_rank_m.setText(scoreRank.getMy_ranking()+"");
                        }else {
                            tv_rank_m.setText("—");
                        }
                        //取前三条数据
                        List<MarketScoreRank.ScoreRank> list = scoreRank.getList();
                        // Indices 0 to 2 are read only when the list holds them; a shorter list
                        // fills only the places it has.
                        MarketScoreRank.ScoreRank bean;
                        // Each size check guards one place, so a list of two fills only the first
                        // and second places and leaves the third as laid out.
                        if (list.size() > 0) {
                            bean = list.get(0);
                            GlideUtil.displayImg(getmActivity(),ApiManager.createImgURL(bean.getHeadimg(),ApiManager.IMG_T),
                                    GlideUtil.getHeadImgRoundOptions(), iv_head_1);
                            tv_realname_1.setText(bean.getRealname());
                            tv_job_1.setText(bean.getType_name());
                            // Integral arrives as text; str2Int converts it before formatting, so
                            // "12500" shows as "12,500".
                            tv_num_1.setText(decimalFormat.format(NumberUtils.str2Int(bean.getIntegral())));
                        }
                        if (list.size() > 1) {
                            bean = list.get(1);
                            GlideUtil.displayImg(getmActivity(),ApiManager.createImgURL(bean.getHeadimg(),ApiManager.IMG_T),
                                    GlideUtil.getHeadImgRoundOptions(), iv_head_2);
                            tv_realname_2.setText(bean.getRealname());
                            tv_job_2.setText(bean.getType_name());
                            tv_num_2.setText(decimalFormat.format(NumberUtils.str2Int(bean.getIntegral())));
                        }
                        if (list.size() > 2) {
                            bean = list.get(2);
                            GlideUtil.displayImg(getmActivity(),ApiManager.createImgURL(bean.getHeadimg(),ApiManager.IMG_T),
                                    GlideUtil.getHeadImgRoundOptions(), iv_head_3);
                            tv_realname_3.setText(bean.getRealname());
                            tv_job_3.setText(bean.getType_name());
                            tv_num_3.setText(decimalFormat.format(NumberUtils.str2Int(bean.getIntegral())));
                        }

                        //取除去前三以后的list

                        list.subList(0, Math.min(3, list.size())).clear();
                        mAdapter.setNewData(list);
                    }

                });

    }

    /**
     * Binds each row of the list past third place, using the same head image options and score
     * format as the podium.
     */
    private BaseViewAdapter<MarketScoreRank.ScoreRank> mAdapter =
            new BaseViewAdapter<MarketScoreRank.ScoreRank>(R.layout.item_market_score_rank) {
        @Override
        protected void convert(BaseViewHolder helper, MarketScoreRank.ScoreRank item) {
            // The rank shown comes from each item's own ranking value rather than its position in
            // the adapter.
            helper.setText(R.id.tv_rank,item.getRanking());
            helper.setText(R.id.tv_realname,item.getRealname());
            helper.setText(R.id.tv_job,item.getType_name());
            helper.setText(R.id.tv_num, decimalFormat.format(NumberUtils.str2Int(item.getIntegral())));
            GlideUtil.displayImg(getmActivity(),ApiManager.createImgURL(item.getHeadimg(),ApiManager.IMG_T),
                    GlideUtil.getHeadImgRoundOptions(),(ImageView) helper.getView(R.id.iv_head));

        }
    };
}
