/*
 * Turns the system screen-on, screen-off and user-present broadcasts into calls on registered
 * OnScreenChangerListener objects. init registers one receiver, and a static flag makes later
 * calls do nothing. The receiver forwards each action to the shared instance's dispatch. init and
 * getInstance create the same lazy singleton, so listeners added before or after init all hear
 * events. No listener is notified until init has run.
 */
package com.android.applibrary.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * 监听亮屏、灭屏、解锁，通知所有监听者
 */
public class ScreenStatusManager {

    private static ScreenStatusManager instance;
    /**
     * Kept apart from the instance check, so a second init never registers a duplicate receiver
     * even when the singleton already exists.
     */
    private static boolean receiverRegistered;
    private final ArrayList<OnScreenChangerListener> listeners = new ArrayList<>();

    /**
     * 只在第一次调用时注册广播
     */
    public static synchronized void init(Context context) {
        if (receiverRegistered) {
            return;
        }
        if (instance == null) {
            instance = new ScreenStatusManager();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered on the application context, so the receiver is not tied to the calling
        // Activity; this class never unregisters it.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                instance.dispatch(intent.getAction());
            }
        }, filter);
        receiverRegistered = true;
    }

    public static synchronized ScreenStatusManager getInstance() {
        if (instance == null) {
            instance = new ScreenStatusManager();
        }
        return instance;
    }

    private ScreenStatusManager() {
    }

    public void addListener(OnScreenChangerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnScreenChangerListener listener) {
        listeners.remove(listener);
    }

    private void dispatch(String action) {
        // Iterates over a copy, so a listener may add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (OnScreenChangerListener listener : new ArrayList<>(listeners)) {
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    }

    public interface OnScreenChangerListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
