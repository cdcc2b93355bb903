/*
 * Keeps a stack of soft references to activities, which callers add and remove, and answers
 * lookups over those still alive: the top one, one of a class, or whether a class name is present.
 * Every query and finish call walks a fresh list from liveActivities. That list is built under the
 * lock and skips cleared references and finishing activities. AppExit finishes them all and ends
 * the process.
 */
package com.brarilin.framework.app;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Description：Activity 栈管理：RootActivity 创建时入栈、销毁时出栈，栈顶为当前界面
 */
public class AppManager {

    private static AppManager mInstance;

    /**
     * Soft references let an unused Activity be reclaimed, so any entry may read as null.
     */
    private final Stack<SoftReference<Activity>> mActivityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppManager();
        }
        return mInstance;
    }

    public synchronized void addActivity(SoftReference<Activity> activity) {
        mActivityStack.add(activity);
    }

    public synchronized void removeActivity(SoftReference<Activity> activity) {
        // Removal matches the reference object itself, since SoftReference keeps Object's equals,
        // so callers must pass the very reference they added.
        mActivityStack.remove(activity);
    }

    public Stack<SoftReference<Activity>> getStack() {
        return mActivityStack;
    }

    /**
     * 栈中还活着的 Activity，从栈底到栈顶
     */
    private synchronized List<Activity> liveActivities() {
        // Working on a copy lets callers finish activities and iterate without holding the lock.
        List<Activity> list = new ArrayList<>();
        for (SoftReference<Activity> reference : mActivityStack) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                list.add(activity);
            }
        }
        return list;
    }

    /**
     * 当前（栈顶）的 Activity；没有时为 null
     */
    public Activity getTopActivity() {
        List<Activity> list = liveActivities();
        // Example: stack [A, B, C] with C finishing yields B; an empty or all-dead stack yields
        // null.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * 栈中指定类的 Activity；没有时为 null
     */
    public Activity getActivityByClass(Class<?> cls) {
        for (Activity activity : liveActivities()) {
            // Only the exact class matches, not a subclass, and the lowest match in the stack
            // wins.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 指定类名（getCanonicalName）的 Activity 是否在栈中
     */
    public boolean isActivityRunning(String className) {
        for (Activity activity : liveActivities()) {
            if (activity.getClass().getCanonicalName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭指定类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : liveActivities()) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * 只留下指定类的 Activity，其余全部关闭
     */
    public void finishAllActivityExceptOne(Class<?> cls) {
        for (Activity activity : liveActivities()) {
            if (!activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * 留下指定类的 Activity 和栈顶的 Activity（调用者自己），其余全部关闭
     */
    public void finishAllActivityExceptOneAndTop(Class<?> cls) {
        // The top is taken before the loop so the calling screen survives even when it is of
        // another class.
        Activity top = getTopActivity();
        for (Activity activity : liveActivities()) {
            if (activity != top && !activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：关闭所有 Activity 并结束进程
     */
    public void AppExit(Context context) {
        for (Activity activity : liveActivities()) {
            activity.finish();
        }
        synchronized (this) {
            mActivityStack.clear();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
