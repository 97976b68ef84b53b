// Stand-in for the AMap location SDK's AMapLocationClient: takes its fixes from the device's
// android.location.LocationManager (GPS and network providers) and hands each on as an
// AMapLocation; the last known fix is handed on first. Coordinates are passed on as the device
// gives them, at the interval of the option set last.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;
    private long interval = new AMapLocationClientOption().getInterval();

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // Only the interval is taken from the option. Mode, onceLocation and needAddress are
        // ignored, so fixes keep coming until stopLocation, whereas the SDK stops after one fix
        // when onceLocation is set.
        interval = option.getInterval();
        if (started && locationManager != null) {
            locationManager.removeUpdates(deviceListener);
            requestUpdates();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        // With no location service or no enabled provider, the listener is never called, whereas
        // the SDK reports a failed fix to it with a nonzero error code.
        if (started || locationManager == null) {
            return;
        }
        started = true;
        final Location last = requestUpdates();
        if (last != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (started) {
                        deliver(last);
                    }
                }
            });
        }
    }

    /** Asks each enabled provider for fixes at the interval; gives the newest known fix. */
    private Location requestUpdates() {
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                locationManager.requestLocationUpdates(provider, interval, 0, deviceListener, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: no fixes from it
            }
        }
        return last;
    }

    public void stopLocation() {
        if (started && locationManager != null) {
            locationManager.removeUpdates(deviceListener);
        }
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        if (listener != null && location != null) {
            listener.onLocationChanged(new AMapLocation(location));
        }
    }
}
