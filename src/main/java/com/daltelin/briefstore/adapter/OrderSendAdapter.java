/*
 * Binds the order form's item rows, and each OrderItem fills one layout section chosen by its
 * type: 1 single-line text, 9 number, 2 single image, 8 image grid, 4 multi-line text, and 5, 6 or
 * 7 a choice row. Only items with is_preposition "2" or isControl() are visible, and
 * isEmptyValue() checks exactly that same set through getValueList(). Text edits are written back
 * into the bound item by per-view watchers. Image and choice taps go out through the adapter's
 * child-click listener or through onImageListClickListener. isAdd is read on every bind, so its
 * value at bind time decides whether is_edit locks and recolors rows.
 */
package com.daltelin.briefstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.ImageList;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 开单中间表数据
 *
 */
public class OrderSendAdapter extends BaseViewAdapter<OrderItem> {

    /**
     * Context from the constructor, used for image loading, the grid layout manager and the
     * preview dialog; showDialog casts it to Activity, so it has to be one.
     */
    private Context mContext;

    /**
     * Holds the dialog made by the latest showDialog call, whose close button cancels it; each
     * call replaces the previous builder.
     */
    private CommonDialogBuilder builder;

    /**
     * Receives taps on the cover and delete icons inside type 8 image grids; while it is null
     * those taps do nothing.
     */
    private onImageListClickListener onImageListClickListener;

    // 是否是新建开单
    private boolean isAdd;

    public OrderSendAdapter(Context context) {
        super(R.layout.item_order_send);
        this.mContext = context;
    }

    /**
     * When false, each row follows item.getIs_edit() and only "1" leaves it editable; when true,
     * the edit-right checks are skipped entirely.
     */
    public void setAdd(boolean add) {
        isAdd = add;
    }

