/*
 * Base class for the app's fragments that fixes when subclass hooks run and keeps the host
 * activity title in sync. init runs in onCreate. onCreateView inflates the subclass layout, calls
 * initView, sets the activity title from getTitle and calls onInitView, and onActivityCreated then
 * runs initData and initListener. Fragments switched by BaseActivity are hidden rather than
 * removed, so onHiddenChanged re-applies the title whenever the fragment becomes visible again.
 */
package com.daltelin.briefstore.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.clickthrottle.AntiShake;
import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    private String TAG = BaseFragment.class.getSimpleName();
    /**
     * The host activity, stored in onAttach; it is null before attachment.
     */
    protected Activity _mActivity;
    protected AntiShake antiUtil= new AntiShake();

    private View mRootView;
    private View mEmptyView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this._mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container for its layout params but not attached, because the
        // fragment manager adds the returned view itself.
        mRootView = inflater.inflate(provideContentViewId(), container, false);
        initView(mRootView);
        getActivity().setTitle(getTitle());
        onInitView(mRootView, savedInstanceState);
        return mRootView;
    }

    protected void onInitView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            getActivity().setTitle(getTitle());
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
    }

    protected abstract int provideContentViewId();//子类实现


    public void init() {

    }

    public void initView(View rootView) {

    }

    public void initData() {

    }

    public void initListener() {

    }


    protected String getTitle() {
        return "";
    }

    /**
     * Cached after the first inflation. If the view is still inside a previous parent, that parent
     * is emptied of all its children so the view can be added elsewhere.
     */
    protected View getEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = getLayoutInflater().inflate(R.layout.layout_emptyview, null);
        }

        ViewGroup parent = (ViewGroup) mEmptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        return mEmptyView;
    }

    protected void hiddenKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Finishes the host activity outright instead of popping a fragment back stack.
     */
    public void onBackPressed() {
        _mActivity.finish();
    }


    @Override
    public void onDestroy() {
        // Uses the application context, so Glide requests are paused at application level.
        Glide.with(getActivity().getApplicationContext()).pauseRequests();
        super.onDestroy();
    }
}
