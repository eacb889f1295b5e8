/*
 * Points shop screen. The header shows the user's avatar, name and current balance, and a
 * horizontal row of point ranges filters a two-column grid of gifts. initData starts three
 * requests: the balance, the ranges and the unfiltered gift list. Choosing a range stores its
 * position in index and reloads the gifts for that range's min and max. Tapping a gift opens
 * IntegralShopInfoActivity for a result. A successful result refreshes the balance and the current
 * range's list and sets isChange, so that pressing back reports RESULT_OK to this screen's own
 * caller.
 */
package com.daltelin.briefstore.activity.interaction_centre;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ExchangeGift;
import com.daltelin.briefstore.bean.IntegralGoodLevel;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralCentreManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 积分商城
 **/
public class IntegralShopActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private ImageView iv_head;
    private TextView tv_realname, tv_usable, tv_exchange;
    private RecyclerView rv_price;
    private RecyclerView recyclerView;
    private AppBarLayout app_bar;

    /**
     * Holds the selected position in priceAdapter. Position 0 is the locally added "全部" entry with
     * empty bounds. onActivityResult also reads index to re-query the same range.
     */
    private int index = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_shop;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        iv_head = findViewById(R.id.iv_head);
        tv_realname = findViewById(R.id.tv_realname);
        tv_usable = findViewById(R.id.tv_usable);
        tv_exchange = findViewById(R.id.tv_exchange);
        rv_price = findViewById(R.id.rv_price);
        recyclerView = findViewById(R.id.recyclerView);

        rv_price.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_price.setAdapter(priceAdapter);

        recyclerView.setLayoutManager(new GridLayoutManager(IntegralShopActivity.this, 2));
        // Uses 7 dp and 12 dp gaps, converted to pixels, with transparent dividers, including top
        // and bottom edges so the first and last rows are spaced too.
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(7, IntegralShopActivity.this),
                ConvertUtils.dp2px(12, IntegralShopActivity.this), Color.TRANSPARENT)
                .setAddTopDivider(true)
                .setAddBottomDivider(true));
        recyclerView.setAdapter(mAdapter);
        // The empty view appears whenever a range returns no gifts.
        mAdapter.setEmptyView(getEmptyView());

    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_exchange.setOnClickListener(this);

        priceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // index is set before notifyDataSetChanged, so the full redraw moves the selected
                // state to the tapped item and off the previous one.
                index = position;
                IntegralGoodLevel good = priceAdapter.getItem(position);
                getJifenGoodList(good.getMin_jifen(), good.getMax_jifen());
                priceAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExchangeGift exchangeGift = mAdapter.getItem(position);
                // Passes the balance string jifen as last stored by checkCurrentJifen, and
                // Constants.REQUEST_CODE, which onActivityResult checks.
                IntegralShopInfoActivity.newInstance(getmActivity(), exchangeGift.getId(), jifen, Constants.REQUEST_CODE);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exchange:
                //兑换记录
                jumpToActivity(ExchangeActivity.class);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("荣誉商城");
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T),
                GlideUtil.getHeadImgRoundOptions(), iv_head);
        tv_realname.setText(loginBean.getRealname());

        checkCurrentJifen();

        getJifenGoodLevel();

        // Empty bounds match the "全部" entry at position 0, which agrees with the initial index of
        // 0.
        getJifenGoodList("", "");
    }

    /**
     * Groups thousands for display, e.g. 12345 becomes "12,345".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");
    //当前积分
    private String jifen;

    //查询当前积分
    private void checkCurrentJifen() {
        // Uses a plain StringCallback and parses the JSON by hand. Only status 200 updates the
        // balance. A JSONException is printed and leaves the previous balance in place.
        IntegralCentreManager.getInstance().checkCurrentJifen(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("status") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The raw string is kept for passing to the gift detail screen; it is
                        // converted with str2Int only for formatted display.
                        jifen = data.getString("jifen");
                        tv_usable.setText(decimalFormat.format(NumberUtils.str2Int(jifen)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private BaseViewAdapter<IntegralGoodLevel> priceAdapter = new BaseViewAdapter<IntegralGoodLevel>(R.layout.item_integral_shop_level) {
        @Override
        protected void convert(BaseViewHolder helper, IntegralGoodLevel item) {
            TextView tv_level_name = helper.getView(R.id.tv_level_name);
            // The selected flag lets the item layout style the chosen range; it compares against
            // the shared index field.
            tv_level_name.setSelected(index == helper.getAdapterPosition());
            // Position 0 shows its level name. Other positions show their bounds, e.g. min 100 and
            // max 500 become "100-500".
            if (helper.getAdapterPosition() > 0) {
                tv_level_name.setText(item.getMin_jifen() + "-" + item.getMax_jifen());
            } else {
                tv_level_name.setText(item.getLevel_name());
            }

        }
    };

    private void getJifenGoodLevel() {
        IntegralCentreManager.getInstance().getJifenGoodLevel(new DialogCallback<BaseResponse<ListBean<IntegralGoodLevel>>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<IntegralGoodLevel>>> response) {
                super.onSuccess(response);
                List<IntegralGoodLevel> levels = response.body().data.getList();
                // Inserting "全部" at the front shifts the server ranges by one, so adapter
                // positions and index count this entry as 0.
                levels.add(0, new IntegralGoodLevel("全部", "", ""));
                priceAdapter.setNewData(levels);
            }
        });
    }

    private void getJifenGoodList(String min_jifen, String max_jifen) {
        IntegralCentreManager.getInstance().getJifenGoodList(min_jifen, max_jifen, new DialogCallback<BaseResponse<ListBean<ExchangeGift>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ExchangeGift>>> response) {
                super.onSuccess(response);
                ListBean<ExchangeGift> listBean = response.body().data;
                mAdapter.setNewData(listBean.getList());
            }
        });
    }

    private BaseViewAdapter<ExchangeGift> mAdapter = new BaseViewAdapter<ExchangeGift>(R.layout.item_integral_shop) {
        @Override
        protected void convert(BaseViewHolder helper, ExchangeGift item) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T),
                    (ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_name, item.getGood_name());
            helper.setText(R.id.tv_integral, decimalFormat.format(NumberUtils.str2Int(item.getCost_jifen())));

            // A num above 0 shows how many were exchanged, e.g. "已兑换3件". Zero or less shows the
            // sold-out text instead.
            if (NumberUtils.str2Int(item.getNum()) > 0) {
                helper.setText(R.id.tv_num, String.format("已兑换%s件", item.getExchange_num()));
            } else {
                helper.setText(R.id.tv_num, "已抢光");
            }
        }
    };

    /**
     * Set once a gift exchange has returned RESULT_OK, and read in onBackPressed.
     */
    private boolean isChange = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE && resultCode == RESULT_OK) {
            isChange = true;
            checkCurrentJifen();
            // Re-queries with the bounds of the selected range, so the grid keeps its current
            // filter after a successful exchange.
            getJifenGoodList(priceAdapter.getItem(index).getMin_jifen(), priceAdapter.getItem(index).getMax_jifen());
        }
    }

    @Override
    public void onBackPressed() {
        // setResult has to come before super.onBackPressed, because finishing the screen delivers
        // whatever result has been set by then.
        if (isChange) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();

    }
}
