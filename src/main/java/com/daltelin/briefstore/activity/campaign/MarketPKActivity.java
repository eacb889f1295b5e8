/*
 * Shows the head-to-head comparisons of one event for one level, and for users with a set
 * permission lets them switch between three kinds of level and pick a level. initData either loads
 * the full level list first through getAllLevel or, for other users, takes level_id and type from
 * the login data, and both paths end in getEventLevelPKInfo. That call splits the response into
 * two current entries for the main list and the remaining entries, reversed, for a history list
 * nested in the second card. type, level_id, isHighest, info and hisList are shared by the
 * adapters, the click handlers and the callbacks, so any of them changing alters what the next
 * bind or tap does.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.LevelList;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MarketPKInfo;
import com.daltelin.briefstore.bean.MarketTime;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.pop.MarketTipPop;
import com.daltelin.briefstore.widget.pop.MarketTipTimePop;
import com.lzy.okgo.model.Response;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 集市PK
 */
public class MarketPKActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private ImageView  iv_back, iv_arrow, iv_text, iv_notice_t;
    private LinearLayout ll_tag, ll_level;
    private FrameLayout rl_empty;
    private TextView tv_text1, tv_text2, tv_text3, tv_level_name;
    private RecyclerView recyclerView;

    /**
     * allLevel is the raw response of getAllLevel; the three lists below are subsets filtered on
     * is_big_area, is_sales_area and is_area, each tested in its own loop, so one level can land
     * in more than one subset.
     */
    private List<LevelList> allLevel;
    private List<LevelList> bigLevel = new ArrayList<>();
    private List<LevelList> salesLevel = new ArrayList<>();
    private List<LevelList> cityLevel = new ArrayList<>();
    /**
     * Index of the last picked entry per tab, so switching back to a tab restores that choice; all
     * start at 0, the first entry.
     */
    private int index_big = 0, index_sales = 0, index_city = 0;
    /**
     * Besides the tab, type decides which metric views are shown in the cards and which taps open
     * details; getEventLevelPKInfo overwrites it from the returned level's flags.
     */
    private int type = 1;//1-大区 2-销 3-城
    /**
     * Cached once in initData from the login permission; it gates the tabs and the gathering icon
     * on type 3 cards.
     */
    private boolean isHighest;
    /**
     * event_id comes from the intent and goes into every request; level_id is the level whose PK
     * data is requested, set from login, a tab switch or the picker.
     */
    private String event_id, level_id;

    /**
     * info is the latest successful response; infoList holds its first two entries and hisList the
     * rest in reverse order, both replaced on every successful load.
     */
    private MarketPKInfo info;
    private List<MarketPKInfo.PKInfo> infoList, hisList;
    /**
     * 时间点统计
     */
    private List<MarketTime> timeList;
    /**
     * With RoundingMode.DOWN set in initView this truncates to at most two decimals: 12.349 gives
     * "12.34" and 3.0 gives "3".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * Card for a PK with two sides; convert reads slist entries 0 and 1, so each item needs at
     * least two.
     */
    private BaseViewAdapter<MarketPKInfo.PKInfo> mAdapter = new BaseViewAdapter<MarketPKInfo.PKInfo>(R.layout.item_market_pk) {
        @Override
        protected void convert(BaseViewHolder helper, MarketPKInfo.PKInfo item) {
            helper.setText(R.id.tv_title, item.getName());
            // The end date is parsed as yyyy-MM-dd, re-rendered as month and day, and a fixed
            // 20:00 cut-off is appended.
            String t = TimeUtils.date2String(TimeUtils.string2Date(item.getEnd_time(), "yyyy-MM-dd"), "MM月dd日") + "20:00";
            helper.setText(R.id.tv_time, "PK数据截止" + t);
            // BaseViewHolder.setGone shows the view when the flag is true and sets it GONE
            // otherwise; the gathering icon hides only for users without the permission on type 3,
            // pick rows show for types 1 and 2, pick icons only for type 1, matching the guards in
            // onItemChildClick.
            helper.setGone(R.id.iv_gathering, isHighest || type != 3);//1-大区 2-销 3-城
            helper.setGone(R.id.rl_pick, type < 3);
            helper.setGone(R.id.rl_pick_fin, type < 3);
            helper.setGone(R.id.iv_gathering_fin, type < 3);
            helper.setGone(R.id.iv_progress, type < 3);
            helper.setGone(R.id.iv_pick, type == 1);
            helper.setGone(R.id.iv_pick_fin, type == 1);

            RelativeLayout rl_bar = helper.getView(R.id.rl_bar);
            // First side: amounts go through numberFormat (divided by 10000), percentages are
            // appended with "%" as received, and only the score is truncated by decimalFormat.
            MarketPKInfo.Slist level = item.getSlist().get(0);
            helper.setText(R.id.tv_name_m, level.getLevel_name());
            helper.setText(R.id.tv_gathering, numberFormat(level.getGathering()));
            helper.setText(R.id.tv_gathering_fin, level.getGathering_fin_percent() + "%");
            helper.setText(R.id.tv_pick, numberFormat(level.getPick()));
            helper.setText(R.id.tv_pick_fin, level.getPick_fin_percent() + "%");
            helper.setText(R.id.tv_progress, level.getProgress() + "%");
            helper.setText(R.id.tv_score, decimalFormat.format(level.getScore()) + "%");

            // Only the string "1" marks a win; any other value, null included, selects the second
            // background.
            if ("1".equals(level.getIs_win())) {
                rl_bar.setBackgroundResource(R.mipmap.market_pk_2_1);
            } else {
                rl_bar.setBackgroundResource(R.mipmap.market_pk_2_2);
            }

            level = item.getSlist().get(1);
            helper.setText(R.id.tv_name, level.getLevel_name());
            helper.setText(R.id.tv_gathering2, numberFormat(level.getGathering()));
            helper.setText(R.id.tv_gathering_fin2, level.getGathering_fin_percent() + "%");
            helper.setText(R.id.tv_pick2, numberFormat(level.getPick()));
            helper.setText(R.id.tv_pick_fin2, level.getPick_fin_percent() + "%");
            helper.setText(R.id.tv_progress2, level.getProgress() + "%");
            helper.setText(R.id.tv_score2, decimalFormat.format(level.getScore()) + "%");

            // Only the card at adapter position 1 hosts the history, and only when hisList has
            // entries; every other card hides the divider, label and nested list.
            if (helper.getAdapterPosition() == 1 && !hisList.isEmpty()) {
                helper.setGone(R.id.line, true);
                helper.setGone(R.id.tv_his_tag, true);
                helper.setGone(R.id.rv_his, true);
                RecyclerView recyclerView = helper.getView(R.id.rv_his);
                recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
                // A recycled holder keeps its decorations, so the divider is added only while none
                // exists, which stops spacing from stacking on rebinds.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, ConvertUtils.dp2px(10, getmActivity())).setAddLastDivider(false));
                }
                recyclerView.setAdapter(hisAdapter);
                hisAdapter.setNewData(hisList);
            } else {
                helper.setGone(R.id.line, false);
                helper.setGone(R.id.tv_his_tag, false);
                helper.setGone(R.id.rv_his, false);
            }

            // The notice icon is visible only for cards after the first; tapping it reaches
            // onItemChildClick and opens the time tip.
            helper.setGone(R.id.iv_notice_t, helper.getAdapterPosition() > 0);

            // Every registered id is routed to onItemChildClick; only the first side's text views
            // are registered here, so taps on the second side's numbers do nothing.
            helper.addOnClickListener(R.id.iv_gathering);
            helper.addOnClickListener(R.id.iv_gathering_fin);
            helper.addOnClickListener(R.id.iv_pick);
            helper.addOnClickListener(R.id.iv_pick_fin);
            helper.addOnClickListener(R.id.iv_progress);
            helper.addOnClickListener(R.id.iv_notice_t);
            helper.addOnClickListener(R.id.tv_gathering);
            helper.addOnClickListener(R.id.tv_gathering_fin);
            helper.addOnClickListener(R.id.tv_pick);
            helper.addOnClickListener(R.id.tv_pick_fin);
            helper.addOnClickListener(R.id.tv_progress);
        }
    };

    /**
     * Card for a PK with three sides; convert reads slist entries 0 to 2, so each item needs at
     * least three, and it is chosen over mAdapter by getEventLevelPKInfo from the side count.
     */
    private BaseViewAdapter<MarketPKInfo.PKInfo> mAdapter2 = new BaseViewAdapter<MarketPKInfo.PKInfo>(R.layout.item_market_pk2) {
        @Override
        protected void convert(BaseViewHolder helper, MarketPKInfo.PKInfo item) {
            helper.setText(R.id.tv_title, item.getName());
            String t = TimeUtils.date2String(TimeUtils.string2Date(item.getEnd_time(), "yyyy-MM-dd"), "MM月dd日") + "20:00";
            helper.setText(R.id.tv_time, "PK数据截止" + t);
            helper.setGone(R.id.iv_gathering, isHighest || type != 3);//1-大区 2-销 3-城
            helper.setGone(R.id.rl_pick, type < 3);
            helper.setGone(R.id.rl_pick_fin, type < 3);
            helper.setGone(R.id.iv_gathering_fin, type < 3);
            helper.setGone(R.id.iv_progress, type < 3);
            helper.setGone(R.id.iv_pick, type == 1);
            helper.setGone(R.id.iv_pick_fin, type == 1);

            ImageView iv_vs = helper.getView(R.id.iv_vs);
            helper.setGone(R.id.iv_notice_t, helper.getAdapterPosition() > 0);

            MarketPKInfo.Slist slist1 = item.getSlist().get(0);
            helper.setText(R.id.tv_name_1, slist1.getLevel_name());
            helper.setText(R.id.tv_gathering1, numberFormat(slist1.getGathering()));
            helper.setText(R.id.tv_gathering_fin1, slist1.getGathering_fin_percent() + "%");
            helper.setText(R.id.tv_pick1, numberFormat(slist1.getPick()));
            helper.setText(R.id.tv_pick_fin1, slist1.getPick_fin_percent() + "%");
            helper.setText(R.id.tv_progress1, slist1.getProgress() + "%");
            helper.setText(R.id.tv_score, decimalFormat.format(slist1.getScore()) + "%");

            MarketPKInfo.Slist slist2 = item.getSlist().get(1);
            helper.setText(R.id.tv_name_2, slist2.getLevel_name());
            helper.setText(R.id.tv_gathering2, numberFormat(slist2.getGathering()));
            helper.setText(R.id.tv_gathering_fin2, slist2.getGathering_fin_percent() + "%");
            helper.setText(R.id.tv_pick2, numberFormat(slist2.getPick()));
            helper.setText(R.id.tv_pick_fin2, slist2.getPick_fin_percent() + "%");
            helper.setText(R.id.tv_progress2, slist2.getProgress() + "%");
            helper.setText(R.id.tv_score2, decimalFormat.format(slist2.getScore()) + "%");

            MarketPKInfo.Slist slist3 = item.getSlist().get(2);
            helper.setText(R.id.tv_name_3, slist3.getLevel_name());
            helper.setText(R.id.tv_gathering3, numberFormat(slist3.getGathering()));
            helper.setText(R.id.tv_gathering_fin3, slist3.getGathering_fin_percent() + "%");
            helper.setText(R.id.tv_pick3, numberFormat(slist3.getPick()));
            helper.setText(R.id.tv_pick_fin3, slist3.getPick_fin_percent() + "%");
            helper.setText(R.id.tv_progress3, slist3.getProgress() + "%");
            helper.setText(R.id.tv_score3, decimalFormat.format(slist3.getScore()) + "%");

            // The first side flagged "1" picks the image, checked in order side 1 then side 2; the
            // third image is used when side 3 wins or when neither of the first two does.
            if ("1".equals(slist1.getIs_win())) {
                iv_vs.setBackgroundResource(R.mipmap.market_pk_3_1);
            } else if ("1".equals(slist2.getIs_win())) {
                iv_vs.setBackgroundResource(R.mipmap.market_pk_3_2);
            } else {
                iv_vs.setBackgroundResource(R.mipmap.market_pk_3_3);
            }

            if (helper.getAdapterPosition() == 1 && !hisList.isEmpty()) {
                helper.setGone(R.id.line, true);
                helper.setGone(R.id.tv_his_tag, true);
                helper.setGone(R.id.rv_his, true);
                RecyclerView recyclerView = helper.getView(R.id.rv_his);
                recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, ConvertUtils.dp2px(10, getmActivity())).setAddLastDivider(false));
                }
                recyclerView.setAdapter(hisAdapter);
                hisAdapter.setNewData(hisList);
            } else {
                helper.setGone(R.id.line, false);
                helper.setGone(R.id.tv_his_tag, false);
                helper.setGone(R.id.rv_his, false);
            }

            helper.addOnClickListener(R.id.iv_gathering);
            helper.addOnClickListener(R.id.iv_gathering_fin);
            helper.addOnClickListener(R.id.iv_pick);
            helper.addOnClickListener(R.id.iv_pick_fin);
            helper.addOnClickListener(R.id.iv_progress);
            helper.addOnClickListener(R.id.iv_notice_t);
            // Text ids in this layout carry a "1" suffix, which is why onItemChildClick lists them
            // next to the mAdapter ids.
            helper.addOnClickListener(R.id.tv_gathering1);
            helper.addOnClickListener(R.id.tv_gathering_fin1);
            helper.addOnClickListener(R.id.tv_pick1);
            helper.addOnClickListener(R.id.tv_pick_fin1);
            helper.addOnClickListener(R.id.tv_progress1);
        }
    };

    /**
     * History row: shows the date range and the winner, taken from the first slist entry flagged
     * "1"; the return stops the scan there, and with no winner the name and icon are left
     * unchanged by this bind.
     */
    private BaseViewAdapter<MarketPKInfo.PKInfo> hisAdapter = new BaseViewAdapter<MarketPKInfo.PKInfo>(R.layout.item_market_pk_his) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, MarketPKInfo.PKInfo item) {
            baseViewHolder.setText(R.id.tv_title, item.getName());
            String t1 = TimeUtils.date2String(TimeUtils.string2Date(item.getStart_time(), "yyyy-MM-dd"), "MM.dd");
            String t2 = TimeUtils.date2String(TimeUtils.string2Date(item.getEnd_time(), "yyyy-MM-dd"), "MM.dd");
            baseViewHolder.setText(R.id.tv_time, t1 + " - " + t2);
            for (int i = 0; i < item.getSlist().size(); i++) {
                MarketPKInfo.Slist level = item.getSlist().get(i);
                int size = item.getSlist().size();
                if ("1".equals(level.getIs_win())) {
                    baseViewHolder.setText(R.id.tv_name, level.getLevel_name());
                    ImageView iv_icon = baseViewHolder.getView(R.id.iv_icon);
                    // The icon follows the winner's index and the side count: index 0 gives win1;
                    // index 1 gives win2 with three sides and win3 with two; index 2 gives win3.
                    if (i == 0) {
                        iv_icon.setImageResource(R.mipmap.market_win1);
                    } else if (i == 1) {
                        if (size > 2) {
                            iv_icon.setImageResource(R.mipmap.market_win2);
                        } else {
                            iv_icon.setImageResource(R.mipmap.market_win3);
                        }
                    } else if (i == 2) {
                        iv_icon.setImageResource(R.mipmap.market_win3);
                    }
                    return;
                }
            }
        }
    };

    /**
     * timeList travels in the intent as a Serializable, so its elements must serialize too;
     * initData casts the extra back to ArrayList.
     */
    public static void newInstance(Context mContext, String event_id, ArrayList<MarketTime> timeList) {
        Intent intent = new Intent(mContext, MarketPKActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("timeList", timeList);
        mContext.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_pk;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        iv_back = findViewById(R.id.iv_back);
        ll_tag = findViewById(R.id.ll_tag);
        tv_text1 = findViewById(R.id.tv_text1);
        tv_text2 = findViewById(R.id.tv_text2);
        tv_text3 = findViewById(R.id.tv_text3);
        iv_text = findViewById(R.id.iv_text);
        ll_level = findViewById(R.id.ll_level);
        rl_empty = findViewById(R.id.rl_empty);
        iv_notice_t = findViewById(R.id.iv_notice_t);
        tv_level_name = findViewById(R.id.tv_level_name);
        iv_arrow = findViewById(R.id.iv_arrow);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, ConvertUtils.dp2px(12, this)));
        // Set here so every later format call truncates rather than rounds.
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_text1.setOnClickListener(this);
        tv_text2.setOnClickListener(this);
        tv_text3.setOnClickListener(this);
        // The level name and the arrow both open the picker; onClick still checks the permission,
        // since for other users only the arrow is hidden.
        tv_level_name.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);
        iv_notice_t.setOnClickListener(this);
        // Both card adapters share one child click handler, so it must cover the ids of both
        // layouts.
        mAdapter.setOnItemChildClickListener(this);
        mAdapter2.setOnItemChildClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        timeList = (ArrayList<MarketTime>) getIntent().getSerializableExtra("timeList");
        // Users with this permission get the tabs, start on type 1 and wait for the full level
        // list; the others use their own level and skip getAllLevel, so the three subsets stay
        // empty for them.
        isHighest = LoginManager.getInstance().getUserPermission("6db35344-d6be-4753-8611-fa558cd22a22");
        if (isHighest) {
            ll_tag.setVisibility(View.VISIBLE);
            iv_arrow.setVisibility(View.VISIBLE);
            type = 1;
            tv_text1.setSelected(type == 1);
            tv_text2.setSelected(type == 2);
            tv_text3.setSelected(type == 3);
            iv_text.setImageResource(R.mipmap.market_text1);
            getAllLevel();
        } else {
            level_id = LoginManager.getInstance().getLoginBean().getLevel_id();
            ll_tag.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.GONE);
            // The type is chosen by the first true flag in order big area, sales area, otherwise
            // city; getEventLevelPKInfo may still replace it from the response.
            if ("1".equals(LoginManager.getInstance().getLoginBean().getIs_big_area())) {
                type = 1;
                iv_text.setImageResource(R.mipmap.market_text1);
            } else if ("1".equals(LoginManager.getInstance().getLoginBean().getIs_sales_area())) {
                type = 2;
                iv_text.setImageResource(R.mipmap.market_text2);
            } else {
                type = 3;
                iv_text.setImageResource(R.mipmap.market_text3);
            }
            getEventLevelPKInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab returns early when already selected. With an empty subset it clears both
        // adapters and shows the empty view without a request; otherwise it restores the stored
        // index for that tab and reloads.
        switch (v.getId()) {
            case R.id.tv_text1:
                if (type == 1) {
                    return;
                }
                iv_text.setImageResource(R.mipmap.market_text1);
                type = 1;
                tv_text1.setSelected(type == 1);
                tv_text2.setSelected(type == 2);
                tv_text3.setSelected(type == 3);
                if (bigLevel.isEmpty()) {
                    ll_level.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(null);
                    mAdapter.notifyDataSetChanged();
                    mAdapter2.setNewData(null);
                    mAdapter2.notifyDataSetChanged();
                    return;
                }
                // Appending "" turns the id into a String whatever type getLevel_id returns.
                level_id = bigLevel.get(index_big).getLevel_id() + "";
                tv_level_name.setText(bigLevel.get(index_big).getLevel_name());
                ll_level.setVisibility(View.VISIBLE);
                getEventLevelPKInfo();
                break;
            case R.id.tv_text2:
                if (type == 2) {
                    return;
                }
                iv_text.setImageResource(R.mipmap.market_text2);
                type = 2;
                tv_text1.setSelected(type == 1);
                tv_text2.setSelected(type == 2);
                tv_text3.setSelected(type == 3);
                if (salesLevel.isEmpty()) {
                    ll_level.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(null);
                    mAdapter.notifyDataSetChanged();
                    mAdapter2.setNewData(null);
                    mAdapter2.notifyDataSetChanged();
                    return;
                }
                level_id = salesLevel.get(index_sales).getLevel_id() + "";
                tv_level_name.setText(salesLevel.get(index_sales).getLevel_name());
                ll_level.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.GONE);
                getEventLevelPKInfo();
                break;
            case R.id.tv_text3:
                if (type == 3) {
                    return;
                }
                iv_text.setImageResource(R.mipmap.market_text3);
                type = 3;
                tv_text1.setSelected(type == 1);
                tv_text2.setSelected(type == 2);
                tv_text3.setSelected(type == 3);
                if (cityLevel.isEmpty()) {
                    rl_empty.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(null);
                    mAdapter.notifyDataSetChanged();
                    mAdapter2.setNewData(null);
                    mAdapter2.notifyDataSetChanged();
                    return;
                }
                level_id = cityLevel.get(index_city).getLevel_id() + "";
                tv_level_name.setText(cityLevel.get(index_city).getLevel_name());
                tv_level_name.setVisibility(View.VISIBLE);
                ll_level.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.GONE);
                getEventLevelPKInfo();
                break;
            case R.id.tv_level_name:
            case R.id.iv_arrow:
                // The picker lists the subset that belongs to the current type, under a matching
                // title.
                if (LoginManager.getInstance().getUserPermission("6db35344-d6be-4753-8611-fa558cd22a22")) {
                    if (type == 1) {
                        showLevelDialog("大区", bigLevel);
                    } else if (type == 2) {
                        showLevelDialog("销区", salesLevel);
                    } else {
                        showLevelDialog("城市", cityLevel);
                    }
                }
                break;
            case R.id.iv_notice_t:
                showTipPop();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MarketPKInfo.PKInfo item = (MarketPKInfo.PKInfo) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_gathering:
            case R.id.tv_gathering:
            case R.id.tv_gathering1:
                MarketPKInfoActivity.newInstance(getmActivity(), event_id, level_id, type, info.getLevel_name(), item.getName(), 1, item);
                break;
            case R.id.iv_gathering_fin:
            case R.id.tv_gathering_fin:
            case R.id.tv_gathering_fin1:
                // The guards mirror convert's visibility: type 3 blocks gathering completion and
                // progress, and types 2 and 3 block both pick metrics.
                if (type == 3) {
                    return;
                }
                MarketPKInfoActivity.newInstance(getmActivity(), event_id, level_id, type, info.getLevel_name(), item.getName(), 2, item);
                break;
            case R.id.iv_pick:
            case R.id.tv_pick:
            case R.id.tv_pick1:
                if (type > 1) {
                    return;
                }
                MarketPKInfoActivity.newInstance(getmActivity(), event_id, level_id, type, info.getLevel_name(), item.getName(), 3, item);
                break;
            case R.id.iv_pick_fin:
            case R.id.tv_pick_fin:
            case R.id.tv_pick_fin1:
                if (type > 1) {
                    return;
                }
                MarketPKInfoActivity.newInstance(getmActivity(), event_id, level_id, type, info.getLevel_name(), item.getName(), 4, item);
                break;
            case R.id.iv_progress:
            case R.id.tv_progress:
            case R.id.tv_progress1:
                if (type == 3) {
                    return;
                }
                MarketPKInfoActivity.newInstance(getmActivity(), event_id, level_id, type, info.getLevel_name(), item.getName(), 5, item);
                break;
            case R.id.iv_notice_t:
                // The time tip is anchored under the tapped icon, not the header one.
                showTipTimePop(view);
                break;
        }
    }

    /**
     * 获取全部层级数据
     */
    private void getAllLevel() {
        // Called only from initData, so the subsets are filled once and never cleared; the PK
        // request is chained inside onSuccess, so it runs only after level_id has been chosen from
        // the list.
        MarketManager.getInstance().getPKLevelList(event_id, new DialogCallback<BaseResponse<ListBean<LevelList>>>(this) {
            @Override
            public void onSuccess(Response response) {
                // The callback's Response is raw here, so the body is cast back to the requested
                // type.
                BaseResponse<ListBean<LevelList>> baseRespone = (BaseResponse<ListBean<LevelList>>) response.body();
                allLevel = baseRespone.data.getList();
                for (LevelList item : allLevel) {
                    if ("1".equals(item.getIs_big_area())) {
                        bigLevel.add(item);
                    }
                }
                //默认展示第一个大区
                if (!bigLevel.isEmpty()) {
                    level_id = bigLevel.get(index_big).getLevel_id() + "";
                    tv_level_name.setText(bigLevel.get(index_big).getLevel_name());
                    ll_level.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.GONE);
                } else {
                    ll_level.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                }
                for (LevelList item : allLevel) {
                    if ("1".equals(item.getIs_sales_area())) {
                        salesLevel.add(item);
                    }
                }
                for (LevelList item : allLevel) {
                    if ("1".equals(item.getIs_area())) {
                        cityLevel.add(item);
                    }
                }
                getEventLevelPKInfo();
            }
        });
    }

    /**
     * 层级PK信息
     */
    private void getEventLevelPKInfo() {
        // Loads the PK data for event_id and level_id and redraws; the returned level's flags
        // reset type and the header image, so the tab image and card rules follow the returned
        // level.
        MarketManager.getInstance().getEventLevelPKInfo(event_id, level_id, new DialogCallback<BaseResponse<MarketPKInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketPKInfo>> response) {
                super.onSuccess(response);
                // infoList and hisList are replaced before the null check, so a later bind never
                // sees history from an earlier level.
                info = response.body().data;
                infoList = new ArrayList<>();
                hisList = new ArrayList<>();
                if (info == null) {
                    mAdapter.setNewData(null);
                    mAdapter2.setNewData(null);
                    rl_empty.setVisibility(View.VISIBLE);
                    return;
                }
                tv_level_name.setText(info.getLevel_name());
                if ("1".equals(info.getIs_big_area())) {
                    iv_text.setImageResource(R.mipmap.market_text1);
                    type = 1;
                } else if ("1".equals(info.getIs_sales_area())) {
                    iv_text.setImageResource(R.mipmap.market_text2);
                    type = 2;
                } else {
                    iv_text.setImageResource(R.mipmap.market_text3);
                    type = 3;
                }
                // A non-empty list must have at least two entries. With five entries infoList gets
                // 0 and 1, and hisList gets 4, 3, 2 after the reverse.
                if (!info.getList().isEmpty()) {
                    infoList.add(info.getList().get(0));
                    infoList.add(info.getList().get(1));

                    if (info.getList().size() > 2) {
                        hisList.addAll(info.getList().subList(2, info.getList().size()));
                        Collections.reverse(hisList);
                    }

                    // The side count of the first entry picks the card layout: 2 uses mAdapter, 3
                    // uses mAdapter2, and any other count shows the empty view; setAdapter swaps
                    // it so only one card adapter is attached at a time.
                    if (infoList.get(0).getSlist().size() == 2) {
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.setNewData(infoList);
                        rl_empty.setVisibility(View.GONE);
                        ll_level.setVisibility(View.VISIBLE);
                    } else if (infoList.get(0).getSlist().size() == 3) {
                        recyclerView.setAdapter(mAdapter2);
                        mAdapter2.setNewData(infoList);
                        rl_empty.setVisibility(View.GONE);
                        ll_level.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.setNewData(null);
                        rl_empty.setVisibility(View.VISIBLE);
                        ll_level.setVisibility(View.GONE);
                    }
                } else {
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.setNewData(null);
                    rl_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<BaseResponse<MarketPKInfo>> response) {
                // Both adapters are cleared because either may be attached. The level bar is
                // hidden only when no level list was loaded, so users with the picker can still
                // choose another level.
                super.onError(response);
                mAdapter.setNewData(null);
                mAdapter.notifyDataSetChanged();
                mAdapter2.setNewData(null);
                mAdapter2.notifyDataSetChanged();
                rl_empty.setVisibility(View.VISIBLE);
                if (allLevel == null || allLevel.isEmpty()) {
                    ll_level.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 提示
     */
    private void showTipPop() {
        // The pop gets a flag for type 3, and is placed 54dp from the left and just under the
        // header notice icon, using its screen y plus its height.
        MarketTipPop tipPop = new MarketTipPop(this, type == 3);
        int[] location = new int[2];
        iv_notice_t.getLocationOnScreen(location);
        tipPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, ConvertUtils.dp2px(54, this), location[1] + iv_notice_t.getHeight());
    }

    /**
     * 提示时间点
     */
    private void showTipTimePop(View v) {
        // No pop opens without time points.
        if (timeList == null || timeList.isEmpty()) {
            return;
        }
        MarketTipTimePop tipPop = new MarketTipTimePop(this, timeList);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Centers the pop under the tapped view: a view at x 300 and 40 wide with a pop 200 wide
        // gives x = 300 + 20 − 100 = 220.
        tipPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - tipPop.getWidth() / 2, location[1] + v.getHeight());
    }

    /**
     * One-column picker over the given subset. A pick stores its index for the current type and
     * reloads; an empty list changes nothing. setSelectOptions(0) opens it on the first entry, not
     * the stored index.
     */
    public void showLevelDialog(String title, List<LevelList> list) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                if (list.isEmpty()) {
                    return;
                }
                level_id = list.get(option1).getLevel_id() + "";
                tv_level_name.setText(list.get(option1).getLevel_name());

                if (!list.isEmpty()) {
                    if (type == 1) {
                        index_big = option1;
                    } else if (type == 2) {
                        index_sales = option1;
                    } else if (type == 3) {
                        index_city = option1;
                    }
                    getEventLevelPKInfo();
                }
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int i, int i1, int i2) {

            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .isDialog(false)//是否弹出全屏dialog
                .isRestoreItem(true)
                .build();
        pvOptions.setTitleText(title);
        pvOptions.setPicker(list, null, null);
        pvOptions.show();
    }

    /**
     * 格式化数值(单位:w)
     */
    private String numberFormat(String num) {
        double temp = NumberUtils.str2Double(num);
        return decimalFormat.format(temp / 10000);
    }
}
