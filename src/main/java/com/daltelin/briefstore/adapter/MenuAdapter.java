/*
 * Renders a two-level menu from one mixed list: entities reporting type 1 are drawn as parent rows
 * from MenuOneBean, type 2 as child rows from MenuTwoBean. Both mark the whole row selected from
 * the bean's select flag, and parent rows show an arrow only when they have sub-items, marking it
 * selected while expanded so its selector state follows expansion.
 */
package com.daltelin.briefstore.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.MenuOneBean;
import com.daltelin.briefstore.bean.MenuTwoBean;

import java.util.List;

/**
 * 目录
 */
public class MenuAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public MenuAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_menu);
        addItemType(2, R.layout.item_menu_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                // The cast requires every type-1 entity to be a MenuOneBean; any other class with
                // that type throws ClassCastException here.
                MenuOneBean menuOneBean = (MenuOneBean) item;
                helper.itemView.setSelected(((MenuOneBean) item).isSelect());
                helper.setImageResource(R.id.iv_icon_1, menuOneBean.getImg());
                helper.setText(R.id.tv_name_1, menuOneBean.getName());
                helper.setGone(R.id.iv_arrow, menuOneBean.hasSubItem());
                ImageView iv_arrow = helper.getView(R.id.iv_arrow);
                // Selected state is set on every bind, so a recycled row does not keep the
                // previous item's expansion look.
                iv_arrow.setSelected(menuOneBean.isExpanded());
                break;
            case 2:
                MenuTwoBean menuTwoBean = (MenuTwoBean) item;
                helper.itemView.setSelected(((MenuTwoBean) item).isSelect());
                helper.setImageResource(R.id.iv_icon_2, menuTwoBean.getImg());
                helper.setText(R.id.tv_name_2, menuTwoBean.getName());
                break;
        }
    }
}
