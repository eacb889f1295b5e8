/*
 * Lists appointment records with two sort orders, and each row can open the customer or dial their
 * number. initView attaches mAdapter to a RecyclerView with spacing and an empty view. initData
 * fills the sort labels and loads the list. getAppointList sends the chosen sort as rankIndex + 1
 * and replaces the adapter data. tv_rank opens a RankingPopupWindows below line; choosing an entry
 * updates rankIndex and reloads. Row child clicks go to AppointCustomerActivity or the dialer.
 */
package com.daltelin.briefstore.activity.visitor;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.AppointBean;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.VisitorManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUiUtils;
import com.daltelin.briefstore.widget.pop.RankingPopupWindows;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :预约记录
 */
public class AppointActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private TextView tv_rank;
    private RecyclerView recyclerView;
    private ImageView iv_rank;
    private View line;

    /**
     * The sort labels, whose index is the rankIndex sent as rankIndex + 1.
     */
    private List<String> listRank;
    /**
     * rankIndex is the selected sort, 0 by default, and is used for both the label and the
     * request.
     */
    private int rankIndex = 0;

    /**
     * Null when no popup is open; each opening builds a new popup so it shows the current
     * rankIndex.
     */
    private RankingPopupWindows rankingPopup;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_appoint;
    }

    /**
     * Rows are bound from AppointBean. The two child ids registered at the end are what reach the
     * item-child click listener.
     */
    private BaseViewAdapter<AppointBean> mAdapter = new BaseViewAdapter<AppointBean>(R.layout.item_appoint) {
        @Override
        protected void convert(BaseViewHolder helper, AppointBean item) {

            helper.setText(R.id.tv_time, item.getAdd_time());   //时间
            helper.setText(R.id.tv_realname, item.getRealname()); //姓名
            helper.setText(R.id.tv_tel, item.getTel());     //手机号
            helper.setText(R.id.tv_address, item.getAddress()); //意向地址
            helper.setText(R.id.tv_needinfo, item.getNeedinfo()); //需求
            TextView tv_wx_name = helper.getView(R.id.tv_wx_name);
            // Both branches set the text and the colour because rows are reused; a row without a
            // nickname would otherwise keep an earlier row's name or colour.
            if (TextUtils.isEmpty(item.getNickname())) {
                //未授权微信昵称
                tv_wx_name.setText("未授权微信昵称");
                tv_wx_name.setTextColor(Color.parseColor("#9B9B9B"));
            } else {
                tv_wx_name.setText(item.getNickname());
                tv_wx_name.setTextColor(Color.parseColor("#000000"));
            }
            // The stored head image value goes through ApiManager.createImgURL before loading,
            // with round head-image options.
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getHeadimg()), GlideUtil.getHeadImgRoundOptions(), helper.getView(R.id.iv_wx_head));

            helper.addOnClickListener(R.id.rl_custom_info);
            helper.addOnClickListener(R.id.tv_call);
        }
    };

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = findViewById(R.id.ll_black);
        tv_rank = findViewById(R.id.tv_rank);
        iv_rank = findViewById(R.id.iv_rank);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        line = findViewById(R.id.line);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 12 dp is turned into pixels for the spacing between items.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12f, this)));
        recyclerView.setAdapter(mAdapter);
        // The empty view shows whenever the adapter holds no items, including after a load that
        // returns an empty list.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_rank.setOnClickListener(this);
        //列表item点击监听
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is taken from the adapter position of the clicked row.
                AppointBean item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.rl_custom_info: //点击客户信息
                        AppointCustomerActivity.newInstance(getmActivity(), item.getMp_user_id(), item.getId());
                        break;
                    case R.id.tv_call:
                        SystemUiUtils.startDial(getmActivity(), item.getTel());
                        break;
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("预约记录");

        listRank = new ArrayList<>();
        listRank.add("预约时间从新到旧");
        listRank.add("预约时间从旧到新");
        tv_rank.setText(listRank.get(rankIndex));

        getAppointList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rank: //排序
                showSortPop();
                break;
        }
    }

    //获取预约记录列表
    private void getAppointList() {
        // The sort is sent as text: rankIndex 1 sends "2". setNewData replaces the whole list, so
        // no paging is done here.
        VisitorManager.getInstance().getAppointList(String.valueOf(rankIndex + 1), new DialogCallback<BaseResponse<ListBean<AppointBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<AppointBean>>> response) {
                List<AppointBean> list = response.body().data.getList();
                mAdapter.setNewData(list);
            }
        });
    }

    //预约记录排序
    private void showSortPop() {
        // The arrow points up while the popup is open, and onDismiss sets it back down.
        iv_rank.setImageResource(R.mipmap.arrow_up3);
        // The popup is only built when none exists, with the current rankIndex so that entry is
        // marked.
        if (rankingPopup == null) {
            rankingPopup = new RankingPopupWindows(this, listRank, rankIndex, new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List list, int position) {
                    // An empty list leaves the sort unchanged, but the popup is still closed
                    // below.
                    if (list != null && !list.isEmpty()) {
                        rankIndex = position;
                        tv_rank.setText(listRank.get(position));
                        // Any sort other than the default marks tv_rank as selected so its style
                        // can differ.
                        tv_rank.setSelected(position > 0);
                        getAppointList();
                    }
                    // Nulling the field after dismissing makes the next tap build a new popup that
                    // shows the new selection.
                    if (rankingPopup != null) {
                        rankingPopup.dismiss();
                        rankingPopup = null;
                    }

                }
            });

            rankingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Selection and outside dismissal both end here, so the field is null after
                    // either one and the arrow is reset.
                    if (rankingPopup != null) {
                        rankingPopup.dismiss();
                        rankingPopup = null;
                    }
                    iv_rank.setImageResource(R.mipmap.arrow_down3);


                }
            });

        }
        // Setting the popup height to the list height lets it cover the list area under the anchor
        // line.
        rankingPopup.setHeight(recyclerView.getHeight());
        rankingPopup.showAsDropDown(line);

    }
}
