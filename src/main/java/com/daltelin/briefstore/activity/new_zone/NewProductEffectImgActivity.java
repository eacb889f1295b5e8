/*
 * Shows a product's effect images in a three-column grid, lets the user tick up to nine of them
 * into a horizontal strip, and passes the chosen image paths on to the share screen. The images
 * are fetched once in initData, kept in allList, and filtered by the space attribute picked in a
 * drop-down popup before being shown. selectList is the shared state behind the strip. Grid check
 * toggles, strip delete buttons and the result returned from the image viewer each update it
 * together with the items' check flags, then refresh the count label and the share button.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ShareEffectImg;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.pop.CaseSpaceAttrPop;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class NewProductEffectImgActivity extends BaseActivity {
    private View line;
    private TextView tv_space, tv_share, tv_count;
    private ImageView iv_back;
    private RecyclerView recyclerView;
    private RecyclerView rv_img;
    private String new_product_id, attr_id;
    /**
     * setNewData in initView hands this same list to selAdapter, so adding to or removing from it
     * changes what the strip shows once selAdapter is notified.
     */
    private List<ShareEffectImg> selectList = new ArrayList<>();
    /**
     * Full unfiltered list from the server; it stays null until the request succeeds, and the
     * check flags on its items record what is selected.
     */
    private List<ShareEffectImg> allList;
    private CaseSpaceAttrPop spaceAttrPop;

    BaseViewAdapter<ShareEffectImg> mAdapter = new BaseViewAdapter<ShareEffectImg>(R.layout.item_img_publicity) {
        @Override
        protected void convert(BaseViewHolder helper, ShareEffectImg item) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg(), ApiManager.IMG_T), helper.getView(R.id.iv_cover));
            ImageView iv_check = helper.getView(R.id.iv_check);
            // The tick is drawn only from the item's flag, so after any flag change the grid
            // adapter must be notified to redraw it.
            iv_check.setSelected(item.isCheck());
            // Registers the check icon as a child click, so toggling it is handled apart from
            // tapping the cell, which opens the viewer.
            helper.addOnClickListener(R.id.iv_check);
        }
    };

    BaseViewAdapter<ShareEffectImg> selAdapter = new BaseViewAdapter<ShareEffectImg>(R.layout.item_img_publicity_sel) {
        @Override
        protected void convert(BaseViewHolder helper, ShareEffectImg item) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg(), ApiManager.IMG_T), helper.getView(R.id.iv_cover));
            // Wires the delete icon to selAdapter's child-click listener set in initListener.
            helper.addOnClickListener(R.id.iv_delete);
        }
    };

    public static void newInstance(Context context, String new_product_id) {
        Intent intent = new Intent(context, NewProductEffectImgActivity.class);
        intent.putExtra("new_product_id", new_product_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_product_effect_img;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_space = findViewById(R.id.tv_space);
        tv_share = findViewById(R.id.tv_share);
        tv_count = findViewById(R.id.tv_count);
        iv_back = findViewById(R.id.iv_back);
        line = findViewById(R.id.line);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(12, this)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());

        rv_img = findViewById(R.id.rv_img);
        rv_img.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_img.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(10, getmActivity())));
        rv_img.setAdapter(selAdapter);
        // Share starts disabled and is re-enabled only when selectList becomes non-empty.
        tv_share.setEnabled(false);
        selAdapter.setNewData(selectList);
    }

    @Override
    public void initData() {
        super.initData();
        // The id must be read before the request, since getShareEffectImg sends it.
        new_product_id = getIntent().getStringExtra("new_product_id");
        getShareEffectImg();
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remaining quota for the viewer, counted over allList rather than the filtered
                // grid; for example, 4 checked images give max 9 - 4 = 5.
                int max = 9 - selectCount();
                // Sends the displayed list and the tapped position; the result comes back to
                // onActivityResult under Constants.REQUEST_CODE.
                NewZoneImgActivity.Instance(getmActivity(), (ArrayList<ShareEffectImg>) mAdapter.getData(), position, max, Constants.REQUEST_CODE);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ShareEffectImg item = mAdapter.getItem(position);
                // Only new selections are blocked at nine; unchecking an already checked image
                // still goes through.
                if (selectList.size() >= 9 && !item.isCheck()) {
                    ToastUtil.showToastSHORT("最多选择九张图片");
                } else {
                    if (item.isCheck()) {
                        selectList.remove(item);
                    } else {
                        selectList.add(item);
                    }
                    // The flag is flipped after the list update so the branch above reads the old
                    // state.
                    item.setCheck(!item.isCheck());
                    mAdapter.notifyDataSetChanged();
                }
                // Count and share state are refreshed on both paths, including when the limit
                // toast was shown.
                tv_count.setText("已选" + selectList.size() + "张");
                tv_share.setEnabled(!selectList.isEmpty());
                selAdapter.notifyDataSetChanged();
            }
        });
        selAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the flag before removing, because remove(position) drops the item from
                // the strip; the grid is redrawn so its tick disappears.
                selectList.get(position).setCheck(false);
                mAdapter.notifyDataSetChanged();
                selectList.remove(position);
                selAdapter.notifyDataSetChanged();
                tv_count.setText("已选" + selectList.size() + "张");
                tv_share.setEnabled(!selectList.isEmpty());
            }
        });
        tv_share.setOnClickListener(view -> {
            ArrayList<String> list = new ArrayList<>();
            // Only the image paths are passed on, in selection order.
            for (ShareEffectImg img : selectList) {
                list.add(img.getImg());
            }
            NewProductShareActivity.newInstance(getmActivity(), new_product_id, 2, list);
        });
        tv_space.setOnClickListener(v -> showSpaceAttrPop());
    }

    private void getShareEffectImg() {
        NewReleaseManager.getInstance().getShareEffectImg(new_product_id, new DialogCallback<BaseResponse<ListBean<ShareEffectImg>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ShareEffectImg>>> response) {
                super.onSuccess(response);
                // Stored in full, then shown through getAttrList so the current space filter is
                // applied.
                allList = response.body().data.getList();
                getAttrList();
            }
        });
    }

    /**
     * Counts checked flags across the whole list, including images hidden by the space filter.
     */
    private int selectCount() {
        int count = 0;
        for (ShareEffectImg img : allList) {
            if (img.isCheck()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Rebuilds the selection from the check flags, in allList order rather than the order the
     * images were ticked.
     */
    private List<ShareEffectImg> getSelectList() {
        List<ShareEffectImg> list = new ArrayList<>();
        for (ShareEffectImg img : allList) {
            if (img.isCheck()) {
                list.add(img);
            }
        }
        return list;
    }

    private void getAttrList() {
        // An empty or null attr_id shows every image; otherwise only items whose attribute id
        // matches are kept, and a null allList yields an empty grid.
        if (TextUtils.isEmpty(attr_id)) {
            mAdapter.setNewData(allList);
        } else {
            List<ShareEffectImg> list = new ArrayList<>();
            if (allList != null) {
                for (ShareEffectImg img : allList) {
                    if (TextUtils.equals(attr_id, img.getAttr_id())) {
                        list.add(img);
                    }
                }
            }
            mAdapter.setNewData(list);
        }
    }

    private void showSpaceAttrPop() {
        tv_space.setSelected(true);
        if (null == spaceAttrPop) {
            // The popup is built once and reused, so later openings keep the same listener and the
            // last filter state.
            spaceAttrPop = new CaseSpaceAttrPop(getmActivity(), true, "") {
                @Override
                public void onDefine(String sattrId, String sattrName) {
                    attr_id = sattrId;
                    tv_space.setSelected(false);
                    // Choosing the all option puts back the default space label instead of showing
                    // that option's name.
                    if (TextUtils.equals("全部", sattrName)) {
                        tv_space.setText("空间");
                    } else {
                        tv_space.setText(sattrName);
                    }
                    getAttrList();
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    // Clears the highlighted label when the popup closes without a choice,
                    // mirroring the setSelected(true) made before showing it.
                    tv_space.setSelected(false);
                }
            };
        }
        spaceAttrPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        spaceAttrPop.showAsDropDown(line);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // Returned flags are copied onto the grid items by index, so this relies on the
                // list coming back in the same order and length as the one sent from onItemClick.
                List<ShareEffectImg> serializableExtra = (List<ShareEffectImg>) data.getSerializableExtra("imgList");
                for (int i = 0; i < serializableExtra.size(); i++) {
                    mAdapter.getItem(i).setCheck(serializableExtra.get(i).isCheck());
                }
                mAdapter.notifyDataSetChanged();
                selectList.clear();
                // selectList is rebuilt from allList flags rather than patched, so the strip ends
                // up in allList order after returning from the viewer.
                selectList.addAll(getSelectList());
                selAdapter.notifyDataSetChanged();
                tv_count.setText("已选" + selectList.size() + "张");
                tv_share.setEnabled(!selectList.isEmpty());
            }
        }
    }
}
