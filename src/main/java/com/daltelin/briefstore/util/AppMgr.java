package com.daltelin.briefstore.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daltelin.briefstore.app.AppApplication;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * 使用栈来管理Activity
 */
public class AppMgr {
    private static final String TAG = "AppMgr";

    /**
     * volatile together with double-checked locking makes every thread see a fully constructed
     * instance.
     */
    private static volatile AppMgr instance;
    private Stack<WeakReference<Activity>> mActivityStack;

    private AppMgr() {
        mActivityStack = new Stack<>();
    }

    public static AppMgr getInstance() {
        if (instance == null) {
            synchronized (AppMgr.class) {
                if (instance == null)
                    instance = new AppMgr();
            }
        }
        return instance;
    }

    //返回栈中Activity数
    public int stackSize() {
        return mActivityStack.size();
    }

    //返回所有Activity
    public Stack<WeakReference<Activity>> getStack() {
        // Returns the live stack, not a copy, so changes made by callers affect the manager.
        return mActivityStack;
    }

    //添加Activity到栈
    public void addActivity(WeakReference<Activity> activity) {
        mActivityStack.add(activity);
    }

    //从栈中移除Activity
    public void removeActivity(WeakReference<Activity> activity) {
        // Matches by reference, so pass the same WeakReference instance that was added. After a
        // removal the next element shifts into index i, so i and size step back to avoid skipping
        // it.
        int size = mActivityStack.size();
        for (int i = 0; i < size; ++i) {
            if (activity == mActivityStack.get(i)) {
                mActivityStack.remove(i);
                --i;
                --size;
            }
        }
    }

    //返回栈顶Activity
    public Activity getTopActivity() {
        // Throws NoSuchElementException on an empty stack. Returns null once the top activity has
        // been collected.
        WeakReference<Activity> ref = mActivityStack.lastElement();
        Activity activity = ref.get();
        if (activity == null) {
            return null;
        } else {
            return mActivityStack.lastElement().get();
        }
    }

    //根据类找到栈中对应的Activity
    public Activity getActivityByClass(Class<?> clazz) {
        Activity return_activity = null;
        for (WeakReference<Activity> activity : mActivityStack) {
            // Matches the exact class, not subclasses. The first match from the bottom, the oldest
            // one, is returned.
            if (activity.get().getClass().equals(clazz)) {
                return_activity = activity.get();
                break;
            }
        }
        return return_activity;
    }

    //杀死栈顶Activity
    public void killTopActivity() {
        try {
            // On an empty stack lastElement throws; the exception is logged and ignored.
            WeakReference<Activity> activity = mActivityStack.lastElement();
            killActivity(activity);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    //杀死指定Activity
    public void killActivity(WeakReference<Activity> activity) {
        int size = mActivityStack.size();
        for (int i = 0; i < size; ++i) {
            if (activity == mActivityStack.get(i)) {
                mActivityStack.remove(i);
                activity.get().finish();
                --i;
                --size;
            }
        }
    }

    //杀死指定类的Activity
    public void killActivity(Class<?> clazz) {
        int size = mActivityStack.size();
        for (int i = 0; i < size; ++i) {
            Activity activity = mActivityStack.get(i).get();
            if (activity.getClass().getCanonicalName().equals(clazz.getCanonicalName())) {
                mActivityStack.remove(i);
                activity.finish();
                --i;
                --size;
            }
        }
    }

    //杀死所有Activity
    public void killAllActivity() {
        int size = mActivityStack.size();
        for (int i = 0; i < size; ++i) {
            Activity activity = mActivityStack.get(i).get();
            // Because i steps back after each removal, index 0 is removed every time and the stack
            // empties from the bottom.
            mActivityStack.remove(i);
            activity.finish();
            --i;
            --size;
        }
    }

    //清空所有其它Activity，除了某个类
    public void killAllActivityExceptOne(Class clazz) {
        int size = mActivityStack.size();
        for (int i = 0; i < size; ++i) {
            Activity activity = mActivityStack.get(i).get();
            // Every instance of the kept class stays; all other activities are finished.
            if (activity.getClass().getCanonicalName().equals(clazz.getCanonicalName())) {
                continue;
            }
            mActivityStack.remove(i);
            activity.finish();
            --i;
            --size;
        }
    }

    //重启应用APP
    public void restart() {
        Intent intent = AppApplication.getInstance().getPackageManager().getLaunchIntentForPackage(AppApplication.getInstance().getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(AppApplication.getInstance(), 0, intent, 0);
        AlarmManager mgr = (AlarmManager) AppApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Schedules the launch intent one second ahead, then ends the process so the alarm starts
        // the app again.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        System.exit(0);
    }

}
