/*
 * Fans GPS switch changes out to many listeners. init runs only once: it creates the singleton,
 * stores a forwarding listener in CallbackHub and registers GspSwitchStatusBroadcast for
 * provider-change broadcasts on the application context. The forwarder copies the list before
 * calling each listener, so a listener may remove itself during its callback.
 */
package com.android.applibrary.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;

import java.util.ArrayList;

/**
 * 监听 GPS 开关：注册 GspSwitchStatusBroadcast，状态变化时通知所有监听者
 */
public class GpsSwitchManager {

    private static GpsSwitchManager instance;
    private final ArrayList<GpsSwitchStatusListener> listeners = new ArrayList<>();

    /**
     * 只在第一次调用时注册广播
     */
    public static synchronized void init(Context context) {
        if (instance != null) {
            return;
        }
        instance = new GpsSwitchManager();
        CallbackHub.getInstance().setGpsSwitchListener(new GpsSwitchStatusListener() {
            @Override
            public void gpsSwitche(boolean gpsOpen) {
                for (GpsSwitchStatusListener listener : new ArrayList<>(instance.listeners)) {
                    listener.gpsSwitche(gpsOpen);
                }
            }
        });
        context.getApplicationContext().registerReceiver(new GspSwitchStatusBroadcast(),
                new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    /**
     * Returns null until init has run, so callers must call init before addListener.
     */
    public static GpsSwitchManager getInstance() {
        return instance;
    }

    private GpsSwitchManager() {
    }

    public void addListener(GpsSwitchStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GpsSwitchStatusListener listener) {
        listeners.remove(listener);
    }
}
