/*
 * Base class for the app's activities that fixes the setup order and supplies shared helpers.
 * onCreate registers a weak reference with AppMgr and calls the init hook. It then sets the
 * subclass layout, applies the immersive status bar with dark icons, and locks portrait
 * orientation and pan-style keyboard behaviour before calling initView, initData and initListener.
 * onDestroy undoes the registration and the status bar setup. Helpers cover toasts, a reusable tip
 * popup, a loading dialog, the soft keyboard, activity navigation, and show/hide fragment
 * switching into R.id.fl_content. Touches go first to registered fragment listeners, and a tap
 * outside a focused EditText hides the keyboard.
 */
package com.daltelin.briefstore.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Space;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.clickthrottle.AntiShake;
import com.daltelin.briefstore.util.AppMgr;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.widget.pop.TipPop;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public abstract class BaseActivity extends RxAppCompatActivity {

    private static boolean MIUIChecked = true;

    /**
     * Registered with AppMgr in onCreate and removed in onDestroy using this same reference, so it
     * must not be replaced in between.
     */
    protected WeakReference<Activity> activityWeakReference;
    protected KProgressHUD mWaitDialog;

    /**
     * Public so that subclasses and their listeners share one throttle instance.
     */
    public AntiShake antiUtil = new AntiShake();

    /**
     * Created on the first showTipWindow call and reused afterwards.
     */
    TipPop tipPop;

    protected ImmersionBar mImmersionBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityWeakReference = new WeakReference<Activity>(this);
        AppMgr.getInstance().addActivity(activityWeakReference);
        // init runs before setContentView, so subclasses can prepare state there that does not
        // need views. Views exist only from initView onward.
        init();
        setContentView(provideContentViewId());
        initImmersionBar();
        // Passing true keeps the status bar icons dark, to suit the immersion bar set up just
        // above.
        changeStatusBarTextColor(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView(savedInstanceState);
        initData();
        initListener();
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * Toggles only the light-status-bar flag. true sets it, which draws dark icons, and false
     * clears it; every other visibility flag read from the decor view is kept.
     */
    protected void changeStatusBarTextColor(boolean isBlack) {
        View decor = getWindow().getDecorView();
        int ui = decor.getSystemUiVisibility();
        if (isBlack) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(ui);
    }

    @Override
    protected void onDestroy() {
        if (mImmersionBar != null)
            mImmersionBar.destroy();  //在BaseActivity里销毁
        AppMgr.getInstance().removeActivity(activityWeakReference);
        // Called with the application context, so this pauses Glide requests at application level
        // rather than only this activity's requests.
        Glide.with(getApplicationContext()).pauseRequests();
        super.onDestroy();
    }

    /**
     * Returns this activity while it is alive. Callers should still expect null, since it comes
     * from a weak reference.
     */
    public Activity getmActivity() {
        return activityWeakReference.get();
    }

    /**
     * The layout resource that onCreate passes to setContentView.
     */
    protected abstract int provideContentViewId();


    /**
     * onCreate calls these hooks in the order init, initView, initData, initListener. All of them
     * are empty by default.
     */
    public void init() {

    }

    public void initView(@Nullable Bundle savedInstanceState) {

    }

    public void initData() {

    }

    public void initListener() {

    }



    public void showToast(String msg) {
        Toast.makeText(getmActivity(), msg, Toast.LENGTH_SHORT).show();
    }


    protected void hiddenKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = this.getWindow().peekDecorView();
        if (null != v) {
            mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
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
     * Waits delay ms on an Rx timer, then requests focus and shows the keyboard on the main
     * thread. For example, a delay of 300 shows the keyboard about 300 ms after the call.
     */
    public void showKeyboardDelay(View view, long delay) {
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        InputMethodManager imm = (InputMethodManager) view.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            view.requestFocus();
                            imm.showSoftInput(view, 0);
                        }
                    }
                });
    }


    /**
     * Click listener that routes a view click to onBackPressed, for use by back buttons in
     * layouts.
     */
    public class OnBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    protected View getEmptyView() {
        // Inflated fresh with no parent on every call, so each container gets its own view.
        return getLayoutInflater().inflate(R.layout.layout_emptyview, null);
    }


    protected View getSpaceView() {
        Space space = new Space(this);
        // 1 px wide and 40 dp tall, with the height converted to pixels for this screen.
        space.setLayoutParams(new ViewGroup.LayoutParams(1, ConvertUtils.dp2px(40, this)));
        return space;
    }

    protected View getSpaceView(int width, int height) {
        Space space = new Space(this);
        space.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return space;
    }

    public void showTipWindow(String text) {
        showTipWindow(text, 0);
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it updates the single reused TipPop
     * with the text and type and shows it over the decor view.
     */
    public void showTipWindow(String text, int type) {

        if (isFinishing()) {
            return;
        }
        if (tipPop == null) {
            tipPop = new TipPop(getmActivity());
        }
        tipPop.setTipStr(text, type);
        tipPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, Gravity.CENTER);
    }

    /**
     * The dialog is created once and reused, and showing it is skipped while the activity is
     * finishing.
     */
    protected void showLoadDialog() {
        if (mWaitDialog == null) {
            mWaitDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        if (!isFinishing()) {
            mWaitDialog.show();
        }
    }

    /**
     * The label is applied only when the dialog is first created. If an earlier call already built
     * the dialog, the new content is not shown.
     */
    protected void showLoadDialog(String content) {
        if (mWaitDialog == null) {
            mWaitDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(content);
        }
        if (!isFinishing()) {
            mWaitDialog.show();
        }
    }


    protected void hideLoadDialog() {
        // Dismisses only a dialog that is showing, and never while the activity is finishing.
        if (mWaitDialog != null && !isFinishing() && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }


    /**
     * Intent请求跳转
     *
     * @param intent Intent
     */
    public void jumpToActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Activity请求跳转
     *
     * @param activity 需要跳转的Activity
     */
    public void jumpToActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    /**
     * 含回调接口的Activity跳转
     *
     * @param activity    跳转的Activity
     * @param requestCode 标志码
     */
    public void jumpToActivityForResult(Class activity, int requestCode) {
        Intent intent = new Intent(this, activity);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到新的Activity
     *
     * @param activity Activity
     */
    public void jumpToActivityFinish(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        finish();
    }

    /**
     * 带缩放过渡动画跳转
     *
     * @param activity Activity
     */
    public void jumpTransitionToActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    /**
     * 跳转到新的Activity并且清除所有Task
     *
     * @param activity Activity
     */
    public void jumpToActivityAndClearTask(Class activity) {

        Intent intent = new Intent(this, activity);
        // The target becomes the root of a brand-new task with every earlier activity cleared.
        // finish also closes this activity right away.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到新的Activity并删除堆栈最上层Activity
     *
     * @param activity Activity
     */
    public void jumpToActivityAndClearTop(Class activity) {
        Intent intent = new Intent(this, activity);
        // If the target already exists in the task, the activities above it are closed and it
        // comes to the top, instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * show 一个Fragment,hide另一个Fragment
     *
     * @param from
     * @param to
     */
    public void switchFragment(Fragment from, Fragment to) {
        // Does nothing when there is no fragment to show or when the same fragment is passed as
        // both arguments.
        if (to == null || from == to) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (from != null) {
            ft.hide(from);
        }
        // A fragment that has been added once is only shown and hidden afterwards, so its view and
        // state survive switches. The layout must contain R.id.fl_content for the first add.
        if (to.isAdded()) {
            ft.show(to);
        } else {
            ft.add(R.id.fl_content, to);
        }
        // commit throws if it is called after the activity state has been saved.
        ft.commit();
    }

    /**
     * Listeners that receive every touch event before the activity handles it. This list holds
     * them strongly, so fragments must unregister.
     */
    private ArrayList<FragmentTouchListener> mFragmentTouchListeners = new ArrayList<FragmentTouchListener>();

    public void registerFragmentTouchListener(FragmentTouchListener listener) {
        mFragmentTouchListeners.add(listener);
    }

    public void unRegisterFragmentTouchListener(FragmentTouchListener listener) {
        mFragmentTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees the event, but its return value is ignored, so it cannot consume the
        // touch.
        for (FragmentTouchListener listener : mFragmentTouchListeners) {
            listener.onTouchEvent(ev);
        }
        // Only the initial press is checked, so dragging or releasing outside the field does not
        // close the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }

        // The event always continues to normal dispatch, so views still receive the touch that hid
        // the keyboard.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. For example, a field at left 20, top 100, sized 300 by 50 px spans x 20–320 and y
     * 100–150, so a tap at (200, 400) returns true. A touch exactly on an edge counts as outside
     * because the comparisons are strict.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


    public interface FragmentTouchListener {
        boolean onTouchEvent(MotionEvent event);
    }
}
