/*
 * Renders a dynamic order form in which each OrderItem row is one field, and its type chooses
 * which sub-layout shows. The sub-layouts are text, number, single image, image grid, long text,
 * or a tappable choice row. Text edits are written straight back into the item's item_value
 * through TextWatchers, so getData carries the user's input. Single-image and choice taps go out
 * through the base adapter's child click ids, and grid image taps through OnImageListClickListener
 * with parent and child positions. isAdd switches between a new order, where every field is
 * editable, and an existing one governed by each field's is_edit flag; isEmptyValue checks only
 * the visible rows.
 */
package com.daltelin.briefstore.activity.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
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

public class DeliverOrderSendAdapter extends BaseViewAdapter<OrderItem> {
    private Context mContext;
    /**
     * True treats the form as a new order with every field editable; false applies each item's
     * is_edit flag.
     */
    private boolean isAdd = true;
    /**
     * Holds the most recently opened preview dialog so its close button can cancel it.
     */
    private CommonDialogBuilder builder;

    public DeliverOrderSendAdapter(Context context) {
        super(R.layout.item_deliver_order_send);
        mContext = context;
    }

    public void setAdd(boolean add) {
        isAdd = add;
        // Rebinds every row so the new editability rule is applied to views already on screen.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderItem item) {
        boolean isShow;
        // A row is shown only when is_preposition is "2" or isControl is true; getValueList
        // applies the same rule, so validation covers exactly the visible rows.
        if (!"2".equals(item.getIs_preposition()) && !item.isControl()) {
            isShow = false;//不显示
        } else {
            isShow = true;//显示
        }
        // setGone shows the container when the condition is true and hides it otherwise. Example:
        // a type 8 item with isControl true shows only ll_image; a type 1 item with is_preposition
        // "1" and isControl false shows nothing.
        helper.setGone(R.id.ll_text, item.getType() == 1 && isShow);
        helper.setGone(R.id.ll_number, item.getType() == 9 && isShow);
        helper.setGone(R.id.ll_image, (item.getType() == 2 || item.getType() == 8) && isShow);
        helper.setGone(R.id.ll_long_text, item.getType() == 4 && isShow);
        helper.setGone(R.id.ll_check_text, (item.getType() == 3 || item.getType() == 5 || item.getType() == 6 || item.getType() == 7) && isShow);
        if (item.getType() == 1) {
            EditText et_value = helper.getView(R.id.et_value);
            helper.setText(R.id.tv_text_name, item.getItem_name());
            if (!TextUtils.isEmpty(item.getPreview_content())) {
                et_value.setHint(item.getPreview_content());
            } else {
                // Clearing the hint prevents a recycled view from keeping the hint of a previously
                // bound row.
                et_value.setHint(null);
            }
            helper.setText(R.id.et_value, StringUtils.null2Length0(item.getItem_value()));
            et_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The item is looked up by the holder's current adapter position at edit time
                    // instead of using the captured item, so input lands on whichever row the view
                    // now shows.
                    getItem(helper.getAdapterPosition()).setItem_value(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // On an existing order, only fields flagged is_edit "1" accept input, and the text
            // color marks editable versus read-only.
            if (!isAdd) {
                et_value.setEnabled("1".equals(item.getIs_edit()));
                if ("1".equals(item.getIs_edit())) {
                    et_value.setTextColor(Color.parseColor("#2A2A2A"));
                } else {
                    et_value.setTextColor(Color.parseColor("#7A7A7A"));
                }
            } else {
                et_value.setEnabled(true);
            }
        } else if (item.getType() == 2) {
            TextView tv_accessory = helper.getView(R.id.tv_accessory);
            if (TextUtils.isEmpty(item.getPreview_url())) {
                tv_accessory.setVisibility(View.GONE);
            } else {
                tv_accessory.setVisibility(View.VISIBLE);
            }
            // Type 2 uses the single-image block; the grid RecyclerView that type 8 uses in the
            // same layout is hidden.
            helper.setGone(R.id.rl_image, true);
            helper.setGone(R.id.recyclerView, false);
            helper.setText(R.id.tv_img_name, item.getItem_name());
            helper.addOnClickListener(R.id.iv_add);
            helper.addOnClickListener(R.id.iv_close);
            ImageView iv_add = helper.getView(R.id.iv_add);
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            ImageView iv_close = helper.getView(R.id.iv_close);
            // An empty value shows the add button; a stored path shows the cover, loaded at the
            // IMG_T size, with a close button.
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
                    // The preview link opens a bottom dialog with this field's sample image and
                    // description.
                    showDialog(item);
                }
            });
            // For an existing order, close is shown only when the field is editable and has an
            // image. Add is shown only when editable and empty.
            if (!isAdd) {
                helper.setGone(R.id.iv_close, "1".equals(item.getIs_edit()) && !TextUtils.isEmpty(item.getItem_value()));
                helper.setGone(R.id.iv_add, "1".equals(item.getIs_edit()) && TextUtils.isEmpty(item.getItem_value()));
            }
        } else if (item.getType() == 4) {
            EditText et_value = helper.getView(R.id.et_long_value);
            if (!TextUtils.isEmpty(item.getPreview_content())) {
                et_value.setHint(item.getPreview_content());
            } else {
                et_value.setHint(null);
            }
            helper.setText(R.id.tv_long_text_name, item.getItem_name());
            helper.setText(R.id.et_long_value, StringUtils.null2Length0(item.getItem_value()));
            et_value.addTextChangedListener(new TextWatcher() {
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
            });
            if (!isAdd) {
                et_value.setEnabled("1".equals(item.getIs_edit()));
                if ("1".equals(item.getIs_edit())) {
                    et_value.setTextColor(Color.parseColor("#2A2A2A"));
                } else {
                    et_value.setTextColor(Color.parseColor("#7A7A7A"));
                }
            } else {
                et_value.setEnabled(true);
            }
        } else if (item.getType() == 3 || item.getType() == 5 || item.getType() == 6 || item.getType() == 7) {
            // Types 3, 5, 6 and 7 share one tappable row whose value is chosen elsewhere and only
            // displayed here.
            helper.setText(R.id.tv_check_name, item.getItem_name());
            TextView tv_check_value = helper.getView(R.id.tv_check_value);
            if (!TextUtils.isEmpty(item.getPreview_content())) {
                tv_check_value.setHint(item.getPreview_content());
            } else {
                tv_check_value.setHint(null);
            }
            if (item.getType() == 5) {
                String code = "";
                // For type 5, stored "1" and "2" map to the two fixed labels; any other value,
                // including null, shows an empty string.
                if ("1".equals(item.getItem_value())) {
                    code = "是";
                } else if ("2".equals(item.getItem_value())) {
                    code = "否";
                }
                helper.setText(R.id.tv_check_value, code);
            } else {
                helper.setText(R.id.tv_check_value, StringUtils.null2Length0(item.getItem_value()));
            }
            // The tap is delivered through the adapter's child click listener, where the owning
            // screen picks the value.
            helper.addOnClickListener(R.id.ll_check_text);
            LinearLayout ll_check_text = helper.getView(R.id.ll_check_text);
            if (!isAdd) {
                ll_check_text.setEnabled("1".equals(item.getIs_edit()));
                if ("1".equals(item.getIs_edit())) {
                    tv_check_value.setTextColor(Color.parseColor("#2A2A2A"));
                } else {
                    tv_check_value.setTextColor(Color.parseColor("#7A7A7A"));
                    // Read-only choice rows also lose their compound drawables.
                    tv_check_value.setCompoundDrawables(null, null, null, null);
                }
            } else {
                ll_check_text.setEnabled(true);
            }
        } else if (item.getType() == 8) {
            TextView tv_accessory = helper.getView(R.id.tv_accessory);
            if (TextUtils.isEmpty(item.getPreview_url())) {
                tv_accessory.setVisibility(View.GONE);
            } else {
                tv_accessory.setVisibility(View.VISIBLE);
            }
            // Type 8 swaps the single-image block for a grid of several images.
            helper.setGone(R.id.rl_image, false);
            helper.setGone(R.id.recyclerView, true);
            helper.setText(R.id.tv_img_name, item.getItem_name());
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // Three columns; the decoration is added only when none exists because a recycled
            // RecyclerView keeps its earlier decorations, and adding one per bind would stack the
            // spacing.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(6, mContext)));
            }
            // Captured before the inner adapter is built so its rows can apply the parent field's
            // is_edit flag.
            String is_edit = item.getIs_edit();
            // A fresh inner adapter is created on every bind, bound to this row's image list.
            BaseViewAdapter<ImageList> mAdapter = new BaseViewAdapter<ImageList>(R.layout.item_post_image) {
                @Override
                protected void convert(BaseViewHolder chile_helper, ImageList item2) {
                    ImageView iv_cover = chile_helper.getView(R.id.iv_cover);
                    ImageView iv_delete = chile_helper.getView(R.id.iv_delete);
                    // An ImageList entry of type 1 is the add placeholder and shows a local icon;
                    // other entries load their path at the IMG_F size.
                    if (item2.getType() == 1) {
                        GlideUtil.displayCacheImgSmall(mContext, R.mipmap.icon_add_image, iv_cover);
                    } else {
                        GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(item2.getPath(), ApiManager.IMG_F), iv_cover);
                    }
                    iv_cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onImageListClickListener != null) {
                                // Cover and delete clicks both report the parent row and child
                                // index; the listener tells them apart by the clicked view.
                                onImageListClickListener.onImageListClick(view, helper.getAdapterPosition(), chile_helper.getAdapterPosition());
                            }
                        }
                    });
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onImageListClickListener != null) {
                                onImageListClickListener.onImageListClick(view, helper.getAdapterPosition(), chile_helper.getAdapterPosition());
                            }
                        }
                    });
                    if (!isAdd) {
                        // The delete icon appears only on real images (type 2), and on an existing
                        // order only when the parent field is editable.
                        chile_helper.setGone(R.id.iv_delete, "1".equals(is_edit) && item2.getType() == 2);
                    } else {
                        chile_helper.setGone(R.id.iv_delete, item2.getType() == 2);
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
            // Type 9 is a number field bound like the text field, writing each edit back into
            // item_value.
            EditText et_number = helper.getView(R.id.et_number);
            helper.setText(R.id.tv_number_name, item.getItem_name());
            if (!TextUtils.isEmpty(item.getPreview_content())) {
                et_number.setHint(item.getPreview_content());
            } else {
                et_number.setHint(null);
            }
            helper.setText(R.id.et_number, StringUtils.null2Length0(item.getItem_value()));
            et_number.addTextChangedListener(new TextWatcher() {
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
            });
            if (!isAdd) {
                et_number.setEnabled("1".equals(item.getIs_edit()));
                if ("1".equals(item.getIs_edit())) {
                    et_number.setTextColor(Color.parseColor("#2A2A2A"));
                } else {
                    et_number.setTextColor(Color.parseColor("#7A7A7A"));
                }
            } else {
                et_number.setEnabled(true);
            }
        }
    }

    /**
     * 获取实际显示的数据
     */
    private List<OrderItem> getValueList() {
        // Same visibility rule as convert, so hidden rows are never validated.
        List<OrderItem> valueList = new ArrayList<>();
        for (OrderItem entity : getData()) {
            if ("2".equals(entity.getIs_preposition()) ||
                    entity.isControl()) {
                valueList.add(entity);
            }
        }
        return valueList;
    }

    /**
     * 是否有空值
     */
    public boolean isEmptyValue() {
        // Stops at the first visible row with an empty item_value and toasts its name. Example:
        // rows A filled, B empty and C empty toast only B and return true.
        for (OrderItem entity : getValueList()) {
            if (TextUtils.isEmpty(entity.getItem_value())) {
                // Types 1, 4 and 9 are typed fields and get a fill-in prompt; all other types get
                // a choose prompt.
                if (entity.getType() == 1 || entity.getType() == 4 || entity.getType() == 9) {
                    ToastUtil.showToastSHORTSync("请填写" + entity.getItem_name());
                } else {
                    ToastUtil.showToastSHORTSync("请选择" + entity.getItem_name());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 图片放大
     */
    private void showDialog(OrderItem item) {
        builder = new CommonDialogBuilder();
        // The cast requires the context passed to the constructor to be an Activity.
        builder.createDialog((Activity) mContext, R.layout.dialog_order, 1, 0, Gravity.BOTTOM);
        builder.setText(R.id.tv_title, item.getItem_name());
        builder.setText(R.id.tv_text, item.getPreview_content());
        ImageView iv_cover = builder.getView(R.id.iv_cover);
        // The preview URL is built with the single-argument createImgURL, unlike the sized form
        // used for field values.
        GlideUtil.displayCacheImgBig(mContext, ApiManager.createImgURL(item.getPreview_url()), iv_cover);
        builder.setOnClick(R.id.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the dialog stored in builder; a later showDialog call replaces that
                // reference.
                builder.cancle();
            }
        });
    }

    /**
     * May stay null; grid image clicks are then ignored.
     */
    private OnImageListClickListener onImageListClickListener;

    public void setOnImageListClickListener(OnImageListClickListener onImageListClickListener) {
        this.onImageListClickListener = onImageListClickListener;
    }

    public interface OnImageListClickListener {
        /**
         * parentPosition is the form row; childPosition is the index within that row's image list,
         * including the add placeholder.
         */
        void onImageListClick(View view, int parentPosition, int childPosition);
    }
}
