/*
 * Keeps a process-wide stack of activities that callers register and unregister. It finishes them
 * by class, all except one, or all at once. The single instance is created lazily on the first
 * getAppManager call.
 */
package com.pridatec.mclibrary.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * activity栈管理
 */
public class AppManager {

    private static AppManager instance;
    /**
     * Entries come only from addActivity. Adding the same activity twice leaves two entries, and
     * remove drops only the first match.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束指定类名的activity
     */
    public void finishActivity(Class<?> cls) {
        // The loop runs over a copy, so removing from the stack inside it does not throw
        // ConcurrentModificationException. The class match is exact, so subclasses of cls are not
        // finished.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 结束所有activity
     */
    public void finishAllActivity() {
        List<Activity> list = new ArrayList<>(activityStack);
        // The stack is emptied before the activities finish, so any later removeActivity call for
        // them finds nothing to remove.
        activityStack.clear();
        for (Activity activity : list) {
            activity.finish();
        }
    }

    /**
     * 结束除keep以外的activity
     */
    public void finishOtherActivity(Activity keep) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != keep) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：结束所有activity
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
