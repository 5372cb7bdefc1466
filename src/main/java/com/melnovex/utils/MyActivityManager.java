/*
 * Keeps a list of live activities so the app can tell how many are open. Every method locks on the
 * class, so calls from any thread see a consistent count.
 */
package com.melnovex.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 Activity：Application 的生命周期回调在创建时 addActivity，销毁时 removeActivity
 */
public class MyActivityManager {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        // Removes only the first match, so an activity that was added twice needs two removals.
        ACTIVITIES.remove(activity);
    }

    public static synchronized int getActivitySize() {
        return ACTIVITIES.size();
    }
}
