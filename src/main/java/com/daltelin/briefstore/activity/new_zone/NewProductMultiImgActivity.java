/*
 * Shows a vertical list of multi-image poster entries for one new product, fetched from the server
 * with the product id taken from the launch Intent. The response nests entries inside named
 * groups, and the fetch flattens them into a single list with each entry tagged by its group name,
 * so the adapter can show a group header only where a new group begins. Tapping an entry gathers
 * its sub-image paths and opens the share screen. The tap also turns off the hand hint, which is
 * otherwise shown and animated on the first row.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ShareMultiImg;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class NewProductMultiImgActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;

    private String new_product_id;
    /**
     * Starts true and is set to false on the first item tap, with nothing here setting it back;
     * while it is true, row 0 shows the hand hint and starts both circle animations.
     */
    private boolean isShow=true;

    public static void newInstance(Context context,String new_product_id) {
        Intent intent = new Intent(context,NewProductMultiImgActivity.class );
        // The key "new_product_id" must match the one initData reads back.
        intent.putExtra("new_product_id",new_product_id);
        context.startActivity(intent);
    }
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_product_multi_img;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black=findViewById(R.id.ll_black);
        tv_bar_title=findViewById(R.id.tv_bar_title);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds 12dp of spacing between rows, converted to pixels for this screen.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)));

        // The adapter is a field initialised when the object is constructed, so it already exists
        // here; the empty view stays visible until setNewData supplies entries, or remains if none
        // arrive.
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareMultiImg.MoreposterImg moreposterImg = mAdapter.getItem(position);
                // Collects only the image path of each sub-image, in list order, to hand to the
                // share screen.
                ArrayList<String> list=new ArrayList<>();
                for (ShareMultiImg.ShareImg shareImg:moreposterImg.getMoreposter_sub_list()){
                    list.add(shareImg.getImg());
                }
                // Passes the product id, this entry's id, a fixed 1 and the collected paths.
                NewProductShareActivity.newInstance(getmActivity(),new_product_id,moreposterImg.getId(),1,list);
                // Clears the flag before notifying so that rebinding row 0 hides rl_hand; without
                // the notify, the hint would stay on screen until the row was rebound.
                isShow=false;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Must be read before the fetch below, because the request sends this id.
        new_product_id = getIntent().getStringExtra("new_product_id");
        tv_bar_title.setText("朋友圈海报");
        getNewProductShareImg();
    }



    private void getNewProductShareImg() {
        NewReleaseManager.getInstance().getShareMultiImgList(new_product_id, new DialogCallback<BaseResponse<ShareMultiImg>>(this) {
            @Override public void onSuccess(Response<BaseResponse<ShareMultiImg>> response) {
                super.onSuccess(response);
                ShareMultiImg shareMultiImg=response.body().data;
                List<ShareMultiImg.MoreposterImg> datas=new ArrayList<>();
                // Flattens groups in server order; for example, group A holding two entries and
                // group B holding one give [A1, A2, B1], each carrying its group's name.
                for (ShareMultiImg.MoreposterGroup moreposterGroup:shareMultiImg.getMoreposter_list()){
                    for (ShareMultiImg.MoreposterImg moreposterImg:moreposterGroup.getMoreposter_main_list()){
                        moreposterImg.setGroup_name(moreposterGroup.getGroup_name());
                        datas.add(moreposterImg);
                    }
                }

                // Replaces any earlier contents and rebinds every row through convert.
                mAdapter.setNewData(datas);
            }
        });
    }

    BaseViewAdapter<ShareMultiImg.MoreposterImg> mAdapter =new BaseViewAdapter<ShareMultiImg.MoreposterImg>(R.layout.item_img_publicity_poster) {
        @Override protected void convert(BaseViewHolder helper, ShareMultiImg.MoreposterImg item) {
            helper.setText(R.id.tv_text,item.getGroup_name());
            // Shows the header text only at position 0 or when the previous entry's group name
            // differs; for [A1, A2, B1], positions 0 and 2 show it and position 1 is gone.
            // TextUtils.equals treats two null names as equal.
            helper.setGone(R.id.tv_text,helper.getAdapterPosition()==0||(!TextUtils.equals(item.getGroup_name(),mAdapter.getItem(helper.getAdapterPosition()-1).getGroup_name())));

            // Requests the small image size and shows the 16:9 placeholder while it loads.
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg(),ApiManager.IMG_S),GlideUtil.getGlideOptions( R.mipmap.icon_place_16_9), (ImageView) helper.getView(R.id.iv_cover));
            ImageView iv_circle1 = helper.getView(R.id.iv_circle1);
            ImageView iv_circle2 = helper.getView(R.id.iv_circle2);
            // The hint is visible only on row 0 and only before any tap.
            helper.setGone(R.id.rl_hand,helper.getAdapterPosition()==0&&isShow);
            if(helper.getAdapterPosition()==0&&isShow){
                Animation animation= AnimationUtils.loadAnimation(getmActivity(), R.anim.anim_circle4);
                iv_circle1.startAnimation(animation);
                Animation animation2= AnimationUtils.loadAnimation(getmActivity(), R.anim.anim_circle5);
                iv_circle2.startAnimation(animation2);
            }
        }
    };
}
