/*
 * Hosts two tabs of PayRecordFragment under the "付费下载管理" title: purchase records built with type
 * "1" and received-payment records with type "2". The fragment treats every type other than "1" as
 * received payments.
 */
package com.daltelin.briefstore.activity.mine;

import com.daltelin.briefstore.base.TabFragmentActivity;
import com.daltelin.briefstore.bean.FragmentItem;

import java.util.ArrayList;
import java.util.List;

/**
 付费下载管理
 */
public class PayRecordManagerActivity extends TabFragmentActivity {


    @Override
    protected List<FragmentItem> initFragments() {
        List<FragmentItem> mFragments = new ArrayList<>();
        mFragments.add(new FragmentItem("购买记录", PayRecordFragment.newInstance("1")));
        mFragments.add(new FragmentItem("收款记录", PayRecordFragment.newInstance("2")));
        return mFragments;
    }

    @Override
    protected String setBarTitle() {
        return "付费下载管理";
    }
}
