/*
 * Shows the saved template collocation records that are kept as one JSON list in SPUtils under the
 * TEMPLATE_COLLOCATE_RECORD key, and lets the user open, rename, delete, record or share them.
 * onResume reloads that list into the adapter, and every rename or delete writes the adapter's
 * whole current list back under the same key. The isDelete flag switches the screen into a
 * batch-delete mode; the adapter reads it on each bind to show check boxes and hide the edit bar.
 * The record and share buttons first upload the item's preview image on an IO thread, then call
 * the store-visit or share API with the returned path. The index and path_bg fields carry the
 * chosen row and the uploaded path from the click through the asynchronous upload to those calls.
 */
package com.daltelin.briefstore.activity.template;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FootersBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.bean.TemplateRecord;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.RecordManager;
import com.daltelin.briefstore.manager.TemplateManger;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.pop.ShareTemplatePop;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TemplateMarchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back, iv_check;
    private TextView btn_batch_delete, btn_contrast, tv_title,btn_confirm,tv_delete_num;
    private LinearLayout ll_delete;
    private RecyclerView recyclerView;
    private List<TemplateRecord> templateList;
    /**
     * True while batch-delete mode is on. convert reads it to swap row controls, and row taps are
     * ignored while it is set.
     */
    private boolean isDelete = false;
    /**
     * Both dialogs are built once on first use and reused; per-call listeners are re-registered on
     * every show so they capture the current arguments.
     */
    private CommonDialogBuilder deleteDialog,editDialog;
    private ShareTemplatePop sharePop;
    /**
     * Position of the last row whose child button was tapped; upImage, shareCollocation, addRecord
     * and showSharePop read it after the upload returns.
     */
    private int index;
    /**
     * Remote path returned by the last successful image upload, passed on to the share and record
     * requests.
     */
    private String path_bg;
    /**
     * Kept so the reused edit dialog can remove the previous watcher before adding a new one;
     * otherwise each open would stack another watcher on the same EditText.
     */
    private TextWatcher nameWatcher;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_template_march;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        btn_batch_delete = findViewById(R.id.btn_batch_delete);
        btn_contrast = findViewById(R.id.btn_tendency);
        ll_delete = findViewById(R.id.ll_delete);

        iv_check = findViewById(R.id.iv_check);
        iv_check.setSelected(false);
        tv_title = findViewById(R.id.tv_title);
        btn_confirm = findViewById(R.id.btn_confirm);
        tv_delete_num = findViewById(R.id.tv_delete_num);

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds 12dp of spacing between rows, converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setEmptyView(getEmptyView());
    }



    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        btn_batch_delete.setOnClickListener(this);
        btn_contrast.setOnClickListener(this);
        iv_check.setOnClickListener(this);
        tv_delete_num.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TemplateRecord item = mAdapter.getItem(position);
                // Stored before the switch so the asynchronous record and share paths know which
                // row started them.
                index = position;
                switch (view.getId()) {
                    case R.id.btn_delete:
                        showDeleteDialog(false, position);
                        break;
                    case R.id.btn_edit:
                        editDialog(item.getName(), position);
                        break;
                    case R.id.btn_valuation:
                        // Opens the detail screen with a final flag of true here, while a plain
                        // row tap passes false.
                        TemplateInfoActivity.newIntent(getmActivity(),item.getTemplate_id(),item.getTemplate_name(),item,true);
                        break;
                    case R.id.btn_record:
                        upImage(false);
                        break;
                    case R.id.btn_share:
                        upImage(true);
                        break;
                    case R.id.iv_check:
                        // Flips only this row's check, rebinds, and lets getDeleteNum recompute
                        // the title count and the select-all state.
                        item.setCheck(!item.isCheck());
                        mAdapter.notifyDataSetChanged();
                        getDeleteNum();
                        break;
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In batch-delete mode a row tap only toggles through its check box, so opening
                // the detail screen is blocked.
                if (isDelete) return;
                TemplateRecord item = mAdapter.getItem(position);
                TemplateInfoActivity.newIntent(getmActivity(),item.getTemplate_id(),item.getTemplate_name(),item,false);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so changes saved by other screens appear when returning here. When
        // the stored string is empty, templateList is not replaced and its previous value (null
        // before any load) goes to the adapter.
        String json = SPUtils.getInstance().getString(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), "");
        if (!TextUtils.isEmpty(json)) {
            templateList = ConvertGson.fromJson(json, new TypeToken<List<TemplateRecord>>() {
            }.getType());
        }
        mAdapter.setNewData(templateList);
        // Only hides the batch-delete and compare buttons when there are no records; it never
        // re-shows them.
        if (mAdapter.getData().isEmpty()) {
            btn_batch_delete.setVisibility(View.GONE);
            btn_contrast.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tendency:
                jumpToActivity(TemplateMarchContrastActivity.class);
                break;
            case R.id.btn_batch_delete:
                // Enters batch-delete mode; the notify rebinds every row so convert shows the
                // check boxes and hides the edit bar.
                isDelete = true;
                mAdapter.notifyDataSetChanged();
                btn_batch_delete.setVisibility(View.GONE);
                btn_contrast.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                btn_confirm.setVisibility(View.VISIBLE);
                ll_delete.setVisibility(View.VISIBLE);
                tv_title.setText("已选择0条记录");
                break;
            case R.id.iv_check:
                iv_check.setSelected(!iv_check.isSelected());
                setAllCheck(iv_check.isSelected());
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // Leaves batch-delete mode, clears every check and restores the normal toolbar,
                // then hides the batch and compare buttons again if no records remain.
                isDelete = false;
                setAllCheck(false);
                iv_check.setSelected(false);
                btn_batch_delete.setVisibility(View.VISIBLE);
                btn_contrast.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                ll_delete.setVisibility(View.GONE);
                btn_confirm.setVisibility(View.GONE);
                tv_title.setText("搭配记录");
                if (mAdapter.getData().isEmpty()) {
                    btn_batch_delete.setVisibility(View.GONE);
                    btn_contrast.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_delete_num:
                // tv_delete_num acts as the batch delete button; with isMore true the position
                // argument of -1 is not used.
                if(getSelectNum()>0){
                    showDeleteDialog(true, -1);
                }else {
                    showToast("请选择要删除的记录");
                }
                break;
        }
    }

    /**
     * Sets every record to checked or unchecked and updates the labels from the list size. For
     * example, with 5 records and is true the title reads 5 selected and the button shows (5);
     * with false both fall back to zero.
     */
    private void setAllCheck(boolean is) {
        for (TemplateRecord bean : mAdapter.getData()) {
            bean.setCheck(is);
        }
        if (is) {
            tv_delete_num.setTextColor(Color.parseColor("#E02020"));
            tv_delete_num.setText("删除搭配（" + mAdapter.getData().size() + "）");
            tv_title.setText("已选择" + mAdapter.getData().size() + "条记录");
        } else {
            tv_delete_num.setTextColor(Color.parseColor("#9B9B9B"));
            tv_delete_num.setText("删除搭配");
            tv_title.setText("已选择0条记录");
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Recomputes the selection count and picks one of three states. With 3 rows and 3 checked, the
     * select-all box turns on; with 2 checked it turns off. With 0 checked and no rows left (after
     * deleting everything), it leaves batch mode exactly as the confirm button does. With 0
     * checked and rows remaining, it only resets the delete button to its inactive label and
     * colour.
     */
    private void getDeleteNum() {
        int cont = getSelectNum();
        tv_title.setText("已选择" + cont + "条记录");
        if (cont > 0) {
            if (cont == mAdapter.getItemCount()) {
                iv_check.setSelected(true);
            } else {
                iv_check.setSelected(false);
            }
            tv_delete_num.setTextColor(Color.parseColor("#E02020"));
            tv_delete_num.setText("删除搭配（" + cont + "）");
        } else if (mAdapter.getData().isEmpty()) {
            isDelete = false;
            setAllCheck(false);
            btn_batch_delete.setVisibility(View.VISIBLE);
            btn_contrast.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
            btn_confirm.setVisibility(View.GONE);
            tv_title.setText("搭配记录");
            if (mAdapter.getData().isEmpty()) {
                btn_batch_delete.setVisibility(View.GONE);
                btn_contrast.setVisibility(View.GONE);
            }
        } else {
            iv_check.setSelected(false);
            tv_delete_num.setTextColor(Color.parseColor("#9B9B9B"));
            tv_delete_num.setText("删除搭配");
        }
    }

    /**
     * Counts checked records by scanning the adapter data; 0 when the list is empty.
     */
    private int getSelectNum() {
        int cont = 0;
        for (TemplateRecord item : mAdapter.getData()) {
            if (item.isCheck()) {
                cont += 1;
            }
        }
        return cont;
    }

    private void deleteCheck() {
        // Removes through the iterator because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<TemplateRecord> iterable = mAdapter.getData().iterator();

        while (iterable.hasNext()) {
            TemplateRecord key = iterable.next();
            if (key.isCheck()) {
                iterable.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
        // Persists the remaining list, then getDeleteNum resets the count to 0 or exits batch mode
        // when nothing is left.
        SPUtils.getInstance().put(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), ConvertGson.toJson(mAdapter.getData()));
        getDeleteNum();
        showTipWindow("删除成功");
    }

    /**
     * With isMore true, deletes all checked records; otherwise deletes only the row at position.
     * The OK listener is replaced on each call so it captures the current arguments, while the
     * cancel listener is set only when the dialog is first built.
     */
    private void showDeleteDialog(boolean isMore, int position) {
        if (deleteDialog == null) {
            deleteDialog = new CommonDialogBuilder();
            deleteDialog.createDialog(this, R.layout.dialog_message, 0, 0, Gravity.CENTER);
            deleteDialog.setText(R.id.tv_title, "删除提示");
            deleteDialog.setText(R.id.tv_text, "删除后不可恢复，确定删除？");
            deleteDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.cancle();
                }
            });
        }
        deleteDialog.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.cancle();
                if (isMore) {
                    deleteCheck();
                } else {
                    // Single delete removes the row from the adapter and then saves the shortened
                    // list, so the stored JSON matches what is shown.
                    mAdapter.remove(position);
                    SPUtils.getInstance().put(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), ConvertGson.toJson(mAdapter.getData()));
                    showTipWindow("删除成功");
                }
                if (mAdapter.getData().isEmpty()) {
                    btn_batch_delete.setVisibility(View.GONE);
                    btn_contrast.setVisibility(View.GONE);
                }
            }
        });
        deleteDialog.showDialog();
    }

    /**
     * Opens the rename dialog prefilled with content and the cursor at its end. Confirming with
     * empty text shows a hint and keeps the dialog open; otherwise it renames the record at
     * position and saves the list.
     */
    private void editDialog(String content, int position) {
        if (editDialog == null) {
            editDialog = new CommonDialogBuilder();
            editDialog.createDialog(this, R.layout.dialog_template_save_match, 0.8f, 0, Gravity.CENTER);
            editDialog.setText(R.id.tv_title, "编辑标题");
        }
        TextView tv_hint=editDialog.getView(R.id.tv_hint);
        tv_hint.setText("");
        EditText et_name = editDialog.getView(R.id.et_name);
        et_name.setText(content);
        et_name.setSelection(content.length());

        // Posted so the keyboard request runs after the EditText is attached and laid out inside
        // the dialog.
        et_name.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard(et_name);
            }
        });
        if (nameWatcher != null) {
            et_name.removeTextChangedListener(nameWatcher);
        }
        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears the "title cannot be empty" hint as soon as the user types something.
                if(!TextUtils.isEmpty(editable.toString())){
                    tv_hint.setText("");
                }
            }
        };
        et_name.addTextChangedListener(nameWatcher);
        editDialog.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDialog.cancle();
            }
        });
        editDialog.setOnClick(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name=et_name.getText().toString();
                if(TextUtils.isEmpty(name)){
                    tv_hint.setText("标题不能为空");
                }else {
                    editDialog.cancle();
                    TemplateRecord item = mAdapter.getItem(position);
                    // Changes the display name only; template_name and the other fields are
                    // untouched.
                    item.setName(et_name.getText().toString());
                    mAdapter.notifyDataSetChanged();
                    SPUtils.getInstance().put(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), ConvertGson.toJson(mAdapter.getData()));
                }
            }
        });
        editDialog.showDialog();
    }

    /**
     * Uploads the selected record's preview file, read from SDCARD_COLLOCATE plus its back_preview
     * name, on an IO thread, and handles the result on the main thread. An empty path counts as a
     * failure. In RxJava 2 a null path cannot be emitted and goes to the error consumer, which
     * shows the same toast. On success the code branches to share or record.
     */
    private void upImage(boolean isShare) {
        showLoadDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String name = templateList.get(index).getBack_preview();
                String path = OOSManager.getInstance().upFileOfPath(getmActivity(), name, Constants.SDCARD_COLLOCATE + name, "collocate");
                emitter.onNext(path);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideLoadDialog();
                        // Saved in a field because shareCollocation, showSharePop and addRecord
                        // read the path from here rather than from a parameter.
                        path_bg = path;
                        if (TextUtils.isEmpty(path_bg)) {
                            showToast("图片上传失败");
                        } else {
                            if(isShare){
                                shareCollocation();
                            }else {
                                addRecord();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        showToast("图片上传失败");
                    }
                });
    }

    /**
     * Requests share content for the selected template, sending its id converted to a string, the
     * uploaded image path and its product ids, then opens the share popup with the response data.
     */
    private void shareCollocation() {
        TemplateRecord templateSelect = templateList.get(index);
        String product_id_str = templateSelect.getProductIds();
        TemplateManger.getInstance().getTemplatePanoShareImg(templateSelect.getTemplate_id() + "", path_bg, product_id_str, new DialogCallback<BaseResponse<ShareBean>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                BaseResponse<ShareBean> baseResponse = response.body();
                ShareBean bean = baseResponse.data;
                showSharePop(bean);
            }
        });
    }

    private void showSharePop(ShareBean bean) {
        // A new popup is built on every share, using the template name, the uploaded image path
        // and fixed caption texts.
        sharePop = new ShareTemplatePop(this);
        sharePop.setData(bean, templateList.get(index).getTemplate_name(), "[ 样板间分享 ]", "感受示例美好生活", path_bg,false);
        sharePop.showCenter(getWindow().getDecorView());
    }

    /**
     * Adds the template to the customer's current store-visit record. It stops with a toast unless
     * RecordManager reports a non-zero count and a non-empty record id.
     */
    private void addRecord() {
        if (RecordManager.getInstance().getNum() == 0 || TextUtils.isEmpty(RecordManager.getInstance().getRecord_id())) {
            ToastUtil.showToastSHORTSync("请先开启进店记录");
            return;
        }
        List<FootersBean> footers = new ArrayList<>();
        TemplateRecord templateSelect = templateList.get(index);
        FootersBean footer;
        // One footer entry is sent, built from the fixed type "3" and this template's product id
        // string.
        footer = new FootersBean("3", templateSelect.getProductIds());
        footers.add(footer);

        MineManager.getInstance().addCustomerFooter(RecordManager.getInstance().getRecord_id(), footers, path_bg, templateSelect.getTemplate_name(), new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                showTipWindow("记录成功");
            }
        });
    }

    /**
     * Built at field initialisation, before initView attaches it. getmActivity is only called
     * inside convert, so it is used at bind time rather than at construction.
     */
    private BaseViewAdapter<TemplateRecord> mAdapter = new BaseViewAdapter<TemplateRecord>(R.layout.item_template_march) {
        @Override
        protected void convert(BaseViewHolder helper, TemplateRecord item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            helper.setText(R.id.tv_name, item.getName());
            GlideUtil.displayImg(getmActivity(), Constants.SDCARD_COLLOCATE + item.getBack_preview(), GlideUtil.getImgRoundOptionsSmall(2), iv_cover);
            // setGone shows the view when its second argument is true, so the check box appears
            // only in batch mode, while the divider, bar and edit button below are hidden in it.
            helper.setGone(R.id.iv_check, isDelete);
            ImageView iv_check = helper.getView(R.id.iv_check);
            iv_check.setSelected(item.isCheck());

            helper.setGone(R.id.view_line, !isDelete);
            helper.setGone(R.id.ll_bar, !isDelete);
            helper.setGone(R.id.btn_edit, !isDelete);

            // Registers these child views so their taps reach onItemChildClick with the row
            // position instead of the plain row click listener.
            helper.addOnClickListener(R.id.btn_delete);
            helper.addOnClickListener(R.id.iv_check);
            helper.addOnClickListener(R.id.btn_edit);
            helper.addOnClickListener(R.id.btn_valuation);
            helper.addOnClickListener(R.id.btn_record);
            helper.addOnClickListener(R.id.btn_share);
        }
    };
}
