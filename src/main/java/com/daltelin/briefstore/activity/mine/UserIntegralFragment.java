/*
 * Shows the points leaderboard along with the signed-in user's own points and rank. initData calls
 * onRefresh, which checks the network first. When offline it swaps the list for the no-network
 * panel; when online it requests the ranking through IntegralCentreManager. The reply fills the
 * list adapter, is handed whole to the host activity, and fills the header together with the
 * stored login profile. Tapping the header scrolls to the row whose rank matches the rank shown
 * there, and the retry text runs onRefresh again.
 */
package com.daltelin.briefstore.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IntegralBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralCentreManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.List;

public class UserIntegralFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
   private SwipeRefreshLayout mSwiperefresh;
    private RecyclerView mRecyclerView;
    private BaseViewAdapter<IntegralBean.ListBean> mAdapter;
    private ImageView mIvHeadImg;
    private TextView mTvName;
    private TextView mTvShopName;
    private TextView mTvIntegral;
    private TextView mTvRanking;
    /**
     * Groups digits in threes with commas and shows no decimals, so 1234567 becomes 1,234,567. The
     * header and every list row share it.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");
    private LinearLayout mLayoutUserIntegral;
    /**
     * Panel shown instead of the list when onRefresh finds no network. Its retry text,
     * tv_refresh_data, calls onRefresh again.
     */
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;

    public UserIntegralFragment() {
        // Required empty public constructor
    }

    public static UserIntegralFragment newInstance() {
        UserIntegralFragment fragment = new UserIntegralFragment();
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_user_integral;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mIvHeadImg = (ImageView) view.findViewById(R.id.iv_head_img);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        mSwiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        mTvRanking = (TextView) view.findViewById(R.id.tv_ranking);
        mTvIntegral = (TextView) view.findViewById(R.id.tv_integral);
        ll_notnet = (LinearLayout) view.findViewById(R.id.ll_notnet);
        tv_refresh_data = (TextView) view.findViewById(R.id.tv_refresh_data);
        // Binds one leaderboard row: a rank badge, the avatar, name, type name and formatted
        // points.
        mAdapter = new BaseViewAdapter<IntegralBean.ListBean>(R.layout.item_integral) {
            @Override
            protected void convert(BaseViewHolder helper, IntegralBean.ListBean item) {
                TextView integralNum = helper.getView(R.id.tv_integral_num);
                // Ranks 1 to 3 get a medal drawable with empty text, and any other rank shows its
                // number. Each branch sets both text and background because rows are recycled, so
                // a reused row that once held a medal must have it cleared.
                if (item.getRanking() == 1) {
                    integralNum.setBackground(getResources().getDrawable(R.mipmap.data_interflow_1));
                    integralNum.setText("");
                } else if (item.getRanking() == 2) {
                    integralNum.setBackground(getResources().getDrawable(R.mipmap.data_interflow_2));
                    integralNum.setText("");
                } else if (item.getRanking() == 3) {
                    integralNum.setBackground(getResources().getDrawable(R.mipmap.data_interflow_3));
                    integralNum.setText("");
                } else {
                    integralNum.setText(String.valueOf(item.getRanking()));
                    integralNum.setBackground(null);
                }
                ImageView imageView = helper.getView(R.id.head_img);
                imageView.setVisibility(View.VISIBLE);
                GlideUtil.displayImg(getActivity(), ApiManager.createImgURL(item.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), imageView);
                helper.setText(R.id.tv_name, StringUtils.null2Length0(item.getRealname()));
                helper.setText(R.id.tv_shop, StringUtils.null2Length0(item.getType_name()));
                // Points arrive as a string and pass through NumberUtils.str2Int before
                // formatting. For example, "2500" is shown as 2,500.
                helper.setText(R.id.tv_num, decimalFormat.format(NumberUtils.str2Int(item.getIntegral())));
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearItemDecoration());
        mRecyclerView.setAdapter(mAdapter);
        // Shown by the adapter whenever its data set is empty.
        mAdapter.setEmptyView(getEmptyView());
        mAdapter.setOnItemClickListener(this);
        mSwiperefresh.setOnRefreshListener(this);
        mLayoutUserIntegral = view.findViewById(R.id.layout_user_integral);
        mLayoutUserIntegral = view.findViewById(R.id.layout_user_integral);
        mLayoutUserIntegral.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The first load takes the same path as pull-to-refresh, so the network check applies here
        // too.
        onRefresh();
    }

    private void userIntegralRanking() {
        // DialogCallback is built with the host activity. onFinish stops the refresh spinner, and
        // it is overridden here alongside onSuccess.
        IntegralCentreManager.getInstance().getIntegralRanking(new DialogCallback<BaseResponse<IntegralBean>>(getActivity()) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response response) {
                // Casts the raw body to the wrapper type. Its data field is the payload handed to
                // loadData.
                BaseResponse<IntegralBean> baseRespone = (BaseResponse) response.body();
                IntegralBean integralBean = baseRespone.data;
                loadData(integralBean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mSwiperefresh.setRefreshing(false);
            }
        });
    }

    private void loadData(IntegralBean integralBean) {
        // A null list leaves the previous rows in place, but the header fields below are still
        // updated.
        if (integralBean.getList() != null) {
            mAdapter.setNewData(integralBean.getList());
        }
        ((IntegralActivity)_mActivity).setData(integralBean);
        mTvIntegral.setText(decimalFormat.format(NumberUtils.str2Int(integralBean.getMy_integral())));
        // Rank is stored as plain text. onClick later parses this text back into an int to find
        // the matching row.
        mTvRanking.setText(integralBean.getMy_ranking() + "");
        // Name, job title and avatar come from the cached login profile, not from the ranking
        // reply.
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        mTvName.setText(StringUtils.null2Length0(userInfo.getRealname()));
        mTvShopName.setText(userInfo.getJobtitle());
        GlideUtil.displayImg(getActivity(), ApiManager.createImgURL(userInfo.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), mIvHeadImg);
    }

    @Override
    public void onRefresh() {
        // Offline: hide the list, show the no-network panel and stop the spinner without sending a
        // request.
        if (!SystemUtil.isNetworkConnected(_mActivity)) {
            mRecyclerView.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            mSwiperefresh.setRefreshing(false);
            return;
        }
        // Online: restore the list in case an earlier offline pass hid it, then load.
        mRecyclerView.setVisibility(View.VISIBLE);
        ll_notnet.setVisibility(View.GONE);
        userIntegralRanking();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_integral:
                // With no rows there is nothing to search, so the tap does nothing.
                List<IntegralBean.ListBean> beanList = mAdapter.getData();
                if (beanList == null || beanList.size() <= 0) return;
                // Example: the header shows rank 7 and the rows hold ranks 1, 2, 3 and so on in
                // order. The loop stops at index 6 and scrolls there. If the text cannot be
                // parsed, ranking keeps its earlier value, which is 0 on the first pass.
                int ranking = 0;
                for (int i = 0; i < beanList.size(); i++) {
                    try {
                        ranking = Integer.parseInt(mTvRanking.getText().toString());
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    // The first row with an equal rank wins. If none matches, the loop runs out
                    // and nothing scrolls.
                    if (ranking == beanList.get(i).getRanking()) {
                        mRecyclerView.scrollToPosition(i);
                        return;
                    }
                }
                break;
            case R.id.tv_refresh_data:
                onRefresh();
                break;
        }
    }
}
