/*
 * Shows a two-column grid of single posters for a new product, fetched from the server by the
 * product id in the launch Intent. A NewProductInfo passed as a Serializable extra supplies the
 * product's image paths, and the first of these serves as the cover. Tapping a poster first
 * requests share QR data. When that request returns, the screen opens the custom-poster editor for
 * type "1" or the template editor for type "2"; any other type opens nothing. A hand hint is
 * animated on the first cell until the first tap.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.PosterCustomActivity;
import com.daltelin.briefstore.activity.utils.PosterTemplateActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.Img;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.NewPosterList;
import com.daltelin.briefstore.bean.NewProductInfo;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class NewProductPosterListActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;

    private String new_product_id;
    private String coverPath;
    /**
     * True until the first tap; it controls both the visibility of the hint on cell 0 and whether
     * that cell's circle animations run or are cleared.
     */
    private boolean isShow=true;
    /**
     * Filled in initData from the product's images in list order, and passed whole to the template
     * editor.
     */
    private ArrayList<String> imgList=new ArrayList<>();
    /**
     * Can stay null if the extra is missing; in that case a tap still hides the hint, but the QR
     * callback returns without opening anything.
     */
    private NewProductInfo newProductInfo;

    public static void newInstance(Context context,String new_product_id,NewProductInfo newProductInfo) {
        Intent intent = new Intent(context,NewProductPosterListActivity.class );
        intent.putExtra("new_product_id",new_product_id);
        // This uses the Serializable putExtra overload, matching the getSerializableExtra cast in
        // initData.
        intent.putExtra("newProductInfo",newProductInfo);
        context.startActivity(intent);
    }
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_product_poster_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black=findViewById(R.id.ll_black);
        tv_bar_title=findViewById(R.id.tv_bar_title);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // Spacing values are given in dp and converted to pixels for this screen.
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(15, this),ConvertUtils.dp2px(20, this),0));
        tv_bar_title.setText("单张海报");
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
                // Cleared before notifyDataSetChanged so that rebinding cell 0 hides rl_hand and
                // stops its animations; the QR request runs asynchronously and finishes later.
                isShow =false;
                getNewProductShareQRCode(mAdapter.getItem(position));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        new_product_id = getIntent().getStringExtra("new_product_id");
        // Read after new_product_id and before the request starts.
        newProductInfo = (NewProductInfo) getIntent().getSerializableExtra("newProductInfo");
        // The list request only fills the adapter, so it does not need imgList. imgList and
        // coverPath are used only after a tap, by which time the loop below has completed.
        getSharePosterList();
        if(newProductInfo!=null&&newProductInfo.getProduct_img_list()!=null){
            for (Img img:newProductInfo.getProduct_img_list()){
                imgList.add(img.getImg_path());
            }
            // With no images, coverPath stays null and is passed to the template editor as null.
            if(!imgList.isEmpty()){
                coverPath=imgList.get(0);
            }
        }
    }



    private void getSharePosterList() {
        NewReleaseManager.getInstance().getSharePosterList(new_product_id, new DialogCallback<BaseResponse<ListBean<NewPosterList>>>(this) {
            @Override public void onSuccess(Response<BaseResponse<ListBean<NewPosterList>>> response) {
                super.onSuccess(response);
                // Replaces the adapter's contents with the server list, rebinding every cell.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }
    private void getNewProductShareQRCode(final NewPosterList item) {
        NewReleaseManager.getInstance().getNewProductShareQRCode(new_product_id, new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                super.onSuccess(response);
                ShareBean shareBean=response.body().data;
                // The check comes after the response, so the QR request is still sent when the
                // info is absent; both editors need the product id and name taken from this
                // object.
                if(newProductInfo==null){
                    return;
                }
                // The type chooses the editor: "1" passes only the poster image and id, while "2"
                // also passes the product name, colour, English name, cover and full image list.
                if("1".equals(item.getType())){
                    PosterCustomActivity.newInstance(getmActivity(),new_product_id,newProductInfo.getProduct_id()+"",item.getImg(),item.getId(),shareBean);
                }else if("2".equals(item.getType())){
                    PosterTemplateActivity.newInstance(getmActivity(),shareBean,new_product_id,newProductInfo.getProduct_id()+"",newProductInfo.getProduct_name(),newProductInfo.getAttr_color(),newProductInfo.getProduct_name_en(),"",
                            coverPath,imgList,item.getImg(),"2",item.getId());
                }

            }
        });
    }

    private BaseViewAdapter<NewPosterList> mAdapter=new BaseViewAdapter<NewPosterList>(R.layout.new_product_poster) {
        @Override protected void convert(BaseViewHolder helper, NewPosterList item) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg()),GlideUtil.getGlideOptions( R.mipmap.icon_place_brand), (ImageView) helper.getView(R.id.iv_cover));
            // The hint is visible only on cell 0 and only while isShow is true.
            helper.setGone(R.id.rl_hand,helper.getAdapterPosition()==0&&isShow);
            ImageView iv_circle1=helper.getView(R.id.iv_circle1);
            ImageView iv_circle2=helper.getView(R.id.iv_circle2);
            // Type "1" gets the custom label, and every other type gets the template label,
            // including types the tap handler ignores.
            if("1".equals(item.getType())){
                helper.setText(R.id.tv_type,"定制");
            }else{
                helper.setText(R.id.tv_type,"模板");
            }
            // Only cell 0 carries the hint, so only its animations are started or stopped.
            if(helper.getAdapterPosition()==0){
                if(isShow){
                    Animation animation=AnimationUtils.loadAnimation(getmActivity(), R.anim.anim_circle4);
                    iv_circle1.startAnimation(animation);
                    Animation animation2=AnimationUtils.loadAnimation(getmActivity(), R.anim.anim_circle5);
                    iv_circle2.startAnimation(animation2);
                }else{
                    // Once isShow is false, rebinding cell 0 stops the circle animations that the
                    // earlier binding started on these views.
                    iv_circle1.clearAnimation();
                    iv_circle2.clearAnimation();
                }
            }
        }
    };
}
