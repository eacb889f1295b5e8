/*
 * Review screen with two tabs, both built from VerifyFragment. The pending tab passes type "2" and
 * the reviewed tab passes type "1", and each fragment sends its type with its list request.
 */
package com.daltelin.briefstore.activity.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.TabFragmentActivity;
import com.daltelin.briefstore.bean.FragmentItem;

import java.util.ArrayList;
import java.util.List;

public class VerifyActivity extends TabFragmentActivity {

    @Override
    protected String setBarTitle() {
        return "审核";
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Makes the divider line under the tab bar visible.
        findViewById(R.id.line).setVisibility(View.VISIBLE);
    }

    @Override
    protected List<FragmentItem> initFragments() {
        List<FragmentItem> mFragments = new ArrayList<>();
        mFragments.add(new FragmentItem("待审核",VerifyFragment.newInstance("2")));
        mFragments.add(new FragmentItem("已审核",VerifyFragment.newInstance("1")));
        return mFragments;
    }


}
