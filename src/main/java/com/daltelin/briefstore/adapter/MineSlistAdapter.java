/*
 * Fills the grid cells of one group with an icon, a name and a count badge shown only for positive
 * counts, and owns the shop-manage navigation. toShopManage first needs a network connection, then
 * looks up two permission guids in the logged-in user's permission list to pick one of three
 * integral screens. The LoginBean kept at construction supplies the level id, while permission
 * checks read the current login on each call.
 */
package com.daltelin.briefstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.integral.IntegralLevelActivity;
import com.daltelin.briefstore.activity.integral.IntegralRegisterActivity;
import com.daltelin.briefstore.activity.integral.IntegralStatisticsActivity;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.MineItemBean;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;

import java.util.List;

/**
 * 我的
 */
public class MineSlistAdapter extends BaseViewAdapter<MineItemBean.Slist> {
    /**
     * Captured once when the adapter is made; it is read only for the level id handed to the
     * statistics screen.
     */
    private LoginBean loginBean;
    private Activity activity;

    public MineSlistAdapter(Activity activity) {
        super(R.layout.item_mine_item);
        this.activity = activity;
        loginBean = LoginManager.getInstance().getLoginBean();
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItemBean.Slist item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        iv_icon.setImageResource(item.getIcon());
        helper.setText(R.id.tv_name, item.getMenu_name());
        // The count is concatenated into a string so setText takes a CharSequence instead of
        // treating the int as a string resource id.
        helper.setText(R.id.tv_num, "" + item.getNumber());
        // Zero or negative counts hide the badge.
        helper.setGone(R.id.tv_num, item.getNumber() > 0);
    }

    private void jumpToActivity(Class mClass) {
        Intent intent = new Intent(activity, mClass);
        activity.startActivity(intent);
    }

    private void jumpToActivityForResult(Class mClass, int requestCode) {
        Intent intent = new Intent(activity, mClass);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No network shows the not_net toast and stops; holding the first permission leads to
     * IntegralLevelActivity when the second is also held, otherwise the level id goes to
     * IntegralStatisticsActivity.newInstance; lacking the first leads to IntegralRegisterActivity.
     */
    void toShopManage() {
        boolean isNetworkAvailable = SystemUtil.isNetworkConnected(activity);
        if (!isNetworkAvailable) {
            ToastUtil.showToastSHORT(activity.getResources().getString(R.string.not_net));
            return;
        }
        if (getUserPermission("95f6b1de-6756-477f-aa9c-c91061cda410")) {
            if (getUserPermission("1ac0d4f5-93de-49eb-91dd-ffe0972285fa")) {
                jumpToActivity(IntegralLevelActivity.class);
            } else {
                IntegralStatisticsActivity.newInstance(activity, loginBean.getLevel_id());
            }
        } else {
            jumpToActivity(IntegralRegisterActivity.class);
        }
    }

    /**
     * Linear search for an exact, case-sensitive guid match; a missing login, a null list or an
     * empty list each give false.
     */
    private boolean getUserPermission(String guid) {
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if (userInfo != null) {
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()) {
                for (LoginBean.Permission per : permission_list) {
                    if (guid.equals(per.getGuid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
