/*
 * Base for the module home screens that wraps each subclass's layout in a navigation drawer.
 * initView inflates initLayoutRes into the content frame, builds the menu list and attaches the
 * click handler. While the menu is built, each leaf entry is mapped to its target activity in
 * mTargets and marked selected when that target is the running class. onMenuClick either expands
 * or collapses a group in place, or closes the drawer and switches screens. bindToolbar and
 * MenuOnClickListener let subclasses connect their toolbar and a button that opens the drawer.
 */
package com.daltelin.briefstore.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.calculator.CalculatorActivity;
import com.daltelin.briefstore.activity.campaign.MarketingActivity;
import com.daltelin.briefstore.activity.cases.CaseActivity;
import com.daltelin.briefstore.activity.cases.CaseWorkActivity;
import com.daltelin.briefstore.activity.design.DesignerActivity;
import com.daltelin.briefstore.activity.product.ProductActivity;
import com.daltelin.briefstore.activity.witness.WitnessActivity;
import com.daltelin.briefstore.adapter.MenuAdapter;
import com.daltelin.briefstore.bean.MenuOneBean;
import com.daltelin.briefstore.bean.MenuTwoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shell of the module home screens: a drawer whose side menu (MenuAdapter) lists the modules, with
 * the subclass's initLayoutRes() content in the main pane. Tapping an entry opens that module in
 * place of this screen.
 */
public abstract class DrawerActivity extends RecordBaseActivity {

    protected Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private MenuAdapter mMenuAdapter;
    /**
     * Maps leaf menu beans to the activity each one opens; groups are not keys, because group
     * clicks return before the lookup.
     */
    private final Map<MultiItemEntity, Class<?>> mTargets = new HashMap<>();

    /**
     * Layout resource of the subclass's main content, inflated inside fl_drawer_content.
     */
    public abstract int initLayoutRes();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_drawer;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // attachToRoot is true, so the inflated content is added directly to the drawer's content
        // frame.
        getLayoutInflater().inflate(initLayoutRes(), (ViewGroup) findViewById(R.id.fl_drawer_content), true);
        RecyclerView rv_menu = findViewById(R.id.rv_menu);
        rv_menu.setLayoutManager(new LinearLayoutManager(this));
        mMenuAdapter = new MenuAdapter(initMenu());
        rv_menu.setAdapter(mMenuAdapter);
        mMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onMenuClick(position);
            }
        });
    }

    protected void bindToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
    }

    /**
     * Only top-level items go into the list; sub entries live inside their group and are inserted
     * when it expands. The two different TemplateActivity classes are told apart by package.
     */
    private List<MultiItemEntity> initMenu() {
        List<MultiItemEntity> list = new ArrayList<>();
        list.add(entry("产品", ProductActivity.class));
        list.add(group("案例", sub("空间案例", CaseActivity.class), sub("工装案例", CaseWorkActivity.class)));
        list.add(group("搭配", sub("搭配方案", com.daltelin.briefstore.activity.template2.TemplateActivity.class),
                sub("全景搭配", com.daltelin.briefstore.activity.template.TemplateActivity.class)));
        list.add(entry("设计师", DesignerActivity.class));
        list.add(entry("计算器", CalculatorActivity.class));
        list.add(entry("营销活动", MarketingActivity.class));
        list.add(entry("微见证", WitnessActivity.class));
        return list;
    }

    private MenuOneBean entry(String name, Class<?> target) {
        MenuOneBean bean = new MenuOneBean(R.drawable.ic_menu_entry, name, null);
        // Classes are compared exactly, so a subclass of the target would not be marked selected.
        bean.setSelect(target == getClass());
        mTargets.put(bean, target);
        return bean;
    }

    private MenuOneBean group(String name, MenuTwoBean... subItems) {
        MenuOneBean bean = new MenuOneBean(R.drawable.ic_menu_entry, name, Arrays.asList(subItems));
        // A group shows as selected when any of its sub entries is the current screen; the varargs
        // are evaluated first, so the subs are already marked here.
        for (MenuTwoBean sub : subItems) {
            if (sub.isSelect()) {
                bean.setSelect(true);
            }
        }
        return bean;
    }

    private MenuTwoBean sub(String name, Class<?> target) {
        MenuTwoBean bean = new MenuTwoBean(R.drawable.ic_menu_entry, name);
        bean.setSelect(target == getClass());
        mTargets.put(bean, target);
        return bean;
    }

    /**
     * A group opens or closes its sub entries in the list. Any other entry closes the drawer and,
     * unless it is this screen, opens its screen and finishes this one.
     */
    private void onMenuClick(int position) {
        MultiItemEntity item = mMenuAdapter.getItem(position);
        if (item instanceof MenuOneBean && ((MenuOneBean) item).hasSubItem()) {
            MenuOneBean group = (MenuOneBean) item;
            List<MenuTwoBean> subItems = group.getSubItems();
            // Runs once per sub entry. Collapsing removes the row at position+1 each time, because
            // every removal shifts the next sub up; expanding inserts at position+1+i to keep
            // their order. Example: a group at 1 with two subs adds them at 2 and 3, and
            // collapsing removes index 2 twice.
            for (int i = 0; i < subItems.size(); i++) {
                if (group.isExpanded()) {
                    mMenuAdapter.remove(position + 1);
                } else {
                    mMenuAdapter.addData(position + 1 + i, subItems.get(i));
                }
            }
            // The flag flips only after the loop, because the loop reads it to choose between
            // adding and removing.
            group.setExpanded(!group.isExpanded());
            // Redraws the group row so it reflects its new expanded state.
            mMenuAdapter.notifyItemChanged(position);
            return;
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
        Class<?> target = mTargets.get(item);
        // Choosing the current screen only closes the drawer; any other entry opens its activity
        // and finishes this one, so module screens replace each other instead of stacking.
        if (target != getClass()) {
            startActivity(new Intent(this, target));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and leaves the screen only when the drawer is already
        // closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Click listener that opens the drawer from the start edge, for a menu button in the
     * subclass's layout or toolbar.
     */
    public class MenuOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
