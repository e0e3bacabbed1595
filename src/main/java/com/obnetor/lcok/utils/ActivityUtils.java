/*
 * Keeps a list of the app's live activities, filled and emptied by lifecycle callbacks that init
 * registers, so that finishActivity can close every open instance of one class. Every read and
 * write of the list is done under a lock on it.
 */
package com.obnetor.lcok.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 Activity, 以便按类关闭。须在 Application.onCreate 中调用 init 一次。
 */
public class ActivityUtils {

    private static final List<Activity> sActivities = new ArrayList<>();
    /** The application whose activities are recorded (a new process brings a new one) **/
    private static Application sApplication;

    public static synchronized void init(Application application) {
        // A second call with the same Application returns here, so its callbacks are not
        // registered twice and each activity enters the list once.
        if (sApplication == application) {
            return;
        }
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (sActivities) {
                    sActivities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (sActivities) {
                    sActivities.remove(activity);
                }
            }
        });
    }

    /** 关闭该类的所有 Activity **/
    public static void finishActivity(Class<? extends Activity> clz) {
        List<Activity> activities;
        synchronized (sActivities) {
            // Works on a copy, so finish and any destroy callback that removes from the list
            // cannot change it during the loop.
            activities = new ArrayList<>(sActivities);
        }
        for (Activity activity : activities) {
            // Only the exact class matches, not subclasses; activities already finishing are left
            // alone.
            if (activity.getClass().equals(clz) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
