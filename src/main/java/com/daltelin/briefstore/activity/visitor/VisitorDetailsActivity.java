/*
 * Shows one visitor's details. initData reads mp_user_id and event_id from the launching Intent,
 * getOnlineCustomerInfo fetches an OnlineCustomerInfo through VisitorManager, and refreshView
 * fills the header, counters, flags, browse list and follow list from the stored info field. Click
 * handlers open other screens from that data, and most of them return early while info is still
 * null because the fetch is asynchronous. Toggling the star sets isChange, which onBackPressed
 * turns into RESULT_OK for the caller; OK results from the follow-up and add-customer screens
 * trigger a fresh fetch.
 */
package com.daltelin.briefstore.activity.visitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.brand.BrandContentActivity;
import com.daltelin.briefstore.activity.cases.CaseDetailActivity;
import com.daltelin.briefstore.activity.commerce.CommerceDetailActivity;
import com.daltelin.briefstore.activity.mine.CustomerAddActivity;
import com.daltelin.briefstore.activity.product.ProductDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.FollowRecordAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FollowInfo;
import com.daltelin.briefstore.bean.FollowRecord;
import com.daltelin.briefstore.bean.IsStar;
import com.daltelin.briefstore.bean.OnlineCustomerInfo;
import com.daltelin.briefstore.bean.VisitRecordBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.VisitorManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.SystemUiUtils;
import com.daltelin.briefstore.util.TimeUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 功    能：访客详情
 */
