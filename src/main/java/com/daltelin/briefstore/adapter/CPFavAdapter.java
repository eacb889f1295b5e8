/*
 * Binds folder and item entries for a folder picker, with a folder icon for item type 1 and a
 * remote image for any other type. The check mark shows only in selection mode, and it stays
 * hidden for the entry named "默认文件夹" when the list is at the root. setSelect and setRoot change
 * these flags and rebind every row.
 */
package com.daltelin.briefstore.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.FavoriteEntity;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;

/**
 * @描述 选择文件夹 页面 c/p
 */
public class CPFavAdapter extends BaseViewAdapter<FavoriteEntity> {

    /**
     * Selection mode; when false, every check mark is hidden.
     */
    private boolean isSelect = false;
    private boolean isRoot = false;

    public CPFavAdapter() {
        super(R.layout.item_folder_cp);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoriteEntity item) {
        helper.setText(R.id.tv_name, item.getItemName());

        ImageView iv_icon = helper.getView(R.id.iv_icon);
        if (1 == item.getItemType()) {
            GlideUtil.displayImgSmall(mContext, R.mipmap.icon_folder, iv_icon);
        } else {
            GlideUtil.displayImgSmall(mContext, ApiManager.createImgURL(item.getItemImage()), iv_icon);
        }

        ImageView iv_check = helper.getView(R.id.iv_check);
        // At the root the entry with this exact name never shows a check mark, even in selection
        // mode.
        if (isRoot && "默认文件夹".equals(item.getItemName())) {
            iv_check.setVisibility(View.GONE);
        } else {
            // The selected state follows item.isCheck even when the mark is hidden, so it is right
            // once selection mode turns on.
            iv_check.setSelected(item.isCheck());
            if (isSelect) {
                iv_check.setVisibility(View.VISIBLE);
            } else {
                iv_check.setVisibility(View.GONE);
            }
        }
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        notifyDataSetChanged();
    }

    public void setRoot(boolean root) {
        isRoot = root;
        notifyDataSetChanged();
    }

}
