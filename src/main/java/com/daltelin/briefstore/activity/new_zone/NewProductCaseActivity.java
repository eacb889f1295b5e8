/*
 * Shows the cases linked to one new product, all taken from the NewProductInfo passed in, with no
 * request made here. newInstance puts the object into the Intent as a Serializable extra; initData
 * reads it back, sets the title from its product name and hands its case list to the adapter. A
 * tap sends video cases to the new-case info screen by their new_product_case_id and all other
 * cases to the case detail screen by their case_id.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.CaseDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.NewProductInfo;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;

public class NewProductCaseActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;

    private NewProductInfo newProductInfo;

    /**
     * newProductInfo must not be null, because initData dereferences it for both the title and the
     * case list.
     */
    public static void newInstance(Context context, NewProductInfo newProductInfo){
        Intent it = new Intent(context,NewProductCaseActivity.class);
        it.putExtra("newProductInfo",newProductInfo);
        context.startActivity(it);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_product_case;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(24,this)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // "1".equals(...) is false for null or any other value, so a case without the flag
                // is treated as a plain case and opened by its case_id.
                if("1".equals(mAdapter.getItem(position).getIs_video())){
                    NewCaseInfoActivity.newInstance(getmActivity(),mAdapter.getItem(position).getNew_product_case_id());
                }else {
                    CaseDetailActivity.newIntent(getmActivity(),mAdapter.getItem(position).getCase_id());
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        newProductInfo = (NewProductInfo) getIntent().getSerializableExtra("newProductInfo");
        // The title is the product name followed by a fixed suffix.
        tv_bar_title.setText(newProductInfo.getProduct_name()+"相关案例");
        // A null or empty case list leaves the adapter empty, so the empty view set in initView is
        // shown.
        mAdapter.setNewData(newProductInfo.getCase_list());
    }

    private BaseViewAdapter<NewProductInfo.CaseList> mAdapter = new BaseViewAdapter<NewProductInfo.CaseList>(R.layout.item_new_product_case){
        @Override
        protected void convert(BaseViewHolder helper, NewProductInfo.CaseList item) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(),ApiManager.IMG_T),helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_case_name,item.getCase_name());
            // The subtitle joins city and style with one space, e.g. "Suzhou" and "Minimal" give
            // "Suzhou Minimal".
            helper.setText(R.id.tv_txt,item.getCity_name()+" "+item.getAttr_style());

            helper.setGone(R.id.iv_is_video,"1".equals(item.getIs_video()));//是否视频
            // The video marker and the type label follow the same flag, so they appear together
            // for video cases and are removed together otherwise; setting both on every bind also
            // resets recycled rows.
            helper.setGone(R.id.tv_type,"1".equals(item.getIs_video()));
        }
    };
}
