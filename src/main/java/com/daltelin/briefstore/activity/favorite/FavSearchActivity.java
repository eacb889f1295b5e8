/*
 * Searches favorites while the user types, showing matching folder names and, inside a folder,
 * matching case and product favorites in one list. Each keystroke issues a request numbered by
 * requestSeq, and a response is used only if its number is still current, so an older reply can't
 * overwrite newer results. Inside a folder, the folder request chains into getCaseProductFavList,
 * which appends under the same number. Pressing the keyboard search key or tapping a result
 * returns the text as "searchTxt" with RESULT_OK.
 */
package com.daltelin.briefstore.activity.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FavCaseProductBean;
import com.daltelin.briefstore.bean.FavoriteEntity;
import com.daltelin.briefstore.bean.FolderBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.FolderManager;
import com.daltelin.briefstore.util.ToastUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class FavSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Started for a result with CODE_SEARCH; a non-empty searchTxt pre-fills the box and runs a
     * search in initData.
     */
    public static void newInstance(Activity context, String type, String folder_id, String searchTxt) {
        Intent intent = new Intent(context, FavSearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("folder_id", folder_id);
        intent.putExtra("searchTxt", searchTxt);
        context.startActivityForResult(intent, Constants.CODE_SEARCH);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_fav_search;
    }

    private EditText et_search;
    private ImageView iv_delete;
    private TextView tv_cancel;
    private RecyclerView recyclerView;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        et_search = findViewById(R.id.et_search);
        iv_delete = findViewById(R.id.iv_delete);
        tv_cancel = findViewById(R.id.tv_cancel);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // favList is the adapter's list, and both fetch methods change it in place before
        // notifying.
        mAdapter.setNewData(favList);

        // The keyboard is shown 500 ms after the view is set up rather than at once.
        et_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(et_search);
            }
        }, 500);
    }

    @Override
    public void initListener() {
        super.initListener();

        iv_delete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                keyword = editable.toString();
                // Clearing the box empties the results without a request.
                if (TextUtils.isEmpty(keyword)) {
                    // Raising requestSeq makes any reply still in flight fail its check, so it
                    // can't refill the cleared list.
                    requestSeq++;
                    favList.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    getFolderList();
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The typed text is trimmed; a tapped result returns its name as is.
                    String searchTxt = et_search.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("searchTxt", searchTxt);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    hiddenKeyboard();
                    return true;
                }
                return false;
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The name can be a folder's or a favorite's, since both kinds share favList.
                String searchTxt = mAdapter.getItem(position).getItemName();
                Intent intent = new Intent();
                intent.putExtra("searchTxt", searchTxt);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

    private BaseQuickAdapter<FavoriteEntity, BaseViewHolder> mAdapter = new BaseQuickAdapter<FavoriteEntity, BaseViewHolder>(R.layout.item_search) {
        @Override
        protected void convert(BaseViewHolder helper, FavoriteEntity item) {
            helper.setText(R.id.tv_text, item.getItemName());
        }
    };

    private String type = "";
    private String folder_id;
    private String keyword = "";

    @Override
    public void initData() {
        super.initData();

        // Overwrites the "" defaults with the extras, which are null when absent.
        type = getIntent().getStringExtra("type");
        folder_id = getIntent().getStringExtra("folder_id");
        keyword = getIntent().getStringExtra("searchTxt");

        if (!TextUtils.isEmpty(keyword)) {
            et_search.setText(keyword);
            // Places the cursor after the pre-filled text.
            et_search.setSelection(et_search.getText().toString().length());
            getFolderList();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                et_search.setText("");
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
        }
    }

    private void getFolderList() {
        // For example, typing "a" then "ab" sends requests 1 and 2. If the reply to 1 arrives
        // last, 1 != 2 and it is dropped.
        final int seq = ++requestSeq;
        FolderManager.getInstance().getFolderList(type, keyword, "", folder_id, new JsonCallback<BaseResponse<ListBean<FolderBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<FolderBean>>> response) {
                if (seq != requestSeq) return;
                List<FolderBean> list = response.body().data.getList();
                // Cleared only here, on a current reply, so old results stay visible until new
                // ones arrive.
                favList.clear();
                favList.addAll(list);
                // At the root only folders are searched. Inside a folder, the favorites request
                // runs next and shows the toast once both parts are in.
                if (TextUtils.isEmpty(folder_id)) {
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.showToastSHORTSync("匹配" + mAdapter.getData().size() + "个结果");
                } else {
                    getCaseProductFavList();
                }
            }
        });
    }

    private List<FavoriteEntity> favList = new ArrayList<>();
    private int requestSeq;

    private void getCaseProductFavList() {
        // The current number is reused, not increased, so the chained request belongs to the same
        // search. A newer keystroke invalidates both.
        final int seq = requestSeq;
        FolderManager.getInstance().getCaseProductFavList(folder_id, keyword, new JsonCallback<BaseResponse<ListBean<FavCaseProductBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<FavCaseProductBean>>> response) {
                if (seq != requestSeq) return;
                List<FavCaseProductBean> list = response.body().data.getList();
                // Appends after the folders that getFolderList just put in the list.
                favList.addAll(list);
                mAdapter.notifyDataSetChanged();
                // The count covers folders plus favorites.
                ToastUtil.showToastSHORTSync("匹配" + mAdapter.getData().size() + "个结果");
            }
        });
    }
}
