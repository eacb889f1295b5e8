/*
 * Shows the cases similar to one case: the passed name heads the screen, an optional video frame
 * is loaded blurred behind it, and a vertical list is filled from a server request keyed by the
 * case id. The three strings travel through the fragment arguments set in newInstance and are read
 * back in onCreate, so the fragment has to be built through newInstance. The one adapter field is
 * shared by the view setup, the click listener and the request callback. Tapping a row opens that
 * case's detail screen by its id.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.CaseDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CaseFav;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OOSManager;
import com.lzy.okgo.model.Response;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class NewCaseInfoSameFragment extends BaseFragment {

    private String case_id;
    private String case_name;
    private String video_path;

    /**
     * The values go into the arguments Bundle rather than plain fields so they survive the system
     * recreating the fragment; any of them may be null, and a null or empty video_path just skips
     * the blurred background.
     */
    public static NewCaseInfoSameFragment newInstance(String case_id,String case_name, String video_path) {
        NewCaseInfoSameFragment fragment = new NewCaseInfoSameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("case_id",case_id);
        bundle.putString("case_name",case_name);
        bundle.putString("video_path", video_path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_new_case_info_same;
    }


    private TextView tv_case_name;
    private ImageView iv_bg;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when arguments were set, as newInstance does; without
        // them these reads throw a NullPointerException.
        case_id = getArguments().getString("case_id");
        case_name= getArguments().getString("case_name");
        video_path = getArguments().getString("video_path");

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tv_case_name = (TextView) rootView.findViewById(R.id.tv_case_name);
        iv_bg = (ImageView) rootView.findViewById(R.id.iv_bg);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are spaced 20dp apart, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(20,getContext())).setAddLastDivider(false));
        // mAdapter is an instance field initializer, so it is built during construction and
        // already exists here even though it is declared at the end of the class.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up at click time, so it comes from whatever list the last
                // request put into the adapter.
                CaseDetailActivity.newIntent(getContext(),mAdapter.getItem(position).getId());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_case_name.setText(case_name);
        if(!TextUtils.isEmpty(video_path)){
            // The frame is blurred with radius 25 after downsampling by 3, giving a soft backdrop
            // behind the case name instead of a sharp image.
            Glide.with(getContext())
                    .load(ApiManager.createImgURL(video_path,OOSManager.VIDEO_FIRE))
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25,3)))
                    .into(iv_bg);
        }
        getCaseSame();
    }

    private void getCaseSame(){
        CaseManager.getInstance().getCaseCaseList(case_id, new DialogCallback<BaseResponse<ListBean<CaseFav>>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CaseFav>>> response) {
                // The returned list replaces any earlier rows in the adapter.
                List<CaseFav> list = response.body().data.getList();;
                mAdapter.setNewData(list);
            }
        });
    }

    BaseViewAdapter<CaseFav> mAdapter = new BaseViewAdapter<CaseFav>(R.layout.new_case_info_same){
        @Override
        protected void convert(BaseViewHolder helper, CaseFav item) {
            helper.setText(R.id.tv_name,item.getCase_name());

            String city = item.getCity_name();
            // Without a city the line is the attribute text alone; otherwise the city comes first,
            // separated by one space, e.g. city "Hangzhou" and attributes "Modern" give "Hangzhou
            // Modern".
            if(TextUtils.isEmpty(city)){
                helper.setText(R.id.tv_arrt,item.getAttr_str());
            }else{
                helper.setText(R.id.tv_arrt,item.getCity_name()+" "+item.getAttr_str());
            }
            GlideUtil.displayImg(getActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));

        }
    };
}
