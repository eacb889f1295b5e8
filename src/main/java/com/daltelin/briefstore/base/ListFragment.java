package com.daltelin.briefstore.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daltelin.briefstore.R;

/**
 * Pull-to-refresh list page. Subclasses set up the RecyclerView in initView(RecyclerView) and load
 * their data in onRefresh, which also runs the first time the page is resumed, so a page in a
 * pager loads when it is first shown.
 */
public abstract class ListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView mRv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isLoaded = false;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRv = rootView.findViewById(R.id.recyclerView);
        initView(mRv);
    }

    protected abstract void initView(RecyclerView mRv);

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded) {
            isLoaded = true;
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {

    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }
}
