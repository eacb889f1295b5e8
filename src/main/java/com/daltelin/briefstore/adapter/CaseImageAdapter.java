/*
 * Binds each image entry of a case being added: either the uploaded image with a delete control,
 * or an add placeholder, plus the entry's model-number text and a nested list of its image
 * attributes. Tapping an attribute stores the entry position and attribute index in fields, then
 * opens an options picker that is built once and reused. Confirming in the picker writes the
 * chosen option's name and id back into that attribute and redraws the list. Taps on the
 * add-number, delete, add and number views go to the item-child click listener set on this
 * adapter, and addModelNumber stores a product list on one entry by position.
 */
package com.daltelin.briefstore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.AddProduct;
import com.daltelin.briefstore.bean.CaseAddImgArr;
import com.daltelin.briefstore.bean.CaseImgAttr;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseImageAdapter extends BaseViewAdapter<CaseAddImgArr> {

    private Context mContext;
    /**
     * Outer row position and attribute index from the most recent attribute tap; the single
     * picker's confirm callback reads them to find which attribute to update, so they must be set
     * before showAttrsPick runs.
     */
    private int grouop_id;
    private int child_id;
    /**
     * Created lazily on first use and shared by every row; its listener reads the fields at
     * confirm time instead of capturing a row, which is what lets one picker serve all entries.
     */
    private OptionsPickerView<CaseImgAttr.ImgSlist> shopOptions;
    /**
     * Options of the last tapped attribute; handed to the picker and indexed by the selected
     * position on confirm.
     */
    private List<CaseImgAttr.ImgSlist> selectSlists;

    public CaseImageAdapter(Context context) {
        super(R.layout.item_add_cases);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CaseAddImgArr item) {
        // A null or empty path means no image yet; in setGone the boolean means visible, so true
        // shows a view and false removes it.
        if(!TextUtils.isEmpty(item.getImg_path())){
            helper.setGone(R.id.item_delete,true);
            helper.setGone(R.id.item_img,true);
            helper.setGone(R.id.item_add,false);
            GlideUtil.displayImg(mContext,ApiManager.createImgURL(item.getImg_path()),(ImageView)helper.getView(R.id.item_img));
        }else{
            helper.setGone(R.id.item_delete,false);
            helper.setGone(R.id.item_img,false);
            helper.setGone(R.id.item_add,true);
        }

        final TextView edt_number = helper.getView(R.id.edt_number);
        edt_number.setText(StringUtils.null2Length0(item.getProduct_model_number_list()));

        RecyclerView rv_arrt = helper.getView(R.id.rv_arrt);
        rv_arrt.setLayoutManager(new LinearLayoutManager(mContext));
        // Recycled rows keep their decorations, so the divider is added only when none exists;
        // adding it on every bind would stack dividers.
        if (rv_arrt.getItemDecorationCount() == 0) {
            rv_arrt.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#EEEEEE")));
        }

        // A new inner adapter is made on each bind so the attribute rows always come from this
        // entry's own data.
        BaseViewAdapter<CaseImgAttr> arrtAdapter = new BaseViewAdapter<CaseImgAttr>(R.layout.item_add_cases_attr) {
            @Override
            protected void convert(BaseViewHolder helperAttr, CaseImgAttr itemAttr) {
                helperAttr.setText(R.id.attr_name, StringUtils.null2Length0(itemAttr.getAttr_name()));
                helperAttr.setText(R.id.attr_value,StringUtils.null2Length0(itemAttr.getAttr_value()));
            }
        };
        rv_arrt.setAdapter(arrtAdapter);

        arrtAdapter.setNewData(item.getImgAttrs());

        arrtAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter child_adapter, View view, int position) {

                // The position is read at tap time rather than bind time, so it stays correct
                // after rows above are added or removed.
                grouop_id = helper.getAdapterPosition();
                child_id = position;

                CaseImgAttr item = (CaseImgAttr) child_adapter.getItem(position);
                selectSlists = item.getSlist();
                // The fields must already be set here because the picker's confirm callback
                // depends on them.
                showAttrsPick();
            }
        });

        helper.addOnClickListener(R.id.tv_add_number);

        helper.addOnClickListener(R.id.item_delete);

        helper.addOnClickListener(R.id.item_add);

        helper.addOnClickListener(R.id.edt_number);
    }

    /**
     * 添加产品信息
     */
    public void addModelNumber(ArrayList<AddProduct> list, int position) {
        // Position is the data index; the entry's product list is replaced, not merged, and the
        // whole list is redrawn.
        CaseAddImgArr caseAddImgArr = getItem(position);
        caseAddImgArr.setProduct_info_list(list);
        notifyDataSetChanged();

    }

    private void showAttrsPick() {

        if (shopOptions == null) {
            shopOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {

                    // Only the first column is used because setPicker is given null for the second
                    // and third levels; options1 indexes selectSlists, which must still hold the
                    // same list shown in the picker.
                    CaseImgAttr.ImgSlist imgSlist = selectSlists.get(options1);

                    CaseImgAttr item = getItem(grouop_id).getImgAttrs().get(child_id);

                    // The option's name goes into attr_value, which the attribute row shows in its
                    // value text.
                    item.setAttr_value(imgSlist.getAttr_name());

                    item.setSilist_id(imgSlist.getId());

                    // Redrawing the outer list rebinds each row, which builds a fresh attribute
                    // adapter from the updated data, so the new value appears.
                    notifyDataSetChanged();
                }
            })

                    .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                        @Override
                        public void onOptionsSelectChanged(int options1, int options2, int options3) {
                            //返回的分别是三个级别的选中位置
                        }
                    })
                    .setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setSubCalSize(15)//确定和取消文字大小
                    .setTitleSize(18)//标题文字大小
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(mContext.getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                    .setCancelColor(mContext.getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                    .setTitleBgColor(Color.WHITE)//标题背景颜色
                    .setBgColor(Color.WHITE)//滚轮背景颜色
                    .setContentTextSize(18)//滚轮文字大小
                    .setTextColorCenter(mContext.getResources().getColor(R.color.color_picker_center))//设置选中项文字颜色
                    .setTextColorOut(mContext.getResources().getColor(R.color.color_picker_out))//设置未选中项文字颜色
                    .isCenterLabel(false) //是否显示标签
                    .setCyclic(false, false, false)//循环与否
                    .setSelectOptions(0)  //设置默认选中项
                    .setOutSideCancelable(false)//点击外部dismiss default true
                    .isDialog(false)//是否显示为对话框样式
                    .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                    .build();

        }


        // An attribute with no option list opens nothing, so the tap has no visible effect.
        if (selectSlists != null) {
            shopOptions.setPicker(selectSlists, null, null);
            shopOptions.show();
        }
    }


}
