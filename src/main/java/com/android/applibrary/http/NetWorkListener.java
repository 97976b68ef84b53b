/*
 * Tracks whether the device has a connected active network and tells listeners only when that
 * state flips. register stores the state at registration time, then attaches a connectivity
 * broadcast receiver that re-checks on every broadcast and calls dispatch only when the result
 * differs from the stored one. Listeners come from two sources: a deduplicated list managed by add
 * and remove, and one replaceable listener set by setNetworkChangeListener.
 */
package com.android.applibrary.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络连接状态监听: 网络由不可用变为可用(或相反)时通知所有监听者, 在主线程调用。
 * 由 NetworkManager.init 注册系统的网络变化广播。
 */
public class NetWorkListener {

    private static NetWorkListener instance;

    private final List<OnNetworkChangeListenr> listeners = new ArrayList<OnNetworkChangeListenr>();

    private OnNetworkChangeListenr networkChangeListener;

    /**
     * Last state seen. It is a Boolean rather than a boolean because it stays null until register
     * runs.
     */
    private Boolean available;

    public static synchronized NetWorkListener getInstance() {
        if (instance == null) {
            instance = new NetWorkListener();
        }
        return instance;
    }

    void register(Context context) {
        // Storing the state before the receiver is attached means a broadcast that reports the
        // same state as at registration triggers no callbacks.
        available = isAvailable(context);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean now = isAvailable(context);
                // Only a change from the last seen state gets past here. For example, connected to
                // connected returns early, while connected to disconnected stores false and
                // dispatches.
                if (available != null && available == now) {
                    return;
                }
                available = now;
                dispatch(now);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Counts as connected only when an active network exists and reports isConnected. A missing
     * ConnectivityManager or no active network both count as unavailable.
     */
    private static boolean isAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void dispatch(boolean now) {
        // Iterates over a copy, so a listener that adds or removes listeners during its callback
        // does not disturb the loop. The single listener is called last and is skipped if it is
        // also in the list, so it is never called twice.
        List<OnNetworkChangeListenr> all = new ArrayList<OnNetworkChangeListenr>(listeners);
        if (networkChangeListener != null && !all.contains(networkChangeListener)) {
            all.add(networkChangeListener);
        }
        for (OnNetworkChangeListenr l : all) {
            if (now) {
                l.onNetworkAvailable();
            } else {
                l.onNetwrokUnAvailable();
            }
        }
    }

    public void addOnNetworkChangeListener(OnNetworkChangeListenr listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addNetworkChangeListener(OnNetworkChangeListenr listener) {
        addOnNetworkChangeListener(listener);
    }

    /**
     * 单独的一个监听者, 再次设置时替换上一个
     */
    public void setNetworkChangeListener(OnNetworkChangeListenr listener) {
        networkChangeListener = listener;
    }

    public void removeOnNetworkChangeListener(OnNetworkChangeListenr listener) {
        listeners.remove(listener);
    }

    public interface OnNetworkChangeListenr {
        void onNetworkAvailable();

        void onNetwrokUnAvailable();
    }
}
