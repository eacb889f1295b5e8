/*
 * Shows a list of saved collocation records that are stored as one JSON list in SPUtils under the
 * TEMPLATE_COLLOCATE_RECORD key, and writes the whole list back after each delete or rename. The
 * screen has two modes, switched by isDelete. In normal mode each row shows edit, delete,
 * valuation, share and record buttons. In batch mode those are hidden, and per-row checkboxes, a
 * select-all toggle and a delete counter appear instead. Share and record first upload the row's
 * preview image on an io thread, keep the returned path in path_bg, and then call the share or
 * customer-footer service. Every per-row action reads its row through the index field, which the
 * last row child click sets.
 */
package com.daltelin.briefstore.activity.template2;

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
import com.daltelin.briefstore.activity.template2.bean.TemplateSelect;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FootersBean;
import com.daltelin.briefstore.bean.ShareBean;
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

/**
 * 搭配记录
 */
public class TemplateMarchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView btn_batch_delete;
    private TextView btn_contrast;
    /**
     * Bottom bar holding the select-all toggle and the delete counter; it is visible only in batch
     * mode.
     */
    private LinearLayout ll_delete;
    //批量删除
    private ImageView iv_check;
    private TextView tv_title;
    private TextView btn_confirm;
    private TextView tv_delete_num;

    private RecyclerView recyclerView;
    /**
     * Read by convert each time a row is bound, so any change to it must be followed by
     * notifyDataSetChanged or rows keep their old layout.
     */
    private boolean isDelete = false;
    /**
     * Binds one record per row; the cover image loads from a local path built as
     * Constants.SDCARD_COLLOCATE plus the record's back_preview name.
     */
    private BaseViewAdapter<TemplateSelect> mAdapter = new BaseViewAdapter<TemplateSelect>(R.layout.item_template_march) {
        @Override
        protected void convert(BaseViewHolder helper, TemplateSelect item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            helper.setText(R.id.tv_name, item.getTemplate_name());
            GlideUtil.displayImg(getmActivity(), Constants.SDCARD_COLLOCATE + item.getBack_preview(), GlideUtil.getImgRoundOptionsSmall(2), iv_cover);

            // setGone shows the view when the flag is true, so batch mode shows the checkbox and
            // hides the divider, the action bar and the edit button.
            helper.setGone(R.id.iv_check, isDelete);
            ImageView iv_check = helper.getView(R.id.iv_check);
            iv_check.setSelected(item.isCheck());
            helper.setGone(R.id.view_line, !isDelete);
            helper.setGone(R.id.ll_bar, !isDelete);
            helper.setGone(R.id.btn_edit, !isDelete);
            // Only ids registered here reach onItemChildClick in initListener; a new row button
            // needs a line here and a case there.
            helper.addOnClickListener(R.id.btn_delete);
            helper.addOnClickListener(R.id.iv_check);
            helper.addOnClickListener(R.id.btn_edit);
            helper.addOnClickListener(R.id.btn_valuation);
            helper.addOnClickListener(R.id.btn_record);
            helper.addOnClickListener(R.id.btn_share);
        }
    };
    /**
     * Both dialogs are built on first use and reused afterwards; nameWatcher is kept so the
     * previous watcher can be removed from the reused EditText.
     */
    private CommonDialogBuilder deleteDialog;
    private CommonDialogBuilder editDialog;
    private TextWatcher nameWatcher;
    /**
     * Parsed in initData and passed to the adapter; the share, upload and record steps look rows
     * up in it by index.
     */
    private List<TemplateSelect> templateList;
    private ShareTemplatePop sharePop;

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
        tv_title = findViewById(R.id.tv_title);
        btn_confirm = findViewById(R.id.btn_confirm);
        tv_delete_num = findViewById(R.id.tv_delete_num);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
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

        // The tapped position is stored in index before the switch, because upImage,
        // shareCollocation, showSharePop and addRecord all read that field later.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TemplateSelect item = mAdapter.getItem(position);
                index = position;
                switch (view.getId()) {
                    case R.id.iv_check:
                        // Toggles one row, redraws it, then recounts so the title, the counter and
                        // select-all stay in step.
                        item.setCheck(!item.isCheck());
                        mAdapter.notifyDataSetChanged();
                        getDeleteNum();
                        break;
                    case R.id.btn_delete:
                        showDeleteDialog(false, position);
                        break;
                    case R.id.btn_edit:
                        editDialog(item.getTemplate_name(), position);
                        break;
                    case R.id.btn_valuation:
                        // Opens the detail screen with the flag set to true, while a plain row tap
                        // below passes false.
                        TemplateInfoActivity.newIntent(getmActivity(), item.getTemplate_id(), item, true);
                        break;
                    case R.id.btn_share:
                        upImage(true);
                        break;
                    case R.id.btn_record:
                        upImage(false);
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row taps are ignored in batch mode so that checking rows never opens the detail
                // screen.
                if (isDelete) {
                    return;
                }
                TemplateSelect item = mAdapter.getItem(position);
                TemplateInfoActivity.newIntent(getmActivity(), item.getTemplate_id(), item, false);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The empty default leaves templateList null when nothing has been saved yet; emptiness is
        // then checked on the adapter's data rather than on templateList.
        String json = SPUtils.getInstance().getString(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), "");
        if (!TextUtils.isEmpty(json)) {
            templateList = ConvertGson.fromJson(json, new TypeToken<List<TemplateSelect>>() {
            }.getType());
        }
        mAdapter.setNewData(templateList);
        // With no records, the batch-delete and contrast buttons are hidden because they have
        // nothing to act on.
        if (mAdapter.getData().isEmpty()) {
            btn_batch_delete.setVisibility(View.GONE);
            btn_contrast.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_batch_delete:
                // Enters batch mode: the back arrow gives way to the confirm button and the title
                // starts at zero selected.
                isDelete = true;
                mAdapter.notifyDataSetChanged();
                btn_batch_delete.setVisibility(View.GONE);
                btn_contrast.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                btn_confirm.setVisibility(View.VISIBLE);
                ll_delete.setVisibility(View.VISIBLE);
                tv_title.setText("已选择0条记录");
                break;
            case R.id.btn_confirm:
                // Leaves batch mode: every check is cleared and the header restored. If deletions
                // emptied the list, the two header buttons are hidden again.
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
            case R.id.btn_tendency:
                jumpToActivity(TemplateMarchContrastActivity.class);
                break;
            case R.id.iv_check:
                // Flips select-all first, then applies its new state to every row.
                iv_check.setSelected(!iv_check.isSelected());
                setAllCheck(iv_check.isSelected());
                break;
            case R.id.tv_delete_num:
                // The counter label doubles as the batch delete button and only opens the dialog
                // when at least one row is checked.
                if (getSelectNum() > 0) {
                    showDeleteDialog(true, -1);
                } else {
                    showToast("请选择要删除的记录");
                }
                break;
        }
    }

    /**
     * Marks every row with the given state and sets the labels directly from the row count. For
     * example, 5 rows checked gives the title count 5 and the label count 5, while unchecking
     * resets both to zero and the grey color.
     */
    private void setAllCheck(boolean isCheck) {
        for (TemplateSelect item : mAdapter.getData()) {
            item.setCheck(isCheck);
        }
        if (isCheck) {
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
     * Recounts the checked rows and refreshes the header. Select-all is selected only when the
     * count equals getItemCount. For example, 3 of 5 checked gives the title count 3, select-all
     * off and the label count 3; 0 checked restores the plain grey label.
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
        } else {
            iv_check.setSelected(false);
            tv_delete_num.setTextColor(Color.parseColor("#9B9B9B"));
            tv_delete_num.setText("删除搭配");
        }
    }

    /**
     * Linear scan over the adapter data; it is called after each toggle and before each batch
     * delete.
     */
    private int getSelectNum() {
        int cont = 0;
        for (TemplateSelect item : mAdapter.getData()) {
            if (item.isCheck()) {
                cont++;
            }
        }
        return cont;
    }

    private void deleteCheck() {
        // Removes through the iterator, because removing inside a for-each over the same list
        // would throw ConcurrentModificationException.
        Iterator<TemplateSelect> iterator = mAdapter.getData().iterator();
        while (iterator.hasNext()) {
            TemplateSelect item = iterator.next();
            if (item.isCheck()) {
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
        // Persists only the remaining rows; getDeleteNum then finds nothing checked and resets the
        // counters to zero.
        SPUtils.getInstance().put(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), ConvertGson.toJson(mAdapter.getData()));
        getDeleteNum();
        showTipWindow("删除成功");
    }


    /**
     * 删除提示
     */
    private void showDeleteDialog(boolean isMore, int position) {
        // The dialog and its cancel handler are created only once; the cancel handler does not
        // depend on the arguments.
        if (deleteDialog == null) {
            deleteDialog = new CommonDialogBuilder();
            deleteDialog.createDialog(this, R.layout.dialog_message, 0, 0, Gravity.CENTER);
            deleteDialog.setText(R.id.tv_title, "删除提示");
            deleteDialog.setText(R.id.tv_text, "删除后不可恢复，确定删除？");
            deleteDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.cancle();
                }
            });
        }
        // The OK handler is replaced on every call so that it captures this call's isMore and
        // position. A batch call passes -1, which is never used because isMore takes the
        // deleteCheck branch.
        deleteDialog.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancle();
                if (isMore) {
                    deleteCheck();
                } else {
                    // Removes the single row and saves the list in the same step, so storage
                    // matches the adapter immediately.
                    mAdapter.remove(position);
                    SPUtils.getInstance().put(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), ConvertGson.toJson(mAdapter.getData()));
                    showTipWindow("删除成功");
                }
                // Either deletion path can empty the list, so the header buttons are hidden here
                // as well.
                if (mAdapter.getData().isEmpty()) {
                    btn_batch_delete.setVisibility(View.GONE);
                    btn_contrast.setVisibility(View.GONE);
                }
            }
        });
        deleteDialog.showDialog();
    }

    /**
     * 编辑标题
     */
    private void editDialog(String content, int position) {
        // Built once at 0.8F of the width; the hint, the text, the watcher and the click handlers
        // are refreshed on every open.
        if (editDialog == null) {
            editDialog = new CommonDialogBuilder();
            editDialog.createDialog(this, R.layout.dialog_template_save_match, 0.8F, 0, Gravity.CENTER);
            editDialog.setText(R.id.tv_title, "编辑标题");
        }
        final TextView tv_hint = editDialog.getView(R.id.tv_hint);
        // Clears any "empty title" message left over from an earlier open.
        tv_hint.setText("");
        final EditText et_name = editDialog.getView(R.id.et_name);
        et_name.setText(content);
        // Puts the cursor after the existing title.
        et_name.setSelection(content.length());
        // The keyboard request is posted to the EditText's queue rather than made right away, so
        // it runs after the current setup finishes.
        et_name.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard(et_name);
            }
        });
        // Without removing the previous watcher, every open of the reused dialog would add another
        // one to the same EditText.
        et_name.removeTextChangedListener(nameWatcher);
        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears the empty-title hint as soon as any text is entered.
                if (!TextUtils.isEmpty(editable.toString())) {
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
                String name = et_name.getText().toString();
                // An empty title shows the hint and keeps the dialog open. Otherwise the row at
                // position is renamed and the whole list is saved again.
                if (TextUtils.isEmpty(name)) {
                    tv_hint.setText("标题不能为空");
                    return;
                }
                editDialog.cancle();
                mAdapter.getItem(position).setTemplate_name(et_name.getText().toString());
                mAdapter.notifyDataSetChanged();
                SPUtils.getInstance().put(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), ConvertGson.toJson(mAdapter.getData()));
            }
        });
        editDialog.showDialog();
    }

    /**
     * Remote path returned by the latest successful upload; shareCollocation, showSharePop and
     * addRecord send it along.
     */
    private String path_bg;
    /**
     * Row position from the last child click; all upload, share and record steps read templateList
     * at this position.
     */
    private int index;

    /**
     * Uploads on Schedulers.io and handles the result on the main thread. The loading dialog is
     * hidden on both the success and the error path. An empty result counts as a failure, as a
     * thrown error does. isShare selects shareCollocation or addRecord.
     */
    private void upImage(boolean isShare) {
        showLoadDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The stored preview name is used both as the upload name and, with the
                // SDCARD_COLLOCATE prefix, as the local file path; the upload goes under
                // "collocate".
                String name = templateList.get(index).getBack_preview();
                String result = OOSManager.getInstance().upFileOfPath(getmActivity(), name,
                        Constants.SDCARD_COLLOCATE + name, "collocate");
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        hideLoadDialog();
                        path_bg = s;
                        if (TextUtils.isEmpty(path_bg)) {
                            showToast("图片上传失败");
                        } else {
                            if (isShare) {
                                shareCollocation();
                            } else {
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
     * 创建搭配分享
     */
    private void shareCollocation() {
        TemplateSelect templateSelect = templateList.get(index);
        String product_id_str = "";
        // Joins the product ids with commas and then drops the trailing comma. For example, ids 7
        // and 9 build "7,9," and then "7,9"; an empty product list leaves "".
        for (TemplateSelect.Product product : templateSelect.getProduct_list()) {
            product_id_str += product.getId() + ",";
        }
        if (!product_id_str.isEmpty()) {
            product_id_str = product_id_str.substring(0, product_id_str.length() - 1);
        }
        TemplateManger.getInstance().shareCollocation(templateSelect.getTemplate_id() + "",
                path_bg, product_id_str, new DialogCallback<BaseResponse<ShareBean>>(getmActivity()) {
                    @Override
                    public void onSuccess(Response response) {
                        // The callback hands back an untyped Response, so the body is cast to the
                        // share response type before its data is read.
                        BaseResponse<ShareBean> baseResponse = (BaseResponse<ShareBean>) response.body();
                        ShareBean bean = baseResponse.data;
                        showSharePop(bean);
                    }
                });
    }

    /**
     * 显示分享弹框
     */
    private void showSharePop(ShareBean bean) {
        // A new popup is built on each share, filled with the share data, the row's title and the
        // uploaded image path.
        sharePop = new ShareTemplatePop(this);
        sharePop.setData(bean,
                templateList.get(index).getTemplate_name(),
                "[ 样板间分享 ]", "感受悦居美好生活",
                path_bg, false);
        sharePop.showCenter(getWindow().getDecorView());
    }

    //添加记录
    private void addRecord() {
        // Recording needs a running store-visit record: the record count must be non-zero and a
        // record id present, otherwise only a toast is shown.
        if (RecordManager.getInstance().getNum() == 0 || TextUtils.isEmpty(RecordManager.getInstance().getRecord_id())) {
            ToastUtil.showToastSHORTSync("请先开启进店记录");
            return;
        }
        List<FootersBean> footers = new ArrayList<>();
        TemplateSelect templateSelect = templateList.get(index);
        // Sends a single footer entry built from type "3" and the template's ids, along with the
        // uploaded image and the template name.
        FootersBean footer = new FootersBean("3", templateSelect.getIds());
        footers.add(footer);
        MineManager.getInstance().addCustomerFooter(RecordManager.getInstance().getRecord_id(), footers, path_bg, templateSelect.getTemplate_name(),
                new DialogCallback<BaseResponse>(getmActivity()) {
                    @Override
                    public void onSuccess(Response response) {
                        showTipWindow("记录成功");
                    }
                });
    }


}
