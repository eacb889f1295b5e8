/*
 * Presents downloaded templates grouped by type: a horizontal type tab bar on top and a horizontal
 * strip of template thumbnails below, with the selected template shown as a large background and
 * title. Types come from JSON stored in SPUtils, and each type's templates are queried from Realm.
 * Binding the selected type row is what runs that query and feeds mAdapter, and binding the
 * selected template row updates the background. So selection changes just update an index and
 * rebind. The Realm instance must be obtained in initData before the type data is set, and it is
 * closed in onDestroy.
 */
package com.daltelin.briefstore.activity.template2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.template2.bean.TemplateBean;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.DrawerActivity;
import com.daltelin.briefstore.bean.TemplateTypeBean;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.ScreenUtils;

import io.realm.Realm;

import java.util.List;

public class TemplateActivity extends DrawerActivity implements View.OnClickListener {
    private TextView tv_menu,tv_template_name,tv_goto;
    private ImageView iv_bg,iv_goto;
    private RecyclerView rv_type,rv_image;

    /**
     * Opened in initData and closed in onDestroy. It is used from typeAdapter's bind, so it must
     * exist before any type row is bound.
     */
    private Realm realm;
    private String type_id;
    /**
     * Templates of the selected type, replaced on each bind of the selected type row. The go-to
     * action reads from it.
     */
    private List<TemplateBean> list;
    private List<TemplateTypeBean> type_list;

    /**
     * Both indices count data items only. Each adapter has a spacer header, so the binds add
     * getHeaderLayoutCount() before comparing with the adapter position.
     */
    private int index = 0;
    private int type_index = 0;
    private BaseViewAdapter<TemplateBean> mAdapter = new BaseViewAdapter<TemplateBean>(R.layout.item_template) {
        @Override
        protected void convert(BaseViewHolder helper, TemplateBean item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            GlideUtil.displayImg(getmActivity(), Constants.SDCARD_HIDE_PATH + item.getBack_preview(),GlideUtil.getImgRoundOptionsSmall(),iv_cover);
            helper.setText(R.id.tv_name, item.getTemplate_name());

            // For example, with one header and index 0, the row at adapter position 1 is the
            // selected one.
            if (index + getHeaderLayoutCount() == helper.getAdapterPosition()) {
                // Only the selected template updates the large background and the title.
                GlideUtil.displayCacheImgBig(getmActivity(), Constants.SDCARD_HIDE_PATH + item.getBack_preview(), iv_bg);
                tv_template_name.setText(item.getTemplate_name());
                iv_cover.setBackgroundResource(R.drawable.bg_white_round4);
            } else {
                iv_cover.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };

    private BaseViewAdapter<TemplateTypeBean> typeAdapter = new BaseViewAdapter<TemplateTypeBean>(R.layout.item_template_type) {
        @Override
        protected void convert(BaseViewHolder helper, TemplateTypeBean item) {
            TextView tv_type_name = helper.getView(R.id.tv_type_name);
            View line = helper.getView(R.id.line);
            tv_type_name.setText(item.getType_name());
            if (type_index + getHeaderLayoutCount() == helper.getAdapterPosition()) {
                tv_type_name.setTextColor(Color.WHITE);
                line.setBackgroundColor(Color.WHITE);

                // Re-queries Realm for templates whose type_id equals this type's id, then
                // replaces the strip's data. This is how switching tabs changes the templates
                // shown.
                list = realm.where(TemplateBean.class).equalTo("type_id",item.getId()).findAll();
                mAdapter.setNewData(list);
            } else {
                // Unselected tabs use white at B3 alpha, about 70% opacity, and hide their
                // underline.
                tv_type_name.setTextColor(Color.parseColor("#B3FFFFFF"));
                line.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };

    public static void newIntent(Context context){
        context.startActivity(new Intent(context,TemplateActivity.class));
    }

    /**
     * The type_id extra selects the initial tab in initData. Without it, the first type is used.
     */
    public static void newIntent(Context context, String type_id){
        Intent intent = new Intent(context,TemplateActivity.class);
        intent.putExtra("type_id",type_id);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutRes() {
        return R.layout.activity_template;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Passing false here asks for light status bar text, suited to the dark background image.
        changeStatusBarTextColor(false);
        bindToolbar((Toolbar) findViewById(R.id.toolbar));
        tv_menu = findViewById(R.id.tv_menu);
        tv_menu.setOnClickListener(new MenuOnClickListener());

        iv_bg = findViewById(R.id.iv_bg);
        rv_type = findViewById(R.id.rv_type);
        tv_template_name = findViewById(R.id.tv_template_name);
        iv_goto = findViewById(R.id.iv_goto);
        rv_image = findViewById(R.id.rv_image);
        tv_goto = findViewById(R.id.tv_goto);

        rv_image.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_image.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(10, this)));
        rv_image.setAdapter(mAdapter);

        // The header spacer pushes the first thumbnail toward the screen centre. For example, on a
        // 1080px screen where 61dp is 183px, the spacer is 540 - 183 = 357px wide.
        int width = ScreenUtils.getScreenWidth(this) / 2 - ConvertUtils.dp2px(61,this);
        mAdapter.addHeaderView(getSpaceView(width,ViewGroup.LayoutParams.MATCH_PARENT),-1,LinearLayoutManager.HORIZONTAL);

        rv_type.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_type.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL,ConvertUtils.dp2px(40,this)));
        rv_type.setAdapter(typeAdapter);
        // The type bar also gets a leading spacer, using getSpaceView's default size.
        typeAdapter.addHeaderView(getSpaceView(),-1,LinearLayoutManager.HORIZONTAL);

    }

    @Override
    public void initListener() {
        super.initListener();
        iv_goto.setOnClickListener(this);
        tv_goto.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A rebind lets the newly selected row load its image into iv_bg and take the
                // white frame.
                index = position;
                mAdapter.notifyDataSetChanged();
            }
        });

        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                type_index = position;
                // The template selection is reset so the new type starts at its first template,
                // which also keeps index within the new list.
                index = 0;
                typeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_goto:
            case R.id.tv_goto:
                // list is null or empty until a type has been bound or when a type has no
                // templates, so there is nothing to open.
                if (list != null && !list.isEmpty()) {
                    TemplateBean bean = list.get(index);
                    TemplateInfoActivity.newIntent(getmActivity(),bean.getId());
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        type_id = getIntent().getStringExtra("type_id");
        // Realm must be set before typeAdapter.setNewData below, because binding the selected type
        // queries it.
        realm = AppApplication.getRealm();

        String json = SPUtils.getInstance().getString(DownTag.TEMPLATE_TYPE.name(),"");
        if (!TextUtils.isEmpty(json)){
            type_list = ConvertGson.fromJson(json,new TypeToken<List<TemplateTypeBean>>(){}.getType());
        }
        // Finds the tab whose id equals the requested type_id. If several match, the last one
        // wins, and if none match, type_index stays 0.
        if (!TextUtils.isEmpty(type_id) && type_list != null){
            for (int i = 0;i<type_list.size();i++){
                if (type_id.equals(type_list.get(i).getId())){
                    type_index = i;
                }
            }
        }
        // Binding the tab at type_index fills mAdapter, which in turn sets the background and
        // title.
        typeAdapter.setNewData(type_list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Realm instance obtained in initData.
        realm.close();
    }
}
