/*
 * Renders a customer record form as groups, each holding a nested list of fields, and keeps field
 * edits in the adapter's own CustomerItem data. For each group, convert binds a child adapter
 * whose rows show a single-line input, a tappable option value or a multi-line input, chosen by
 * the field's type code. Text edits and picker choices are written back through changeValue using
 * the group and child layout positions. getItemValue later gathers every non-empty value. The last
 * tapped or edited positions are kept in shared fields and exposed through getters, since a city
 * choice is made in a separate screen rather than written here.
 */
package com.daltelin.briefstore.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.CitySelectActivity;
import com.daltelin.briefstore.bean.CustomerItem;
import com.daltelin.briefstore.bean.CustomerRecodOption;
import com.daltelin.briefstore.bean.PostRecordItem;

import java.util.ArrayList;
import java.util.List;

public class CustomerRecordAdapter extends BaseViewAdapter<CustomerItem> {
    /**
     * Used only to launch the city selection screen; mContext from the base adapter serves
     * everything else.
     */
    private Activity mActivity;

    public CustomerRecordAdapter(Activity activity) {
        super(R.layout.item_record_group);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder groupHelper, CustomerItem item) {
        groupHelper.setText(R.id.tv_group_name, item.getCustomer_item_group_name());

        RecyclerView recyclerView = groupHelper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Views are recycled, so the divider is added only the first time this RecyclerView is
        // bound; adding it on every bind would stack dividers.
        if (recyclerView.getItemDecorationCount() == 0) {
            LinearItemDecoration dividerDecoration = new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#EEEEEE"));
            recyclerView.addItemDecoration(dividerDecoration);
        }
        // A new child adapter is built on each group bind; it captures groupHelper so each row's
        // listeners can read the group's current position.
        BaseViewAdapter<CustomerItem.Item> mAdapter = new BaseViewAdapter<CustomerItem.Item>(R.layout.item_record_child) {
            @Override
            protected void convert(BaseViewHolder helper, CustomerItem.Item item) {
                LinearLayout ll_text = helper.getView(R.id.ll_text);
                LinearLayout ll_option = helper.getView(R.id.ll_option);
                EditText et_long_text = helper.getView(R.id.et_long_text);

                // All three editors start hidden because rows are recycled; the switch below
                // reveals at most one, and a type code other than "1" to "5" leaves the row with
                // no editor shown.
                ll_text.setVisibility(View.GONE);
                ll_option.setVisibility(View.GONE);
                et_long_text.setVisibility(View.GONE);

                TextView tv_text_title = helper.getView(R.id.tv_text_title);
                EditText ev_text_value = helper.getView(R.id.ev_text_value);

                TextView tv_option_title = helper.getView(R.id.tv_option_title);
                TextView tv_option_value = helper.getView(R.id.tv_option_value);

                // Title and value go into every widget whether shown or not, so whichever one the
                // type reveals is already filled.
                tv_text_title.setText(item.getCustomer_item_name());
                ev_text_value.setText(item.getCustomer_item_value());

                tv_option_title.setText(item.getCustomer_item_name());
                tv_option_value.setText(item.getCustomer_item_value());

                et_long_text.setText(item.getCustomer_item_value());
                et_long_text.setHint(item.getCustomer_item_name());

                // The placeholder hint is applied only when pre_txt has content; otherwise the
                // layout's existing hint stays.
                if (!TextUtils.isEmpty(item.getPre_txt())) {
                    ev_text_value.setHint(item.getPre_txt());
                    tv_option_value.setHint(item.getPre_txt());
                }

                //数据类型 1单行文本 2选项 3城市 4多行文本 5多选
                switch (item.getCustomer_item_type()) {
                    case "1":   //单行文本
                        ll_text.setVisibility(View.VISIBLE);
                        break;
                    // Option, city and multi-select types share the tappable value row; only the
                    // tap handler tells city apart.
                    case "2":   //选项
                    case "3":   //城市
                    case "5":   //多选
                        ll_option.setVisibility(View.VISIBLE);
                        break;
                    case "4":   //多行文本
                        et_long_text.setVisibility(View.VISIBLE);
                        break;
                }

                tv_option_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Positions are read at tap time, not bind time, so they match where the
                        // rows sit now.
                        group_position = groupHelper.getLayoutPosition();
                        child_position = helper.getLayoutPosition();

                        if ("3".equals(item.getCustomer_item_type())) {
                            // Nothing is written to the model here; the stored group_position and
                            // child_position, readable through the getters, mark which field was
                            // tapped.
                            CitySelectActivity.newIntent(mActivity);
                        } else {
                            // Types 2 and 5 both open the same single-column picker over the
                            // field's values.
                            showItemPick(item.getValues(), groupHelper.getLayoutPosition(), helper.getLayoutPosition());
                        }
                    }
                });

