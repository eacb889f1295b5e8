/*
 * Shows the user's messages in a swipeable list: either all of them, or one of three kinds picked
 * from the header rows. showType and the bar title track which view is open. getMesg fetches a
 * list for a type code, fills the adapter and toggles the empty view, and keeps the same list in
 * hot_list so showHot can set the unread dot on each header row. Swiping a row reveals a delete
 * action that calls delMyMsg, which reloads the current view on success. Tapping a row marks it
 * read locally before opening its detail page, and back from a filtered view returns to the full
 * list, while back from the full list closes the screen.
 */
package com.daltelin.briefstore.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.MessageBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

/**
 * Description: 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RelativeLayout rl_inform_hq;//总部通知
    private RelativeLayout rl_inform_in;//站内通知
    private RelativeLayout rl_discuss_thumb;//评论与赞
    private ImageView iv_circle_1;
    private ImageView iv_circle_2;
    private ImageView iv_circle_3;
    private LinearLayout ll_head;//头部3个条目

    private SwipeRecyclerView swipeRecyclerView;
    private FrameLayout fl_empty;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;
    private BaseViewAdapter<MessageBean.Message> adapter;

    private int showType = 0;//显示消息的类型 0全部  1总部通知  2站内通知  3评论与赞
    private String barTitle = "消息中心";
    /**
     * Last loaded message list, used only for the unread counts. It is null until the first
     * successful response, so showHot does nothing before then.
     */
    private List<MessageBean.Message> hot_list = null;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        rl_inform_hq = (RelativeLayout) findViewById(R.id.rl_inform_hq);
        rl_inform_in = (RelativeLayout) findViewById(R.id.rl_inform_in);
        rl_discuss_thumb = (RelativeLayout) findViewById(R.id.rl_discuss_thumb);
        iv_circle_1 = (ImageView) findViewById(R.id.iv_circle_1);
        iv_circle_2 = (ImageView) findViewById(R.id.iv_circle_2);
        iv_circle_3 = (ImageView) findViewById(R.id.iv_circle_3);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        fl_empty = (FrameLayout) findViewById(R.id.fl_empty);
        ll_notnet = (LinearLayout) findViewById(R.id.ll_notnet);
        tv_refresh_data = (TextView) findViewById(R.id.tv_refresh_data);

        rl_inform_hq.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        rl_inform_in.setOnClickListener(this);
        rl_discuss_thumb.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);
        tv_bar_title.setText(barTitle);
        swipeRecyclerView = findViewById(R.id.swipeRecyclerView);
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        swipeRecyclerView.addItemDecoration(new LinearItemDecoration());
        adapter = new BaseViewAdapter<MessageBean.Message>(R.layout.item_message_center) {
            @Override
            protected void convert(BaseViewHolder helper, MessageBean.Message item) {
                helper.setText(R.id.tv_title,item.getTitle());
                helper.setText(R.id.tv_datetime,item.getTime());
                helper.setText(R.id.tv_content,item.getContent());
                // The visibility of iv_hot is driven by whether isreaded equals "1", the same
                // value a row tap writes.
                helper.setGone(R.id.iv_hot,!"1".equals(item.getIsreaded()));
                ImageView iv_icon = helper.getView(R.id.iv_icon);
                // Only msg_type 1, 2 and 3 set an icon. Any other value leaves the image that the
                // recycled row view already holds.
                switch (item.getMsg_type()){
                    case "1"://总部推送
                        iv_icon.setImageResource(R.mipmap.mine_message);
                        break;
                    case "2"://站内推送
                        iv_icon.setImageResource(R.mipmap.mine_message2);
                        break;
                    case "3"://评论与赞
                        iv_icon.setImageResource(R.mipmap.mine_message3);
                        break;
                }
            }
        };
        swipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        swipeRecyclerView.setOnItemMenuClickListener(mItemMenuClickListener);

        swipeRecyclerView.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                // The read flag is changed only on the local object here. notifyDataSetChanged
                // redraws the rows, and showHot recounts the header dots from hot_list, which was
                // filled from the same response list.
                MessageBean.Message center = adapter.getItem(adapterPosition);
                center.setIsreaded("1");
                adapter.notifyDataSetChanged();
                showHot();
                MessageCenterInfoActivity.newInstance(getmActivity(),center);
            }
        });

        swipeRecyclerView.setAdapter(adapter);
        // An empty type string requests every kind of message.
        getMesg("");
    }

    /**
     * 获取系统消息
     */
    public void getMesg(String type) {
        // Offline, the list is cleared and the retry view replaces the empty view, so only one of
        // the two is visible.
        if(!SystemUtil.isNetworkConnected(this)){//网络无连接
            adapter.setNewData(null);
            ll_notnet.setVisibility(View.VISIBLE);
            fl_empty.setVisibility(View.GONE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        MineManager.getInstance().getMyMsg(type, new DialogCallback<BaseResponse<MessageBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse baseRespone = (BaseResponse) response.body();
                MessageBean messageBean = (MessageBean) baseRespone.data;
                adapter.setNewData(messageBean.getList());
                // The empty view is switched by hand from the adapter's item count after each
                // load.
                if(adapter.getItemCount()>0){
                    fl_empty.setVisibility(View.GONE);
                }else {
                    fl_empty.setVisibility(View.VISIBLE);
                }
                // hot_list is replaced on every load. After opening a single kind, the counts for
                // the other two kinds become zero; their header rows are hidden at that point, and
                // going back reloads everything.
                hot_list = messageBean.getList();
                showHot();
            }
        });
    }

    /**
     * Counts unread messages (isreaded "2") per msg_type. For example, two unread of type 1 and
     * none of types 2 and 3 shows only iv_circle_1. Hidden dots use INVISIBLE, so the header rows
     * keep their layout.
     */
    private void showHot(){
        if(hot_list==null){
            return;
        }
        int hot_1 = 0;
        int hot_2 = 0;
        int hot_3 = 0;
        for (MessageBean.Message msg :hot_list){
            String isreaded = msg.getIsreaded();
            if("2".equals(isreaded)){
                switch (msg.getMsg_type()){
                    case "1":
                        hot_1++;
                        break;
                    case "2":
                        hot_2++;
                        break;
                    case "3":
                        hot_3++;
                        break;
                }
            }
        }
        if(hot_1>0){
            iv_circle_1.setVisibility(View.VISIBLE);
        }else {
            iv_circle_1.setVisibility(View.INVISIBLE);
        }
        if(hot_2>0){
            iv_circle_2.setVisibility(View.VISIBLE);
        }else {
            iv_circle_2.setVisibility(View.INVISIBLE);
        }
        if(hot_3>0){
            iv_circle_3.setVisibility(View.VISIBLE);
        }else {
            iv_circle_3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 删除消息
     */
    public void delMyMsg(String link_id) {
        MineManager.getInstance().delMyMsg(link_id, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("删除成功");
                // Reloads the view the user is on. For the full list, showType 0 is sent as the
                // string "0"; a filtered view sends its own code, such as "2".
                getMesg(""+showType);
            }
        });
    }

    /**
     * Builds the same right-side menu for every row: one delete item, 80dp wide (converted to
     * pixels for the current screen) and as tall as the row.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = ConvertUtils.dp2px(80,getmActivity());
            // MATCH_PARENT 自适应高度，保持和Item一样高
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

                SwipeMenuItem deleteItem = new SwipeMenuItem(getmActivity());
                deleteItem.setBackgroundColor(getResources().getColor(R.color.color_f26060));
                deleteItem.setText("删除");
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setWidth(width);
                deleteItem.setHeight(height);
                rightMenu.addMenuItem(deleteItem);

        }
    };

    OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // 任何操作必须先关闭菜单。
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧。
            // The row's link_id, not its list position, is what delMyMsg sends to identify the
            // message.
            MessageBean.Message dataBean = adapter.getItem(position);
            delMyMsg(dataBean.getLink_id());
        }
    };


    @Override
    public void onBackPressed() {
        // A filtered view (showType 1 to 3) goes back to the full list and shows the header rows
        // again instead of leaving the screen.
        if(showType>0){
            getMesg("");
            showType=0;
            barTitle = "消息中心";
            tv_bar_title.setText(barTitle);
            ll_head.setVisibility(View.VISIBLE);
        }else {
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        // Each header row loads its kind, records it in showType, hides the header and renames the
        // bar. Back and refresh later read these fields.
        switch (view.getId()){
            case R.id.ll_black:
                onBackPressed();
                break;
            case R.id.rl_inform_hq://总部通知
                getMesg("1");
                showType=1;
                ll_head.setVisibility(View.GONE);
                barTitle = "总部通知";
                tv_bar_title.setText(barTitle);
                break;
            case R.id.rl_inform_in://站内通知
                getMesg("2");
                showType=2;
                ll_head.setVisibility(View.GONE);
                barTitle = "站内通知";
                tv_bar_title.setText(barTitle);
                break;
            case R.id.rl_discuss_thumb://评论与赞
                getMesg("3");
                showType=3;
                ll_head.setVisibility(View.GONE);
                barTitle = "评论与赞";
                tv_bar_title.setText(barTitle);
                break;
            case R.id.tv_refresh_data:
                // Retry repeats the load for the current showType.
                getMesg(""+showType);
                break;
        }
    }
}