    /**
     * Section visibilities are set first, then only the section for item.getType() is filled; a
     * hidden item is still filled, but all its sections are gone. A type with no branch here, such
     * as 3, fills nothing but can still show the divider if it is visible and not in the first
     * position.
     */
    @Override
    protected void convert(BaseViewHolder helper, final OrderItem item) {
        // 前置项（is_preposition为2）或受控项才在列表里面显示
        boolean isShow = "2".equals(item.getIs_preposition()) || item.isControl();
        // 单行文本
        helper.setGone(R.id.ll_text, item.getType() == 1 && isShow);
        // 数字
        helper.setGone(R.id.ll_number, item.getType() == 9 && isShow);
        // 图片
        helper.setGone(R.id.ll_image, (item.getType() == 2 || item.getType() == 8) && isShow);
        // 多行文本
        helper.setGone(R.id.ll_long_text, item.getType() == 4 && isShow);
        // 单选，下拉，多选
        helper.setGone(R.id.ll_check_text, (item.getType() == 5 || item.getType() == 6 || item.getType() == 7) && isShow);
        // 分割线
        helper.setGone(R.id.view_line, helper.getAdapterPosition() > 0 && isShow);
        // 单行文本类型
        if (item.getType() == 1) {
            final EditText et_value = (EditText) helper.getView(R.id.et_value);
            helper.setText(R.id.tv_text_name, item.getItem_name());
            if (!TextUtils.isEmpty(item.getPreview_content())) {
                et_value.setHint(item.getPreview_content());
            } else {
                et_value.setHint(null);
            }
            // Removing the previous bind's watcher before setText and adding the new one after
            // means filling the field writes nothing back to the item, and the view keeps a single
            // watcher instead of gaining one more on every rebind.
            et_value.removeTextChangedListener((TextWatcher) et_value.getTag(R.id.et_value));
            helper.setText(R.id.et_value, StringUtils.null2Length0(item.getItem_value()));
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The item is looked up by the holder's current position at each keystroke, so
                    // the text lands on whatever item this row is bound to now.
                    getItem(helper.getAdapterPosition()).setItem_value(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            et_value.addTextChangedListener(watcher);
            // Stored on the view under its own id so the next bind of this recycled view can find
            // and remove it.
            et_value.setTag(R.id.et_value, watcher);
            // 不是新建开单的话，没编辑权限的要设置颜色
            if (!isAdd) {
                // Only is_edit "1" grants editing; any other value, null included, disables the
                // field and uses the second color.
                et_value.setEnabled("1".equals(item.getIs_edit()));
                if ("1".equals(item.getIs_edit())) {
                    et_value.setTextColor(Color.parseColor("#2A2A2A"));
                } else {
                    et_value.setTextColor(Color.parseColor("#7A7A7A"));
                }
            }
        } else if (item.getType() == 2) {
            final TextView tv_accessory = (TextView) helper.getView(R.id.tv_accessory);
            // The preview link shows only when preview_url is set, and tapping it opens showDialog
            // for this item.
            if (TextUtils.isEmpty(item.getPreview_url())) {
                tv_accessory.setVisibility(View.GONE);
            } else {
                tv_accessory.setVisibility(View.VISIBLE);
            }
            // 图片，显示中间表对应的图片
            helper.setGone(R.id.rl_image, true);
            helper.setGone(R.id.recyclerView, false);

            helper.setText(R.id.tv_img_name, item.getItem_name());
            // These taps go to the child-click listener registered on this adapter, not to
            // onImageListClickListener.
            helper.addOnClickListener(R.id.iv_add);
            helper.addOnClickListener(R.id.iv_close);

            ImageView iv_add = (ImageView) helper.getView(R.id.iv_add);
            ImageView iv_cover = (ImageView) helper.getView(R.id.iv_cover);
            ImageView iv_close = (ImageView) helper.getView(R.id.iv_close);
            // An empty item_value means no image yet, so only the add icon shows; otherwise
            // item_value is the image path, loaded into the cover with a close icon beside it.
            if (TextUtils.isEmpty(item.getItem_value())) {
                iv_add.setVisibility(View.VISIBLE);

                iv_cover.setVisibility(View.GONE);
                iv_close.setVisibility(View.GONE);
            } else {
                iv_add.setVisibility(View.GONE);

                iv_cover.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.VISIBLE);
                GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getItem_value(), ApiManager.IMG_T), iv_cover);
            }
            tv_accessory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(item);
                }
            });
            // For an existing order, close needs edit rights and an image, and add needs edit
            // rights and no image.
            if (!isAdd) {
                helper.setGone(R.id.iv_close, "1".equals(item.getIs_edit()) && !TextUtils.isEmpty(item.getItem_value()));
                helper.setGone(R.id.iv_add, "1".equals(item.getIs_edit()) && TextUtils.isEmpty(item.getItem_value()));
            }
        } else if (item.getType() == 4) {
            // Multi-line rows use the same watcher swap and edit-right handling as type 1, keyed
            // by et_long_value.
            final EditText et_value = (EditText) helper.getView(R.id.et_long_value);
            if (!TextUtils.isEmpty(item.getPreview_content())) {
                et_value.setHint(item.getPreview_content());
            } else {
                et_value.setHint(null);
            }
            helper.setText(R.id.tv_long_text_name, item.getItem_name());
            et_value.removeTextChangedListener((TextWatcher) et_value.getTag(R.id.et_long_value));
            helper.setText(R.id.et_long_value, StringUtils.null2Length0(item.getItem_value()));
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    getItem(helper.getAdapterPosition()).setItem_value(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            et_value.addTextChangedListener(watcher);
            et_value.setTag(R.id.et_long_value, watcher);
            if (!isAdd) {
                et_value.setEnabled("1".equals(item.getIs_edit()));
                if ("1".equals(item.getIs_edit())) {
                    et_value.setTextColor(Color.parseColor("#2A2A2A"));
                } else {
                    et_value.setTextColor(Color.parseColor("#7A7A7A"));
                }
            }
        } else if (item.getType() == 5 || item.getType() == 6 || item.getType() == 7) {
            helper.setText(R.id.tv_check_name, item.getItem_name());
            final TextView tv_check_value = (TextView) helper.getView(R.id.tv_check_value);
            if (!TextUtils.isEmpty(item.getPreview_content())) {
                tv_check_value.setHint(item.getPreview_content());
            } else {
                tv_check_value.setHint(null);
            }
            // Type 5 stores "1" or "2" and shows 是 or 否 (yes or no); any other value shows blank,
            // and types 6 and 7 show item_value as it is.
            if (item.getType() == 5) {
                String value = "";
                if ("1".equals(item.getItem_value())) {
                    value = "是";
                } else if ("2".equals(item.getItem_value())) {
                    value = "否";
                }
                helper.setText(R.id.tv_check_value, value);
            } else {
                helper.setText(R.id.tv_check_value, StringUtils.null2Length0(item.getItem_value()));
            }
            // The whole row is the tap target for the child-click listener; this adapter itself
            // never writes item_value for types 5 to 7.
            helper.addOnClickListener(R.id.ll_check_text);
            // The view's compound drawables are saved only at its first bind, so a later read-only
            // bind that clears them can still be undone; saving on every bind would capture the
            // cleared state.
            if (tv_check_value.getTag(R.id.tv_check_value) == null) {
                tv_check_value.setTag(R.id.tv_check_value, tv_check_value.getCompoundDrawables());
            }
            if (!isAdd) {
                final LinearLayout ll_check_text = (LinearLayout) helper.getView(R.id.ll_check_text);
                // Read-only rows are disabled and also lose their drawables; editable rows get the
                // saved drawables back.
                ll_check_text.setEnabled("1".equals(item.getIs_edit()));
                if ("1".equals(item.getIs_edit())) {
                    tv_check_value.setTextColor(Color.parseColor("#2A2A2A"));
                    Drawable[] drawables = (Drawable[]) tv_check_value.getTag(R.id.tv_check_value);
                    tv_check_value.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                } else {
                    tv_check_value.setTextColor(Color.parseColor("#7A7A7A"));
                    tv_check_value.setCompoundDrawables(null, null, null, null);
                }
            }
        } else if (item.getType() == 8) {
            final TextView tv_accessory = (TextView) helper.getView(R.id.tv_accessory);
            if (TextUtils.isEmpty(item.getPreview_url())) {
                tv_accessory.setVisibility(View.GONE);
            } else {
                tv_accessory.setVisibility(View.VISIBLE);
            }
            // 图片列表，显示中间表对应的图片
            helper.setGone(R.id.rl_image, false);
            helper.setGone(R.id.recyclerView, true);

            helper.setText(R.id.tv_img_name, item.getItem_name());
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
            // A new 3-column GridLayoutManager is set on every bind, but the 6dp spacing
            // decoration is added only while none exists, so rebinding a recycled row does not
            // stack the gaps.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(6, mContext)));
            }
            // Copied into a final local so the child adapter's bind can read it.
            final String is_edit = item.getIs_edit();
            // A new child adapter is made on each bind over item.getImageList(); type 1 entries
            // show the add icon and every other entry loads its path.
            BaseViewAdapter<ImageList> mAdapter = new BaseViewAdapter<ImageList>(R.layout.item_post_image) {
                @Override
                protected void convert(final BaseViewHolder chile_helper, ImageList _item) {
                    ImageView iv_cover = (ImageView) chile_helper.getView(R.id.iv_cover);
                    ImageView iv_delete = (ImageView) chile_helper.getView(R.id.iv_delete);
                    if (_item.getType() == 1) {
                        GlideUtil.displayCacheImgSmall(mContext, R.mipmap.icon_add_image, iv_cover);
                    } else {
                        GlideUtil.displayCacheImgSmall(mContext,
                                ApiManager.createImgURL(_item.getPath(), ApiManager.IMG_F), iv_cover);
                    }
                    // Both icons report the outer row position from helper and the inner position
                    // from chile_helper, both read at tap time; the listener tells cover from
                    // delete by the view it receives.
                    iv_cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onImageListClickListener != null) {
                                onImageListClickListener.onImageListClick(view, helper.getAdapterPosition(),
                                        chile_helper.getAdapterPosition());
                            }
                        }
                    });
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onImageListClickListener != null) {
                                onImageListClickListener.onImageListClick(view, helper.getAdapterPosition(),
                                        chile_helper.getAdapterPosition());
                            }
                        }
                    });
                    // Delete shows only on type 2 entries, and for an existing order only when
                    // is_edit is "1".
                    if (!isAdd) {
                        chile_helper.setGone(R.id.iv_delete, "1".equals(is_edit) && _item.getType() == 2);
                    } else {
                        chile_helper.setGone(R.id.iv_delete, _item.getType() == 2);
                    }
                }
            };
            recyclerView.setAdapter(mAdapter);
            mAdapter.setNewData(item.getImageList());
            tv_accessory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(item);
                }
            });
        } else if (item.getType() == 9) {
            // Number rows use the same watcher swap and edit-right handling as type 1, keyed by
            // et_number.
            final EditText et_number = (EditText) helper.getView(R.id.et_number);
            helper.setText(R.id.tv_number_name, item.getItem_name());
            if (!TextUtils.isEmpty(item.getPreview_content())) {
                et_number.setHint(item.getPreview_content());
            } else {
                et_number.setHint(null);
            }
            et_number.removeTextChangedListener((TextWatcher) et_number.getTag(R.id.et_number));
            helper.setText(R.id.et_number, StringUtils.null2Length0(item.getItem_value()));
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    getItem(helper.getAdapterPosition()).setItem_value(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            et_number.addTextChangedListener(watcher);
            et_number.setTag(R.id.et_number, watcher);
            // 不是新建开单的话，没编辑权限的要设置颜色
            if (!isAdd) {
                et_number.setEnabled("1".equals(item.getIs_edit()));
                if ("1".equals(item.getIs_edit())) {
                    et_number.setTextColor(Color.parseColor("#2A2A2A"));
                } else {
                    et_number.setTextColor(Color.parseColor("#7A7A7A"));
                }
            }
        }
    }

    /**
     * Collects visible items in data order, using the same test that convert uses for isShow.
     */
    private List<OrderItem> getValueList() {
        List<OrderItem> list = new ArrayList<>();
        for (OrderItem orderItem : getData()) {
            if ("2".equals(orderItem.getIs_preposition()) || orderItem.isControl()) {
                list.add(orderItem);
            }
        }
        return list;
    }

    /**
     * Stops at the first visible row with an empty item_value, shows a toast and returns true.
     * Types 1, 4 and 9 ask the user to fill in, and all others ask the user to choose. With no
     * visible rows it returns false. For type 8 only item_value is checked, not the image list.
     */
    public boolean isEmptyValue() {
        List<OrderItem> valueList = getValueList();
        for (OrderItem item : valueList) {
            if (TextUtils.isEmpty(item.getItem_value())) {
                if (item.getType() == 1 || item.getType() == 4 || item.getType() == 9) {
                    ToastUtil.showToastSHORTSync("请填写" + item.getItem_name());
                } else {
                    ToastUtil.showToastSHORTSync("请选择" + item.getItem_name());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 预览弹窗
     *
     * @param item
     */
    private void showDialog(OrderItem item) {
        // A fresh builder is made on each call; the dialog is placed at the bottom, and its text
        // and image come from preview_content and preview_url.
        builder = new CommonDialogBuilder();
        builder.createDialog((Activity) mContext, R.layout.dialog_order, 1, 0, Gravity.BOTTOM);
        builder.setText(R.id.tv_title, item.getItem_name());
        builder.setText(R.id.tv_text, item.getPreview_content());
        ImageView iv_cover = (ImageView) builder.getView(R.id.iv_cover);
        GlideUtil.displayCacheImgBig(mContext, ApiManager.createImgURL(item.getPreview_url()), iv_cover);
        builder.setOnClick(R.id.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();
            }
        });
    }

    /**
     * Read at tap time, so setting it after rows are bound still takes effect.
     */
    public void setOnImageListClickListener(OrderSendAdapter.onImageListClickListener onImageListClickListener) {
        this.onImageListClickListener = onImageListClickListener;
    }

    public interface onImageListClickListener {
        /**
         * 点击事件(删除按钮以及图片按钮)
         *
         * @param view
         * @param adapterPosition      本列表的位置
         * @param childAdapterPosition 子图片列表的位置
         */
        void onImageListClick(View view, int adapterPosition, int childAdapterPosition);
    }
}
