/*
 * Opens a tabbed page for one store-visit record. newIntent puts record_id in the intent, and
 * initFragments reads it back and gives the same id to three list fragments. The order of the adds
 * sets the tab order: 案例, 产品, 搭配.
 */
package com.daltelin.briefstore.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.daltelin.briefstore.base.TabFragmentActivity;
import com.daltelin.briefstore.bean.FragmentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录: the cases, products and matched templates shown during one store-visit record, one tab
 * each.
 */
public class BrowseRecordActivity extends TabFragmentActivity {

    public static void newIntent(Activity activity, String record_id) {
        Intent intent = new Intent(activity, BrowseRecordActivity.class);
        intent.putExtra("record_id", record_id);
        activity.startActivity(intent);
    }

    @Override
    protected String setBarTitle() {
        return "浏览记录";
    }

    @Override
    protected List<FragmentItem> initFragments() {
        // If the extra is missing this is null, and each fragment's newInstance receives that null
        // as it is.
        String record_id = getIntent().getStringExtra("record_id");
        List<FragmentItem> mFragments = new ArrayList<>();
        mFragments.add(new FragmentItem("案例", RecordCaseFragment.newInstance(record_id)));
        mFragments.add(new FragmentItem("产品", RecordProductFragment.newInstance(record_id)));
        mFragments.add(new FragmentItem("搭配", RecordTemplateFragment.newInstance(record_id)));
        return mFragments;
    }
}
