/*
 * Shows template types in one horizontal strip and the templates of the selected type in another,
 * with the selected template's preview as the page background. Two indices drive it: type_index
 * picks the type and index picks the template. Both count data rows only, so every comparison in
 * convert adds the adapter's header count. When the selected type row is bound, it pushes its
 * template list into the template adapter; when the selected template row is bound, it updates the
 * background and the name. Clicks change an index and call notifyDataSetChanged to trigger those
 * binds, and the go-to views open the detail of the selected template.
 */
package com.daltelin.briefstore.activity.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.DrawerActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.TemplatePano;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.TemplateManger;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.ScreenUtils;
import com.lzy.okgo.model.Response;

public class TemplateActivity extends DrawerActivity implements View.OnClickListener {

    private TextView tv_menu;

    private RecyclerView rv_type;
    private ImageView iv_bg;
    private TextView tv_template_name;
    private ImageView iv_goto;
    private RecyclerView rv_image;
    private TextView tv_goto;
    private String type_id;

    /**
     * Opens with no preselected type; type_id stays null and the first type is selected.
     */
    public static void newIntent(Context context) {
        context.startActivity(new Intent(context, TemplateActivity.class));
    }

    public static void newIntent(Context context, String type_id) {
        Intent intent = new Intent(context, TemplateActivity.class);
        intent.putExtra("type_id", type_id);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutRes() {
        return R.layout.activity_template;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        bindToolbar(toolbar);

        tv_menu = findViewById(R.id.tv_menu);
        tv_menu.setOnClickListener(new MenuOnClickListener());

        iv_bg = findViewById(R.id.iv_bg);
        rv_type = findViewById(R.id.rv_type);
        tv_template_name = findViewById(R.id.tv_template_name);
        iv_goto = findViewById(R.id.iv_goto);
        rv_image = (RecyclerView) findViewById(R.id.rv_image);
        tv_goto = (TextView) findViewById(R.id.tv_goto);

        rv_image.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_image.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(10, this)));
        rv_image.setAdapter(mAdapter);
        // Spacer width is half the screen width minus 61dp, e.g. a 1080px screen at 3x density
        // gives 540 - 183 = 357px.
        int width = ScreenUtils.getScreenWidth(this) / 2 - ConvertUtils.dp2px(61, this);
        // The spacer pushes the first template right by about half the screen width; -1 appends
        // it, and HORIZONTAL lays the headers out in a row.
        mAdapter.addHeaderView(getSpaceView(width, LinearLayout.LayoutParams.MATCH_PARENT), -1, LinearLayout.HORIZONTAL);

        rv_type.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_type.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(40, this)));
        rv_type.setAdapter(typeAdapter);

        // The type strip has its own spacer header, so its header count also enters the position
        // check in convert.
        typeAdapter.addHeaderView(getSpaceView(), -1, LinearLayout.HORIZONTAL);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_goto.setOnClickListener(this);
        tv_goto.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position here is the data index without headers, which is why convert compares
                // index plus getHeaderLayoutCount() with the adapter position.
                index = position;
                mAdapter.notifyDataSetChanged();
            }
        });
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                type_index = position;
                // A new type starts at its first template; rebinding typeAdapter makes the
                // selected row reload mAdapter.
                index = 0;
                typeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_goto:
            case R.id.tv_goto:
                // With no templates loaded there is nothing to open; otherwise index is used as a
                // data index into mAdapter.
                if (mAdapter.getData().isEmpty()) {
                    return;
                }
                TemplatePano.Template item = mAdapter.getItem(index);
                TemplateInfoActivity.newIntent(getmActivity(), item.getId(), item.getTemplate_name());
                break;
        }
    }


    @Override
    public void initData() {
        super.initData();
        // Null when the screen is opened through newIntent(Context).
        type_id = getIntent().getStringExtra("type_id");
        getTemplatePanoList();
    }

    private void getTemplatePanoList() {
        TemplateManger.getInstance().getTemplatePanoList(new DialogCallback<BaseResponse<ListBean<TemplatePano>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<TemplatePano>>> response) {
                super.onSuccess(response);
                ListBean<TemplatePano> bean = response.body().data;
                // The type that type_id names is selected, else the first one.
                for (int i = 0; i < bean.getList().size(); i++) {
                    if (type_id != null && type_id.equals(bean.getList().get(i).getId())) type_index = i;
                }
                // Binding the selected row fills the template list.
                typeAdapter.setNewData(bean.getList());
            }
        });

    }

    /**
     * Selected template, as a data index into mAdapter; reset to 0 whenever the type changes.
     */
    private int index = 0;
    /**
     * Selected type, as a data index into typeAdapter; stays at 0 when type_id matches nothing.
     */
    private int type_index = 0;
    private BaseViewAdapter<TemplatePano.Template> mAdapter = new BaseViewAdapter<TemplatePano.Template>(R.layout.item_template) {
        @Override
        protected void convert(BaseViewHolder helper, TemplatePano.Template item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getBack_preview(), ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(), iv_cover);
            helper.setText(R.id.tv_name, item.getTemplate_name());
            // With one header, index 2 matches adapter position 3; that row loads the createImgURL
            // result without a size argument into iv_bg and sets the title, while every other row
            // gets a transparent cover background.
            if (index + getHeaderLayoutCount() == helper.getAdapterPosition()) {
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getBack_preview()), iv_bg);
                tv_template_name.setText(item.getTemplate_name());
                iv_cover.setBackgroundResource(R.drawable.bg_white_round4);
            } else {
                iv_cover.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };

    /**
     * Type strip rows; the selected row also feeds mAdapter, and this bind is the only place that
     * replaces the template data.
     */
    private BaseViewAdapter<TemplatePano> typeAdapter = new BaseViewAdapter<TemplatePano>(R.layout.item_template_type) {
        @Override
        protected void convert(BaseViewHolder helper, TemplatePano item) {
            TextView tv_type_name = helper.getView(R.id.tv_type_name);
            View line = helper.getView(R.id.line);
            tv_type_name.setText(item.getType_name());
            if (type_index + getHeaderLayoutCount() == helper.getAdapterPosition()) {
                tv_type_name.setTextColor(Color.WHITE);
                line.setBackgroundColor(Color.WHITE);
                // Runs on every bind of the selected row, so each rebind of this row replaces the
                // template data and in turn refreshes the background and title for index.
                mAdapter.setNewData(item.getTemplate_list());
            } else {
                // Unselected types use translucent white text and hide the underline.
                tv_type_name.setTextColor(Color.parseColor("#B3FFFFFF"));
                line.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };
}
