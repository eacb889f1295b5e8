/*
 * Lists one customer's orders with review status and amount, and lets the user open order details,
 * read a rejection reason or open a share poster. Loading happens in two steps: initData fetches
 * two amount thresholds through getGrandOrderValue, and only after they arrive does it load the
 * order list, because row binding compares each order's total against them. Pull-to-refresh and an
 * OK result for Constants.REQUEST_CODE reload only the list and reuse the thresholds already held.
 * The poster actions also report a score task event through IntegralManager.
 */
package com.daltelin.briefstore.activity.commerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.campaign.MarketingPosterBigActivity;
import com.daltelin.briefstore.activity.campaign.OrderPosterActivity;
import com.daltelin.briefstore.activity.mine.OrderInfoActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.MarketOrder2;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.PriceBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.List;

public class CommerceOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private String customer_id;
    private String customer_name;
    private String customer_tel;
    private String customer_addr;
    /**
     * Groups thousands and shows no decimals; for example, 12345.6 becomes "12,346" under
     * DecimalFormat's default half-even rounding.
     */
    private DecimalFormat decimalFormat=new DecimalFormat(",###");

    /**
     * Poster thresholds from the server. While both are 0, the big poster button stays hidden and
     * the share button's amount check passes for any total of 0 or more.
     */
    private int price=0;
    private int war_report_price=0;
    private BaseViewAdapter<MarketOrder2> mAdapter=new BaseViewAdapter<MarketOrder2>(R.layout.item_customer_order) {
        @Override
        protected void convert(BaseViewHolder helper, MarketOrder2 item) {
            helper.setText(R.id.tv_time,item.getCreatedate()+" 报单记录");
            helper.setText(R.id.tv_level_name,item.getLevel_name());
            helper.setText(R.id.tv_realname,item.getRealname());
            helper.setText(R.id.tv_event_name,item.getEvent_name());
            // The amount string is parsed with NumberUtils.str2Double before formatting, and "元"
            // is appended to the formatted number.
            helper.setText(R.id.tv_price,decimalFormat.format(NumberUtils.str2Double(item.getTotal_amount()))+"元");
            TextView tv_type=helper.getView(R.id.tv_type);
            // is_count picks the status text, the badge background and the share button's label:
            // "1" and "2" offer the report share, "3" offers the remark, and other values set none
            // of these in this call.
            if("1".equals(item.getIs_count())){
                tv_type.setText("已通过");
                tv_type.setBackgroundResource(R.drawable.bg_text11);
                helper.setText(R.id.tv_share,"战报分享");
            }else if("2".equals(item.getIs_count())){
                tv_type.setText("待审核");
                tv_type.setBackgroundResource(R.drawable.bg_text12);
                helper.setText(R.id.tv_share,"战报分享");
            }else if("3".equals(item.getIs_count())){
                tv_type.setText("不通过");
                tv_type.setBackgroundResource(R.drawable.bg_text13);
                helper.setText(R.id.tv_share,"查看备注");
            }

            double total_amount=NumberUtils.str2Double(item.getTotal_amount());
            // The big poster needs a status other than "3", a positive price, a total of at least
            // price, and a positive event id. For example, with price 10000, a total of "12000",
            // event_id "5" and is_count "1" show it; the same order with event_id "0" hides it.
            helper.setGone(R.id.tv_big_share,!"3".equals(item.getIs_count()) && price>0 && total_amount>=price && NumberUtils.str2Int(item.getEvent_id())>0);
            helper.setGone(R.id.tv_event_tag,!TextUtils.isEmpty(item.getEvent_name()));
            helper.setGone(R.id.tv_event_name,!TextUtils.isEmpty(item.getEvent_name()));
            // The share button needs either a positive event id or status "3", and in both cases a
            // total of at least war_report_price. For example, with war_report_price 5000, an
            // order with is_count "3" and a total of "3000" hides it.
            helper.setGone(R.id.tv_share,(NumberUtils.str2Int(item.getEvent_id())>0 || "3".equals(item.getIs_count())) && total_amount>=war_report_price);

            // Registering these three ids is what sends their taps to the OnItemChildClickListener
            // set in initListener.
            helper.addOnClickListener(R.id.tv_big_share);
            helper.addOnClickListener(R.id.tv_share);
            helper.addOnClickListener(R.id.tv_info);
        }
    };

    /**
     * Uses the same argument keys as the follow fragment, including the phone under
     * "customer_tal", which initData reads back.
     */
    public static CommerceOrderFragment newInstance(String customer_id,String customer_name,String customer_tel,String customer_addr) {
        CommerceOrderFragment fragment = new CommerceOrderFragment();
        Bundle bundle=new Bundle();
        bundle.putString("customer_id",customer_id);
        bundle.putString("customer_name",customer_name);
        bundle.putString("customer_tal",customer_tel);
        bundle.putString("customer_addr",customer_addr);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        // Reuses the follow fragment's layout, so that layout must keep the swipeRefreshLayout and
        // recyclerView ids that initView looks up.
        return R.layout.fragment_commerce_follow;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_style);

        recyclerView=rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12,_mActivity)).setAddTopDivider(true));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();

        swipeRefreshLayout.setOnRefreshListener(this);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MarketOrder2 item=mAdapter.getItem(position);
                switch (view.getId()){
                    case R.id.tv_big_share:
                        // The score event is sent without waiting for its result, and the big
                        // poster opens right away with the order's amounts parsed to doubles.
                        sendScoreTaskEvent(item.getId(),item.getEvent_id());
                        MarketingPosterBigActivity.newInstance(_mActivity,item.getEvent_id(),
                                item.getRealname(),
                                item.getLevel_name(),
                                item.getHeadimg()
                                ,NumberUtils.str2Double(item.getTotal_amount())
                                ,NumberUtils.str2Double(item.getGathering()));
                        break;
                    case R.id.tv_share:
                        // Rejected orders open the reason dialog. Other orders first fetch the
                        // event's share QR code, and the poster opens only when that request
                        // succeeds.
                        if("3".equals(item.getIs_count())){
                            showReasonDialog(item.getReason());
                        }else {
                            getEventShareQRCode(item.getId(),item.getEvent_id(),item.getCreatedate(),item.getRealname()
                                    ,item.getLevel_name(),NumberUtils.str2Double(item.getTotal_amount()),NumberUtils.str2Double(item.getGathering()));
                        }
                        break;
                    case R.id.tv_info:
                        // Without a network connection a toast is shown and the detail screen is
                        // not opened. Otherwise the screen is opened with Constants.REQUEST_CODE,
                        // so an OK return reloads the list in onActivityResult.
                        if (!SystemUtil.isNetworkConnected(_mActivity)) {
                            ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                            return;
                        }
                        OrderInfoActivity.newIntent(_mActivity,item.getId(),Constants.REQUEST_CODE);
                        break;
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            customer_id=getArguments().getString("customer_id");
            customer_name=getArguments().getString("customer_name");
            customer_tel=getArguments().getString("customer_tal");
            customer_addr=getArguments().getString("customer_addr");
            // Starts the threshold request, which in turn loads the list; without arguments
            // neither request runs.
            getGrandOrderValue();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh skips getGrandOrderValue and keeps the thresholds loaded at start.
        getOrderListByCustomerID();
    }

    public void getOrderListByCustomerID(){
        MineManager.getInstance().getOrderListByCustomerIDO(customer_id,new JsonCallback<BaseResponse<ListBean<MarketOrder2>>>(){
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketOrder2>>> response) {
                // The whole list is replaced, so each load shows exactly what the server returned.
                List<MarketOrder2> orderList=response.body().data.getList();
                mAdapter.setNewData(orderList);
            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so a pull-to-refresh spinner is always
                // cleared.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Both thresholds are stored before the list loads, so even the first bind of a row sees them.
     * If this request fails, the list is not loaded from initData.
     */
    private void getGrandOrderValue(){
        MarketManager.getInstance().getGrandOrderValue(new DialogCallback<BaseResponse<PriceBean>>(_mActivity){
            @Override
            public void onSuccess(Response<BaseResponse<PriceBean>> response) {
                super.onSuccess(response);
                PriceBean priceBean=response.body().data;
                price=priceBean.getPrice();
                war_report_price=priceBean.getWar_report_price();
                getOrderListByCustomerID();
            }
        });
    }
    /**
     * Shows the rejection text in a dialog anchored to the bottom; tapping iv_delete closes it
     * through cancle.
     */
    private void showReasonDialog(String text){
        CommonDialogBuilder reasonDialog=new CommonDialogBuilder();
        reasonDialog.createDialog(_mActivity,R.layout.dialog_order_reason,1.0f, 0.5f, Gravity.BOTTOM);
        reasonDialog.setText(R.id.tv_text,text);
        reasonDialog.setOnClick(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonDialog.cancle();
            }
        });
    }
    /**
     * Only event_id goes to the server. The other order values are passed through to
     * OrderPosterActivity unchanged, along with the QR code from the response.
     */
    private void getEventShareQRCode(String id,String event_id,String date,String realname,String level_name,double total_amount,double gathering){

        MarketManager.getInstance().getEventShareQRCode(event_id,new DialogCallback<BaseResponse<ShareBean>>(_mActivity){
            @Override
            public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                super.onSuccess(response);
                ShareBean shareBean=response.body().data;
                // The score event is sent only after the QR code arrives, so a failed QR request
                // reports nothing.
                sendScoreTaskEvent(id,event_id);
                OrderPosterActivity.newInstance(_mActivity,event_id,date,realname,level_name,total_amount,gathering,shareBean.getMnp_qcode());
            }
        });

    }
    private void sendScoreTaskEvent(String id,String event_id){
        // Reports a poster share under the task key "order_poster_share" with the event id and the
        // order id; the empty success handler means the response is ignored.
        IntegralManager.getInstance().sendScoreTaskEvent("order_poster_share", event_id, id, "", "", new JsonCallback() {
            @Override
            public void onSuccess(Response response) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the order list is reloaded; the thresholds loaded at start stay as they are.
        if(resultCode==Activity.RESULT_OK&&requestCode==Constants.REQUEST_CODE){
            getOrderListByCustomerID();
        }
    }
}
