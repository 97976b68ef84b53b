// Stand-in for the AMap navigation SDK's AMapNavi: no navigation engine is here. A route request
// answers onCalculateRouteSuccess on the main looper; startNavi answers onStartNavi, and in
// emulator mode goes on to one onNaviInfoUpdate, onEndEmulatorNavi and onArriveDestination
// (GPS mode waits for a device that never moves here).
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;
    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private int emulatorSpeed = 60;
    private boolean routeReady;
    private boolean navigating;
    private int routeId;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void setAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Any non-null points succeed here and no route is searched, unlike the SDK, which plans a
     * real route and can fail for other reasons.
     */
    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return answerRoute(from != null && to != null);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        return answerRoute(from != null && !from.isEmpty() && to != null && !to.isEmpty());
    }

    private boolean answerRoute(final boolean ok) {
        final int id = ++routeId;
        routeReady = ok;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    if (ok) {
                        l.onCalculateRouteSuccess(new int[]{id});
                    } else {
                        // 2: the AMap error code for a bad start or end point
                        l.onCalculateRouteFailure(2);
                    }
                }
            }
        });
        return ok;
    }

    /**
     * Only stored: the emulator run here reports arrival at once whatever the speed, while the SDK
     * moves along the route at this speed.
     */
    public void setEmulatorNaviSpeed(int speed) {
        emulatorSpeed = speed;
    }

    public boolean startNavi(final int mode) {
        if (!routeReady) {
            return false;
        }
        navigating = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!navigating) {
                    return;
                }
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onStartNavi(mode);
                }
                if (mode != EmulatorNaviMode) {
                    return;
                }
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onNaviInfoUpdate(new NaviInfo());
                }
                navigating = false;
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onEndEmulatorNavi();
                    l.onArriveDestination();
                }
            }
        });
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }
}