                /**
                 * 多行文本
                 */

                et_long_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Each change writes the full current text into the field's model value,
                        // located by the layout positions at the moment of the change.
                        group_position = groupHelper.getLayoutPosition();
                        child_position = helper.getLayoutPosition();

                        changeValue(groupHelper.getLayoutPosition(), helper.getLayoutPosition(), editable.toString());
                    }
                });


                /**
                 * 单行文本
                 */

                ev_text_value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Same write-back as the multi-line input, for the single-line input.
                        group_position = groupHelper.getLayoutPosition();
                        child_position = helper.getLayoutPosition();

                        changeValue(groupHelper.getLayoutPosition(), helper.getLayoutPosition(), editable.toString());
                    }
                });
            }
        };


        // The adapter is attached before its data is set; changeValue and getItemValue reach these
        // fields through the outer adapter's data, not through this child adapter.
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(item.getItems());
    }

    /**
     * Walks groups in order, then their fields, and keeps only non-empty values; TextUtils.isEmpty
     * treats null as empty. Example: group 0 with values "A" and "" and group 1 with "B" yields
     * two entries, the first field's id with "A", then the third field's id with "B".
     */
    public List<PostRecordItem> getItemValue() {
        List<PostRecordItem> itemValueList = new ArrayList<>();
        List<CustomerItem> list = getData();
        for (int i = 0; i < list.size(); i++) {
            List<CustomerItem.Item> itemList = list.get(i).getItems();
            for (int j = 0; j < itemList.size(); j++) {
                String value = itemList.get(j).getCustomer_item_value();
                if (!TextUtils.isEmpty(value)) {
                    PostRecordItem item = new PostRecordItem(itemList.get(j).getId(), itemList.get(j).getCustomer_item_value());
                    itemValueList.add(item);
                }
            }
        }
        return itemValueList;
    }


    /**
     * Updates the model in place without notifying, so the field being typed into is not rebound;
     * positions out of range throw IndexOutOfBoundsException.
     */
    private void changeValue(int group_position, int child_position, String content) {
        List<CustomerItem> list = getData();
        list.get(group_position).getItems().get(child_position).setCustomer_item_value(content);
    }

    /**
     * Replaced on each picker request; only the latest instance is held.
     */
    private OptionsPickerView<CustomerRecodOption> pvOptions;

    /**
     * Last group and field position touched by a tap or edit, shared by all rows.
     */
    private int group_position, child_position;

    /**
     * Builds a one-level options picker that starts on the first entry and cannot be dismissed by
     * touching outside.
     */
    private void showItemPick(List<CustomerRecodOption> list, int group_position, int child_position) {
        pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                /**
                 * 选项
                 */
                changeValue(group_position, child_position, list.get(options1).getCustomer_item_value());
                // After changeValue stores the value of list.get(options1), the full rebind
                // refreshes the option row so it shows the choice.
                notifyDataSetChanged();
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

            }
        }).setSubmitText("确定").setCancelText("取消").setSubCalSize(15).setTitleSize(18).setTitleColor(Color.BLACK).setSubmitColor(mContext.getResources().getColor(R.color.color_picker_submit)).setCancelColor(mContext.getResources().getColor(R.color.color_picker_cancel)).setTitleBgColor(Color.WHITE).setBgColor(Color.WHITE).setContentTextSize(18).setTextColorCenter(mContext.getResources().getColor(R.color.color_picker_center)).setTextColorOut(mContext.getResources().getColor(R.color.color_picker_out)).isCenterLabel(false).setCyclic(false, false, false).setSelectOptions(0).setOutSideCancelable(false).isDialog(false).isRestoreItem(true).build();
        pvOptions.setTitleText("请选择");
        // With a null list the picker is built but never shown, so no value changes.
        if (list != null) {
            pvOptions.setPicker(list, null, null);
            pvOptions.show();
        }
    }

    public int getGroup_position() {
        return group_position;
    }

    public int getChild_position() {
        return child_position;
    }
}
