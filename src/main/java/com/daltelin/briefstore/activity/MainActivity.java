package com.daltelin.briefstore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.brand.BrandListActivity;
import com.daltelin.briefstore.activity.calculator.CalculatorActivity;
import com.daltelin.briefstore.activity.campaign.MarketingActivity;
import com.daltelin.briefstore.activity.cases.CaseActivity;
import com.daltelin.briefstore.activity.cases.CaseWorkActivity;
import com.daltelin.briefstore.activity.dataset.DataCentreActivity;
import com.daltelin.briefstore.activity.design.DesignerActivity;
import com.daltelin.briefstore.activity.favorite.MineFavActivity;
import com.daltelin.briefstore.activity.interaction_centre.IntegralCentreActivity;
import com.daltelin.briefstore.activity.mine.CaseDraftsActivity;
import com.daltelin.briefstore.activity.mine.CustomerCenterActivity;
import com.daltelin.briefstore.activity.mine.MemberActivity;
import com.daltelin.briefstore.activity.mine.MessageCenterActivity;
import com.daltelin.briefstore.activity.mine.OrderActivity;
import com.daltelin.briefstore.activity.mine.OrderCheckActivity;
import com.daltelin.briefstore.activity.mine.PayRecordManagerActivity;
import com.daltelin.briefstore.activity.mine.SendManagerActivity;
import com.daltelin.briefstore.activity.mine.SettingActivity;
import com.daltelin.briefstore.activity.mine.UserInfoActivity;
import com.daltelin.briefstore.activity.mine.VisitingRecordActivity;
import com.daltelin.briefstore.activity.product.ProductActivity;
import com.daltelin.briefstore.activity.template2.TemplateActivity;
import com.daltelin.briefstore.activity.visitor.ChatActivity;
import com.daltelin.briefstore.activity.visitor.VisitorActivity;
import com.daltelin.briefstore.activity.witness.WitnessActivity;
import com.daltelin.briefstore.adapter.MineAdapter;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MineItemBean;
import com.daltelin.briefstore.bean.NewRelease;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.service.DownService;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home hub reached after every login. It starts the offline sync service and push, and shows the
 * server-configured menu (User_Webapi/getMenuItem, kept in SP MENU_ITEM for offline starts) as
 * groups of entries; an entry's guid picks the screen it opens.
 */
public class MainActivity extends BaseActivity {

    private static final Map<String, Class<?>> SCREENS = new HashMap<>();
    private static final Map<String, Integer> ICONS = new HashMap<>();

    static {
        screen("menu_product", ProductActivity.class, R.drawable.ic_menu_entry);
        screen("menu_case", CaseActivity.class, R.drawable.ic_menu_entry);
        screen("menu_case_work", CaseWorkActivity.class, R.drawable.ic_menu_entry);
        screen("menu_designer", DesignerActivity.class, R.mipmap.icon_designer);
        screen("menu_template", TemplateActivity.class, R.drawable.ic_menu_entry);
        screen("menu_calculator", CalculatorActivity.class, R.drawable.ic_menu_entry);
        screen("menu_marketing", MarketingActivity.class, R.drawable.ic_menu_entry);
        screen("menu_witness", WitnessActivity.class, R.drawable.ic_menu_entry);
        screen("menu_brand", BrandListActivity.class, R.drawable.ic_menu_entry);
        screen("menu_data_centre", DataCentreActivity.class, R.drawable.ic_menu_entry);
        screen("menu_integral_centre", IntegralCentreActivity.class, R.drawable.ic_menu_entry);
        screen("menu_member", MemberActivity.class, R.drawable.ic_menu_entry);
        screen("menu_order", OrderActivity.class, R.drawable.ic_menu_entry);
        screen("menu_order_check", OrderCheckActivity.class, R.drawable.ic_menu_entry);
        screen("menu_pay_record", PayRecordManagerActivity.class, R.drawable.ic_menu_entry);
        screen("menu_send_manager", SendManagerActivity.class, R.drawable.ic_menu_entry);
        screen("menu_setting", SettingActivity.class, R.drawable.ic_menu_entry);
        screen("menu_user_info", UserInfoActivity.class, R.mipmap.icon_head_normal);
        screen("menu_visiting_record", VisitingRecordActivity.class, R.drawable.ic_menu_entry);
        screen("menu_customer_center", CustomerCenterActivity.class, R.drawable.ic_menu_entry);
        screen("menu_case_drafts", CaseDraftsActivity.class, R.drawable.ic_menu_entry);
        screen("menu_visitor", VisitorActivity.class, R.drawable.ic_menu_entry);
        screen("menu_chat", ChatActivity.class, R.drawable.ic_menu_entry);
        screen("menu_fav", MineFavActivity.class, R.mipmap.icon_folder);
        screen("menu_message", MessageCenterActivity.class, R.mipmap.mine_message);
    }

    private static void screen(String guid, Class<?> target, int icon) {
        SCREENS.put(guid, target);
        ICONS.put(guid, icon);
    }

    private MineAdapter mAdapter;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnSlistItemClickListener(new MineAdapter.OnSlistItemClickListener() {
            @Override
            public void onSlistItemClick(String guid) {
                openScreen(guid);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        startDownService();
        AppApplication.getInstance().initJPush();
        String json = SPUtils.getInstance().getString(DownTag.MENU_ITEM.name(), "");
        if (!TextUtils.isEmpty(json)) {
            showMenu(ConvertGson.<List<MineItemBean>>fromJson(json, new TypeToken<List<MineItemBean>>() {
            }.getType()));
        }
        if (SystemUtil.isNetworkConnected(this)) {
            getMenuItem();
            getActivNewRelease();
        }
    }

    private void startDownService() {
        Intent intent = new Intent(this, DownService.class);
        // Same start as SettingActivity: a foreground service from Android O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void getMenuItem() {
        MineManager.getInstance().getMenuItem(new JsonCallback<BaseResponse<ListBean<MineItemBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MineItemBean>>> response) {
                List<MineItemBean> list = response.body().data.getList();
                // The groups are stored as the server sent them, before the local icons are set.
                SPUtils.getInstance().put(DownTag.MENU_ITEM.name(), ConvertGson.toJson(list));
                showMenu(list);
            }
        });
    }

    /**
     * The active new release, kept in SP NEW_ZONE for the product catalogue's banner.
     */
    private void getActivNewRelease() {
        NewReleaseManager.getInstance().getActivNewReleaseV2(new JsonCallback<BaseResponse<NewRelease>>() {
            @Override
            public void onSuccess(Response<BaseResponse<NewRelease>> response) {
                SPUtils.getInstance().put(DownTag.NEW_ZONE.name(), ConvertGson.toJson(response.body().data));
            }
        });
    }

    private void showMenu(List<MineItemBean> list) {
        for (MineItemBean group : list) {
            for (MineItemBean.Slist item : group.getSlist()) {
                Integer icon = ICONS.get(item.getGuid());
                item.setIcon(icon == null ? R.drawable.ic_menu_entry : icon);
            }
        }
        mAdapter.setNewData(list);
    }

    /**
     * Guids missing from the table open nothing.
     */
    private void openScreen(String guid) {
        if ("menu_brand".equals(guid)) {
            // The brand list is opened for every content type.
            BrandListActivity.newIntent(this, "", "");
            return;
        }
        Class<?> target = SCREENS.get(guid);
        if (target != null) {
            jumpToActivity(target);
        }
    }
}
