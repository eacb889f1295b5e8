/*
 * Abstract popup that fetches a new product's share texts when constructed, shows the first one
 * and lets the user cycle through them. Each share button copies the shown text to the clipboard
 * and records its id, then calls the subclass's savePic, shareWechat or shareMoments and closes;
 * the change button only swaps the text and keeps the popup open.
 */
package com.daltelin.briefstore.widget.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ShareTxt;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.OtherUtils;
import com.lzy.okgo.model.Response;

import java.util.List;

public abstract class SharePosterPop extends BasePop implements View.OnClickListener {

    private TextView tv_change , tv_content , tv_share_wechat , tv_share_moments , tv_share_save , tv_cancel;

    /**
     * Index of the text on screen, kept in step with txt_id, which copyContent reports.
     */
    private int inxex = 0;//切换文案数组下标
    private Activity mActivity;
    private List<ShareTxt> txtList;//文案数组
    private String txt_id;

    public SharePosterPop(Activity context , String new_product_id) {
        super(context);

        mActivity = context;
        View view = View.inflate(context, R.layout.window_share_poster, null);
        initView(view);
        setContentView(view);

        // Height follows the content rather than a fixed size.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The request is asynchronous, so until it returns tv_content is empty and copyContent
        // skips both copying and recording.
        getNewProductShareTXT(new_product_id);
    }

    private void initView(View view){
        tv_change = (TextView) view.findViewById(R.id.tv_change);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_share_wechat = (TextView) view.findViewById(R.id.tv_share_wechat);
        tv_share_moments = (TextView) view.findViewById(R.id.tv_share_moments);
        tv_share_save = (TextView) view.findViewById(R.id.tv_share_save);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_change.setOnClickListener(this);
        tv_share_wechat.setOnClickListener(this);
        tv_share_moments.setOnClickListener(this);
        tv_share_save.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_share_wechat:
                copyContent();
                shareWechat();
                dismiss();
                break;
            case R.id.tv_share_moments:
                copyContent();
                shareMoments();
                dismiss();
                break;
            case R.id.tv_share_save:
                copyContent();
                savePic();
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_change://切换文案
                changeTxt();
                break;
         }

    }

    /**
     * 切换文案
     */
    private void changeTxt(){
        if(txtList != null && txtList.size() > 1) {
            // Advances and wraps: with 3 texts at index 2, ++ gives 3 and 3 % 3 is 0, back to the
            // first. With zero or one text the tap does nothing.
            inxex = ++inxex % txtList.size();
            txt_id = txtList.get(inxex).getId();
            tv_content.setText(txtList.get(inxex).getShare_txt());
        }
    }

    /**
     * 拷贝文案
     */
    public void copyContent(){
        // Copies and records only non-blank text, so a record is sent only while a text is on
        // screen, with txt_id naming that text.
        String text = tv_content.getText().toString().trim();
        if(!TextUtils.isEmpty(text)) {
            OtherUtils.copyText(mActivity, text, "");
            recordNewProductShareTXT();
        }
    }

    /**
     * 保存图片
     */
    public abstract void savePic();
    /**
     * 分享微信
     */
    public abstract void shareWechat();

    /**
     * 分享朋友圈
     */
    public abstract void shareMoments();

    private void getNewProductShareTXT(String new_product_id){
        NewReleaseManager.getInstance().getNewProductShareTXT(new_product_id, new DialogCallback<BaseResponse<ListBean<ShareTxt>>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ShareTxt>>> response) {
                super.onSuccess(response);
                txtList = response.body().data.getList();
                // An empty list leaves tv_content and txt_id unset.
                if(!txtList.isEmpty()) {
                    txt_id = txtList.get(0).getId();
                    tv_content.setText(txtList.get(0).getShare_txt());
                }
            }
        });
    }

    /**
     * 分享文案的点击
     */
    private void recordNewProductShareTXT(){
        // Reports the current txt_id; the response is ignored.
        NewReleaseManager.getInstance().recordNewProductShareTXT(txt_id , "" ,  new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response response) {

            }
        });
    }

}
