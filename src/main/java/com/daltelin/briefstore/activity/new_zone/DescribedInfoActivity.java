/*
 * Loads the talking points once in initData and shows them in two linked lists: a horizontal group
 * bar and a vertical list of the selected group's entries. The index field is the state they
 * share. The group adapter draws the selected tab from it, a tab tap updates it and swaps the
 * entry list, and each load resets it to 0. The share button sends the product id, product name,
 * preview and a new list of all loaded groups to DescribedShareActivity.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.NewProductDescribedInfo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 新品话术 of one product: the talking points (New_Release_Webapi/getNewProductSkillTXT), one
 * group tab at a time. Share opens DescribedShareActivity with the same groups.
 */
public class DescribedInfoActivity extends BaseActivity {

    private RecyclerView rv_group;
    private RecyclerView recyclerView;
    private String new_product_id;
    private NewProductDescribedInfo info;
    /**
     * Position of the selected group tab. convert compares every row with it, so it must change
     * before the group list is redrawn.
     */
    private int index = 0;

    private BaseViewAdapter<NewProductDescribedInfo.Group> groupAdapter = new BaseViewAdapter<NewProductDescribedInfo.Group>(R.layout.item_described_group) {
        @Override
        protected void convert(BaseViewHolder helper, NewProductDescribedInfo.Group item) {
            TextView tv_group_name = helper.getView(R.id.tv_group_name);
            tv_group_name.setText(item.getGroup_name());
            // The name and the underline are selected together, and only on the tab at index;
            // every other tab is drawn unselected.
            tv_group_name.setSelected(index == helper.getAdapterPosition());
            helper.getView(R.id.line).setSelected(index == helper.getAdapterPosition());
        }
    };

    private BaseViewAdapter<NewProductDescribedInfo.Slist> mAdapter = new BaseViewAdapter<NewProductDescribedInfo.Slist>(R.layout.item_described_share) {
        @Override
        protected void convert(BaseViewHolder helper, NewProductDescribedInfo.Slist item) {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_content, item.getTxt());
        }
    };

    public static void newInstance(Activity activity, String new_release_id, String new_release_name, String new_product_id) {
        Intent intent = new Intent(activity, DescribedInfoActivity.class);
        intent.putExtra("new_release_id", new_release_id);
        intent.putExtra("new_release_name", new_release_name);
        intent.putExtra("new_product_id", new_product_id);
        activity.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_described_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rv_group = findViewById(R.id.rv_group);
        recyclerView = findViewById(R.id.recyclerView);
        rv_group.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_group.setAdapter(groupAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Shown while the entry list has no items, for example when the selected group has an
        // empty slist.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.ll_black).setOnClickListener(new OnBackClickListener());
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // index is set before the redraw so the tapped tab draws as selected.
                // notifyDataSetChanged redraws every tab, so the previously selected tab loses its
                // highlight.
                index = position;
                groupAdapter.notifyDataSetChanged();
                // The entry list is replaced by the tapped group's slist, not added to.
                mAdapter.setNewData(groupAdapter.getItem(position).getSlist());
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share until the talking points have loaded.
                if (info == null) {
                    return;
                }
                DescribedShareActivity.newInstance(getmActivity(), new_product_id, info.getProduct_name(), info.getPreview(),
                        new ArrayList<>(groupAdapter.getData()));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Read here, before the request below that sends it.
        new_product_id = getIntent().getStringExtra("new_product_id");
        ((TextView) findViewById(R.id.tv_bar_title)).setText(getIntent().getStringExtra("new_release_name"));
        getNewProductSkillTXT();
    }

    private void getNewProductSkillTXT() {
        NewReleaseManager.getInstance().getNewProductSkillTXT(new_product_id, new DialogCallback<BaseResponse<NewProductDescribedInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<NewProductDescribedInfo>> response) {
                info = response.body().data;
                // Reset to 0 so that after a load the first tab is selected, matching the entry
                // list set just below.
                index = 0;
                groupAdapter.setNewData(info.getGroup_list());
                // getItem(0) is read only when at least one group exists. With no groups, the
                // entry list keeps what it already held.
                if (!groupAdapter.getData().isEmpty()) {
                    mAdapter.setNewData(groupAdapter.getItem(0).getSlist());
                }
            }
        });
    }
}