public class VisitorDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_star;
    private TextView tv_star_tag;
    private TextView tv_title;
    private View line;

    private NestedScrollView scrollView;

    private ImageView iv_head;
    private ImageView btn_call;
    private ImageView btn_chat;
    private ImageView iv_add_customer;
    private TextView tv_customer;
    private TextView tv_realname;
    private TextView tv_address;

    private TextView tv_info;
    private TextView tv_last_time;
    private TextView tv_start_time;
    private TextView tv_visit_num;
    private TextView tv_see_page;
    private TextView tv_counsel_num;

    private TextView tv_all_browse;
    private TextView tv_browse_p;
    private TextView tv_browse_c;
    private View line4;

    private RecyclerView rv_browse;//浏览记录

    private TextView tv_follow_tag;
    private TextView tv_all_follow;
    private TextView tv_add_follow;

    private RecyclerView rv_follow;//跟进记录
    private ImageView iv_browse_empty;

    private TextView btn_consult;

    private TextView tv_is_customer;
    private TextView tv_apply;
    private TextView tv_verify;

    private TextView tv_source;

    /**
     * Stays null until the first fetch succeeds and is replaced on every later fetch; refreshView
     * and the click handlers all read this field.
     */
    private OnlineCustomerInfo info;

    /**
     * The empty default does not last: initData overwrites it with getStringExtra, which gives
     * null when the single-id newInstance started this screen.
     */
    private String event_id = "";
    private String mp_user_id;
    private List<OnlineCustomerInfo.LikeAttr> likeList = new ArrayList<>();
    /**
     * Becomes true after any successful star request and is never cleared, so toggling twice still
     * reports a change on back.
     */
    private boolean isChange = false;
    private FollowRecordAdapter followRecordAdapter;

    /**
     * Request code for CustomerAddActivity, matched again in onActivityResult to mark the visitor
     * as a customer and refetch.
     */
    public static int ADD_CUSTOMER_CODE = 0x0102;

    /**
     * Plain start without event_id and without waiting for a result.
     */
    public static void newInstance(Context activity, String mp_user_id) {
        Intent intent = new Intent(activity, VisitorDetailsActivity.class);
        intent.putExtra("mp_user_id", mp_user_id);
        activity.startActivity(intent);
    }

    /**
     * Start for callers that want a result; this screen sets RESULT_OK on back only when the star
     * state was changed.
     */
    public static void newInstance(Activity activity, String mp_user_id, String event_id, int requestCode) {
        Intent intent = new Intent(activity, VisitorDetailsActivity.class);
        intent.putExtra("mp_user_id", mp_user_id);
        intent.putExtra("event_id", event_id);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visitor_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        iv_star = findViewById(R.id.iv_star);
        tv_star_tag = findViewById(R.id.tv_star_tag);
        tv_title = findViewById(R.id.tv_title);
        line = findViewById(R.id.line);
        scrollView = findViewById(R.id.scrollView);
        iv_head = findViewById(R.id.iv_head);
        btn_call = findViewById(R.id.btn_call);
        btn_chat = findViewById(R.id.btn_chat);
        iv_add_customer = findViewById(R.id.iv_add_customer);
        tv_customer = findViewById(R.id.tv_customer);
        tv_realname = findViewById(R.id.tv_realname);
        tv_address = findViewById(R.id.tv_address);
        tv_info = findViewById(R.id.tv_info);
        tv_last_time = findViewById(R.id.tv_last_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_visit_num = findViewById(R.id.tv_visit_num);
        tv_see_page = findViewById(R.id.tv_see_page);
        tv_counsel_num = findViewById(R.id.tv_counsel_num);
        tv_all_browse = findViewById(R.id.tv_all_browse);
        tv_browse_p = findViewById(R.id.tv_browse_p);
        tv_browse_c = findViewById(R.id.tv_browse_c);
        line4 = findViewById(R.id.line4);
        rv_browse = findViewById(R.id.rv_browse);
        tv_follow_tag = findViewById(R.id.tv_follow_tag);
        tv_all_follow = findViewById(R.id.tv_all_follow);
        tv_add_follow = findViewById(R.id.tv_add_follow);
        rv_follow = findViewById(R.id.rv_follow);
        iv_browse_empty = findViewById(R.id.iv_browse_empty);

        btn_consult = findViewById(R.id.btn_consult);

        tv_is_customer = findViewById(R.id.tv_is_customer);
        tv_apply = findViewById(R.id.tv_apply);
        tv_verify = findViewById(R.id.tv_verify);

        tv_source = findViewById(R.id.tv_source);
        rv_browse.setLayoutManager(new LinearLayoutManager(this));
        // Dividers are 2 thick in the line color, and none is drawn after the last row.
        rv_browse.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL,
                2, getResources().getColor(R.color.line))
                .setAddLastDivider(false));
        // browseAdapter is a field initializer, so it already exists when initView runs.
        rv_browse.setAdapter(browseAdapter);
        rv_browse.setFocusable(false);

        rv_follow.setLayoutManager(new LinearLayoutManager(this));
        followRecordAdapter = new FollowRecordAdapter();
        rv_follow.setAdapter(followRecordAdapter);
        // Shown in place of rows whenever the follow list given to the adapter is empty.
        followRecordAdapter.setEmptyView(getEmptyView());

        // The product tab starts selected; refreshView reads tv_browse_c's selected flag to choose
        // which list to show.
        tv_browse_p.setSelected(true);
        tv_browse_c.setSelected(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        btn_call.setOnClickListener(this);
        btn_chat.setOnClickListener(this);
        iv_add_customer.setOnClickListener(this);
        tv_customer.setOnClickListener(this);
        tv_info.setOnClickListener(this);

        tv_all_browse.setOnClickListener(this);
        tv_all_follow.setOnClickListener(this);
        tv_add_follow.setOnClickListener(this);
        iv_star.setOnClickListener(this);
        tv_browse_p.setOnClickListener(this);
        tv_browse_c.setOnClickListener(this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title bar swaps in once the page scrolls past the bottom of the name view.
                // For example, if tv_realname's bottom is 300 px, scrollY 301 shows the title and
                // line and hides the star label, while scrollY 300 does the reverse.
                int distance = tv_realname.getBottom();
                if (scrollY > distance) {
                    tv_title.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tv_star_tag.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    tv_star_tag.setVisibility(View.VISIBLE);
                }
            }
        });
        browseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitRecordBean info = browseAdapter.getItem(position);
                // Type "1" opens a case and "2" a product, both with the id parsed to an int; "3"
                // opens brand content with the raw id. Any other type ignores the tap.
                if ("1".equals(info.getType())) {//跳详情
                    CaseDetailActivity.newIntent(getmActivity(), NumberUtils.str2Int(info.getId()));
                } else if ("2".equals(info.getType())) {
                    ProductDetailActivity.newIntent(getmActivity(), NumberUtils.str2Int(info.getId()));
                } else if ("3".equals(info.getType())) {
                    BrandContentActivity.newIntent(getmActivity(), info.getId());
                }
            }
        });
        followRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EditFollowActivity.newInstance(getmActivity(), info.getFollow_list().get(0), mp_user_id, "", info.getNickname(), info.getTel(), info.getAddress());

            }
        });
        followRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a tap on iv_deal flips the row's selection, but the adapter redraws for any
                // child click.
                FollowInfo info = followRecordAdapter.getItem(position);
                if (view.getId() == R.id.iv_deal) {
                    info.setSelect(!info.isSelect());
                }
                followRecordAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mp_user_id = getIntent().getStringExtra("mp_user_id");
        // Null when the activity was started through the single-id newInstance.
        event_id = getIntent().getStringExtra("event_id");
        //请求接口
        getOnlineCustomerInfo();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call:
                if (info == null) {
                    return;
                }
                // The button is hidden by refreshView when there is no phone number, so this runs
                // only for visitors with one.
                SystemUiUtils.startDial(VisitorDetailsActivity.this, this.info.getTel());
                break;
            case R.id.btn_chat:
                if (info == null) {
                    return;
                }
                if (TextUtils.isEmpty(info.getIm_id())) {
                    showToast("用户未授权小程序");
                    return;
                }
                // The display name comes from tv_realname, so a visitor without a nickname is
                // passed the placeholder text that refreshView put there.
                ChatMassageActivity.newInstance(getmActivity(), info.getIm_id(), info.getHeadimg(), tv_realname.getText().toString());
                break;
            case R.id.iv_add_customer:
                if (info == null) {
                    return;
                }
                if (TextUtils.isEmpty(info.getTel())) {
                    showToast("访客未授权手机号");
                    return;
                }
                // The result comes back to onActivityResult under ADD_CUSTOMER_CODE.
                CustomerAddActivity.newIntent(getmActivity(), info.getTel(), ADD_CUSTOMER_CODE);
                break;
            case R.id.tv_customer:
                if (info == null) {
                    return;
                }
                // tv_customer is visible only when is_customer is "1", so customer_id is expected
                // to be set here.
                Intent intent = new Intent(this, CommerceDetailActivity.class);
                intent.putExtra("customer_id", info.getCustomer_id());
                startActivity(intent);
                break;
            case R.id.tv_all_browse://全部浏览
                // Needs only mp_user_id, so unlike the neighbouring cases it works before info has
                // loaded.
                VisitorBrowseActivity.newInstance(VisitorDetailsActivity.this, mp_user_id);
                break;
            case R.id.tv_info://访客信息
                VisitorInfoActivity.newInstance(VisitorDetailsActivity.this, mp_user_id);
                break;
            case R.id.tv_all_follow://全部跟进
                if (info == null) {
                    return;
                }
                // Started with Constants.REQUEST_CODE, so an OK result from the follow-up list
                // refetches this screen.
                VisitorFollowActivity.newInstance(VisitorDetailsActivity.this, mp_user_id, info.getNickname(), info.getTel(), info.getAddress(), Constants.REQUEST_CODE);
                break;

            case R.id.tv_add_follow://添加跟进
                if (info == null) {
                    return;
                }
                AddFollowActivity.newInstance(VisitorDetailsActivity.this, mp_user_id, "", info.getNickname(), info.getTel(), info.getAddress());
                break;
            case R.id.iv_star:
                // Not guarded on info: the request needs only mp_user_id.
                setOnlineCustomerStar();
                break;
            //选择
            case R.id.tv_browse_p:
                // Switches only when this tab is not already selected and data has loaded; the
                // adapter takes the product list and upBrowseList then updates the empty state and
                // the related views.
                if (!tv_browse_p.isSelected() && info != null) {
                    tv_browse_p.setSelected(true);
                    tv_browse_c.setSelected(false);
                    browseAdapter.setNewData(info.getProduct_visit_list());
                    upBrowseList();
                }
                break;
            case R.id.tv_browse_c:
                // Mirror of the product tab, loading the case list instead.
                if (!tv_browse_c.isSelected() && info != null) {
                    tv_browse_p.setSelected(false);
                    tv_browse_c.setSelected(true);
                    browseAdapter.setNewData(info.getCase_visit_list());
                    upBrowseList();
                }
                break;
        }
    }

    private void getOnlineCustomerInfo() {
        // The DialogCallback is bound to this activity. Only success is handled here: the response
        // data replaces info and the whole screen is redrawn from it.
        VisitorManager.getInstance().getOnlineCustomerInfo(mp_user_id, event_id,
                new DialogCallback<BaseResponse<OnlineCustomerInfo>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<OnlineCustomerInfo>> response) {
                        // This may be null if the body has no data; refreshView then returns
                        // without touching the views.
                        info = response.body().data;
                        refreshView();
                    }
                });
    }


    private void setOnlineCustomerStar() {
        // The request carries no target state. The server's returned is_star decides the label and
        // icon, using the same "1" mapping as refreshView.
        VisitorManager.getInstance().setOnlineCustomerStar(mp_user_id,
                new DialogCallback<BaseResponse<IsStar>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<IsStar>> response) {
                        IsStar star = response.body().data;
                        // Set before the state check, so even a change back to unstarred counts as
                        // a change for the caller.
                        isChange = true;
                        if ("1".equals(star.getIs_star())) {
                            tv_star_tag.setText("星标访客");
                            iv_star.setImageResource(R.mipmap.star1_1);
                        } else {
                            tv_star_tag.setText("设为星标访客");
                            iv_star.setImageResource(R.mipmap.star1_2);
                        }
                    }
                });
    }


    private void refreshView() {
        // Covers both a fetch that has not finished and a response without data.
        if(info ==null){
            return;
        }
        // Without a nickname, both the title and the name show a placeholder, and the name is
        // drawn in gray instead of near-black.
        if (TextUtils.isEmpty(info.getNickname())) {
            tv_title.setText("未授权微信昵称");
            tv_realname.setText("未授权微信昵称");
            tv_realname.setTextColor(Color.parseColor("#9B9B9B"));
        } else {
            tv_title.setText(info.getNickname());
            tv_realname.setText(info.getNickname());
            tv_realname.setTextColor(Color.parseColor("#ff2a2a2a"));
        }
        // The address view is selected only when a real address is shown, so its selected state
        // tells placeholder and data apart.
        if (TextUtils.isEmpty(info.getAddress())) {
            tv_address.setText("暂无位置信息");
            tv_address.setSelected(false);
        } else {
            tv_address.setText(info.getAddress());
            tv_address.setSelected(true);
        }

        // Both timestamps go through TimeUtils.stringTime2StringData before being shown after
        // their label.
        tv_last_time.setText("最后浏览 " + TimeUtils.stringTime2StringData(info.getLast_time()));  //最后浏览时间
        tv_start_time.setText("首次浏览 " + TimeUtils.stringTime2StringData(info.getStart_time()));
        tv_visit_num.setText(info.getVisit_num());
        tv_see_page.setText(info.getSee_page());
        tv_counsel_num.setText(info.getCounsel_num());
        if ("1".equals(info.getIs_star())) {//是否星标  1 是
            tv_star_tag.setText("星标访客");
            iv_star.setImageResource(R.mipmap.star1_1);
        } else {
            tv_star_tag.setText("设为星标访客");
            iv_star.setImageResource(R.mipmap.star1_2);
        }
        // Hiding the call button without a phone number keeps the dial action from starting with
        // an empty number.
        if (TextUtils.isEmpty(info.getTel())) {
            btn_call.setVisibility(View.GONE);
        } else {
            btn_call.setVisibility(View.VISIBLE);
        }

        // Source "4" with a sharer nickname names that sharer. Every other case uses the label
        // from getSourceStr, so source "2" puts that case's label into the generic sentence.
        if("4".equals(info.getSource())&&!TextUtils.isEmpty(info.getP_nickname())){
            tv_source.setText(String.format("通过「%s」分享的名片访问",info.getP_nickname()));
        }else {
            tv_source.setText(String.format("通过%s分享访问",getSourceStr(info.getSource())));
        }
        // The head image path goes through ApiManager.createImgURL and is shown with the rounded
        // head options.
        GlideUtil.displayImg(this, ApiManager.createImgURL(info.getHeadimg()), GlideUtil.getHeadImgRoundOptions(), iv_head);

        // A customer shows the customer link and badge and hides the add button; a non-customer
        // gets the reverse.
        if ("1".equals(info.getIs_customer())) {//是否为客户 1 是
            tv_customer.setVisibility(View.VISIBLE);
            iv_add_customer.setVisibility(View.GONE);
            tv_is_customer.setVisibility(View.VISIBLE);
        } else {
            tv_is_customer.setVisibility(View.GONE);
            tv_customer.setVisibility(View.GONE);
            iv_add_customer.setVisibility(View.VISIBLE);
        }
        // Each of these three flags shows its badge only when the value is exactly "1"; null or
        // any other value hides it.
        if ("1".equals(info.getIs_counsel())) {//是否为询盘 1 是
            btn_consult.setVisibility(View.VISIBLE);
        } else {
            btn_consult.setVisibility(View.GONE);
        }
        if ("1".equals(info.getIs_join())) {//是否为申请加入 1 是
            tv_apply.setVisibility(View.VISIBLE);
        } else {
            tv_apply.setVisibility(View.GONE);
        }

        if ("1".equals(info.getIs_verite())) {//是否为申请认证 1 是
            tv_verify.setVisibility(View.VISIBLE);
        } else {
            tv_verify.setVisibility(View.GONE);
        }
        // Cleared first so that repeated fetches replace the like attributes instead of adding to
        // them.
        likeList.clear();
        likeList.addAll(info.getLike_attr());
        // Shows the list that matches the currently selected tab.
        browseAdapter.setNewData(tv_browse_c.isSelected() ? info.getCase_visit_list() : info.getProduct_visit_list());
        // Must follow setNewData, because upBrowseList decides visibility from the adapter's
        // current item count.
        upBrowseList();
        // getFollow_list must be non-null. Only the first FollowRecord's entries are shown, and
        // when there are none the adapter is cleared.
        if (this.info.getFollow_list().isEmpty()) {
            tv_all_follow.setVisibility(View.GONE);
            followRecordAdapter.setNewData(new ArrayList<>());
        } else {
            // The link to the full follow list is shown only when at least one FollowRecord
            // exists.
            tv_all_follow.setVisibility(View.VISIBLE);
            FollowRecord followRecord = this.info.getFollow_list().get(0);
            followRecordAdapter.setNewData(followRecord.getInfo_list());
        }
    }

    /**
     * Because getItemCount is capped at 3, the test only separates empty from non-empty. An empty
     * list shows the empty image and hides the list, divider and see-all link, and a non-empty one
     * does the opposite.
     */
    private void upBrowseList() {
        if (browseAdapter.getItemCount() > 0) {
            iv_browse_empty.setVisibility(View.GONE);
            tv_all_browse.setVisibility(View.VISIBLE);
            rv_browse.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);
        } else {
            iv_browse_empty.setVisibility(View.VISIBLE);
            tv_all_browse.setVisibility(View.GONE);
            rv_browse.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for the browse list, created when the activity object is constructed and given new
     * data from refreshView and the tab clicks.
     */
    BaseViewAdapter<VisitRecordBean> browseAdapter = new BaseViewAdapter<VisitRecordBean>(R.layout.item_visitor_browse) {

        @Override
        protected void convert(BaseViewHolder helper, VisitRecordBean item) {
            // Cover images are built with the IMG_T size variant and loaded through the cached
            // small-image loader.
            GlideUtil.displayCacheImgSmall(getmActivity(),
                    ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), ((ImageView) helper.getView(R.id.iv_cover)));
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_num, item.getNum());
        }

        // 最多显示3条
        @Override
        public int getItemCount() {
            // Caps the rows at three. With 5 records it returns 3 and with 2 it returns 2, so only
            // the first three records can be shown or tapped.
            int count = super.getItemCount();
            return count <= 3 ? count : 3;
        }
    };

    /**
     * Turns a source code into the label used in the share sentence. Codes "3" and "5" give the
     * same label as the default, which also covers any unmatched code.
     */
    private String getSourceStr(String id) {
        String source = "个人";
        switch (id) {
            case "1":
                source = "公众号";
                break;
            case "2":
                source = "推文";
                break;
            case "3":
                source = "个人";
                break;
            case "5":
                source = "个人";
                break;
            case "4":
                source = "朋友";
                break;
        }
        return source;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the screen as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.REQUEST_CODE) {
                getOnlineCustomerInfo();
            } else if (requestCode == ADD_CUSTOMER_CODE) {
                // Shows the customer state at once, before the refetch in the next line returns
                // and redraws everything from the server data.
                iv_add_customer.setVisibility(View.GONE);
                tv_customer.setVisibility(View.VISIBLE);
                getOnlineCustomerInfo();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isChange) {
            // setResult has to come before super.onBackPressed, which finishes the activity and
            // delivers the result to the caller.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
