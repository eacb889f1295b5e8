/*
 * Detail popup for a single case. The constructor looks up the CaseBean by id in Realm and fills
 * the city, star rating, name, content and the style, colour and spec lines. It then asks
 * DesignerManager for the designer's info, which arrives asynchronously. On success the designer
 * block is shown and filled; on error it is hidden. The refresh view repeats the request, and
 * tapping the designer's head or name opens the designer detail screen. If no case matches the id,
 * the constructor returns early with the views as laid out and sends no request.
 */
package com.daltelin.briefstore.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.design.DesignerDetailActivity;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.DesignerInfoBean;
import com.daltelin.briefstore.bean.data.CaseAttrBean;
import com.daltelin.briefstore.bean.data.CaseAttrSattrBean;
import com.daltelin.briefstore.bean.data.CaseBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.DesignerManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.StringUtils;
import com.lzy.okgo.model.Response;
import com.willy.ratingbar.ScaleRatingBar;

import io.realm.Realm;

public class NewCaseInfoPop extends BasePop implements View.OnClickListener {
    private ImageView iv_close;
    private TextView tv_city;
    private View line_city;
    private ScaleRatingBar srb_score;
    private TextView tv_name;
    private TextView tv_content;
    private TextView tv_param_style;
    private TextView tv_param_colour;
    private TextView tv_param_spec;
    private RelativeLayout rl_designer;
    private TextView tv_designer_name;
    private ImageView iv_designer_head;
    private TextView tv_designer_job;
    private TextView tv_designer_content;
    private LinearLayout ll_designer_net;
    private TextView tv_designer_refresh;

    private CaseBean caseBean;
    public NewCaseInfoPop(Context context, int case_id) {
        super(context);
        View view = View.inflate(context, R.layout.window_new_case_info, null);
        setContentView(view);

        // The whole content is measured without limits to get its natural height. The popup height
        // is then that height minus 108dp, so the popup is shorter than its full content by that
        // amount.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = view.getMeasuredHeight();
        setHeight(measuredHeight - ConvertUtils.dp2px(108, mContext));

        iv_close = view.findViewById(R.id.iv_close);
        tv_city = view.findViewById(R.id.tv_city);
        line_city = view.findViewById(R.id.line_city);
        srb_score = view.findViewById(R.id.srb_score);
        tv_name = view.findViewById(R.id.tv_name);
        tv_content = view.findViewById(R.id.tv_content);
        tv_param_style = view.findViewById(R.id.tv_param_style);
        tv_param_colour = view.findViewById(R.id.tv_param_colour);
        tv_param_spec = view.findViewById(R.id.tv_param_spec);
        rl_designer = view.findViewById(R.id.rl_designer);
        tv_designer_name = view.findViewById(R.id.tv_designer_name);
        iv_designer_head = view.findViewById(R.id.iv_designer_head);
        tv_designer_job = view.findViewById(R.id.tv_designer_job);
        tv_designer_content = view.findViewById(R.id.tv_designer_content);
        ll_designer_net = view.findViewById(R.id.ll_designer_net);
        tv_designer_refresh = view.findViewById(R.id.tv_designer_refresh);

        iv_close.setOnClickListener(this);
        tv_designer_refresh.setOnClickListener(this);
        iv_designer_head.setOnClickListener(this);
        tv_designer_name.setOnClickListener(this);


        Realm realm = AppApplication.getRealm();
        // Queries the "id" field for case_id and keeps the first match, or null if there is none.
        caseBean = realm.where(CaseBean.class).equalTo("id", case_id).findFirst();
        realm.close();
        if(caseBean == null)
            return;

        // An empty city name hides both the label and its divider line. Otherwise they keep the
        // layout's visibility.
        if(TextUtils.isEmpty(caseBean.getCity_name())){
            line_city.setVisibility(View.GONE);
            tv_city.setVisibility(View.GONE);
        } else {
            tv_city.setText(caseBean.getCity_name());
        }
        srb_score.setRating(caseBean.getStar());
        tv_name.setText(caseBean.getCase_name());
        // Empty content hides the content view entirely instead of showing a blank line.
        if(TextUtils.isEmpty(caseBean.getContent())) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(caseBean.getContent());
        }

        tv_param_style.setText(getParamsString("风格"));
        tv_param_colour.setText(getParamsString("色系"));
        tv_param_spec.setText(getParamsString("规格"));

        getDesignerUserInfo();

    }

    /**
     * Finds the first attribute group whose attr_name equals the requested name and joins its
     * sub-attribute names with "、", dropping the trailing separator. Example: sub-attributes X and
     * Y build "X、Y、", which is trimmed to "X、Y". It returns "" when no group matches or the
     * matching group has no sub-attributes. Only the first matching group is used.
     */
    private String getParamsString(String attr_name){
        for (CaseAttrBean bean : caseBean.getAttrs()) {
            if(attr_name.equals(bean.getAttr_name())){
                String value = "";
                for (CaseAttrSattrBean sattr : bean.getSattrs()) {
                    value = value + sattr.getAttr_name()+"、";
                }
                if(value.isEmpty())
                    return value;
                return value.substring(0, value.length() - 1);
            }
        }

        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_designer_head:
            case R.id.tv_designer_name:
                // mContext is cast to Activity here, so the popup must be created with an Activity
                // context for these taps to work.
                DesignerDetailActivity.newInstance((Activity) mContext, caseBean.getUser_id());
                break;
            case R.id.tv_designer_refresh:
                // Repeats the same request; the success and error handlers below reset the
                // designer views each time.
                getDesignerUserInfo();
                break;
        }
    }

    /**
     * 获取设计师信息
     */
    private void getDesignerUserInfo(){
        DesignerManager
                .getInstance()
                .getDesignerUserInfo(caseBean.getUser_id(), new JsonCallback<BaseResponse<DesignerInfoBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<DesignerInfoBean>> response) {
                        // The payload is read straight from the response body's data field.
                        DesignerInfoBean data = response.body().data;

                        // On success the designer block is shown, the head and name taps are
                        // re-enabled and the ll_designer_net row is hidden, so a refresh after an
                        // earlier failure restores the normal state.
                        rl_designer.setVisibility(View.VISIBLE);
                        iv_designer_head.setEnabled(true);
                        tv_designer_name.setEnabled(true);
                        ll_designer_net.setVisibility(View.GONE);

                        // The avatar URL comes from ApiManager.createImgURL on the headimg path.
                        // The Glide options are built from the icon_designer resource.
                        GlideUtil.displayImg(mContext, ApiManager.createImgURL(data.getHeadimg()), GlideUtil.getGlideOptions(R.mipmap.icon_designer), iv_designer_head);
                        tv_designer_name.setText(StringUtils.null2Length0(data.getRealname()));
                        // The job line is the shop name and job title joined by a space, each
                        // passed through StringUtils.null2Length0 first.
                        tv_designer_job.setText(StringUtils.null2Length0(data.getShop_name())+" "+StringUtils.null2Length0(data.getJobtitle()));
                        if(TextUtils.isEmpty(data.getContent())) {
                            tv_designer_content.setVisibility(View.GONE);
                        } else {
                            tv_designer_content.setText(data.getContent());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<DesignerInfoBean>> response) {
                        super.onError(response);
                        rl_designer.setVisibility(View.GONE);
                    }
                });
    }
}
