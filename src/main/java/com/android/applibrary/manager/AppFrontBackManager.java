/*
 * Tracks whether any activity of the app is started and tells registered listeners when the app
 * moves to the foreground or the background. init builds the instance and registers lifecycle
 * callbacks on the Application; until init runs, getInstance returns null. A count rises in
 * onActivityStarted and falls in onActivityStopped. Only the step from 0 to 1 and the step from 1
 * to 0 flip inFront and notify listeners.
 */
package com.android.applibrary.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.applibrary.utils.LogUtils;

import java.util.ArrayList;

public class AppFrontBackManager {
    private static AppFrontBackManager instance;
    private Application application;
    /**
     * Number of activities that are started but not yet stopped. Example: A starts (1, front), B
     * starts (2), A stops (1), B stops (0, back).
     */
    private int activityCount = 0;//activity的count数
    /**
     * Starts true, so isInFront reports the foreground before any activity has started.
     */
    private boolean inFront=true; //是否处于前台
    private ArrayList<OnAppFrontBackListener> listeners = new ArrayList<>();
    private AppFrontBackManager(Application application) {
        this.application = application;
        registerLifecycleCallbacks();
    }
    /**
     * Each call makes a new instance that registers its own callbacks, and listeners added to an
     * earlier instance stay with that instance.
     */
    public static void init(Application application) {
        instance = new AppFrontBackManager(application);
    }

    public static AppFrontBackManager getInstance() {
        return instance;
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice for each change.
     */
    public void addListener(OnAppFrontBackListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Removes only the first matching entry when the listener was added more than once.
     */
    public void removeListener(OnAppFrontBackListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * registerActivityLifecycleCallbacks exists from API level 14.
     */
    @TargetApi(14)
    private void registerLifecycleCallbacks() {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                if (1== activityCount) {
                    inFront = true;
                    LogUtils.log("AppFrontBackManager", "APP in front");
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onFront();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    inFront = false;
                    LogUtils.log("AppFrontBackManager", "APP in back");
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onBack();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    public boolean isInFront() {
        return inFront;
    }

    public interface OnAppFrontBackListener {
        void onBack();
        void onFront();

    }

}
