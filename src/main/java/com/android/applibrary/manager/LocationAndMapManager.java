/*
 * Wraps one AMap location client and one map as a singleton that must be created with initialize
 * before getInstance returns anything but null. Continuous location fixes go through
 * locationListener to registered LocationChangeListeners, and orientation-sensor readings go to
 * sensor listeners while no location provider is enabled. Screen and app foreground/background
 * callbacks share the single locationOption object and rewrite its interval, then push it to
 * whichever client is current. The last known city, address and coordinates are kept in a local
 * database table and mirrored in the lastLocation field. The remaining helpers move the camera,
 * add or remove markers, apply day or night map styles and run reverse-geocode lookups whose
 * results fall back to the stored district.
 */
package com.android.applibrary.manager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.base.AppConfig;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.database.DatabaseSchema;
import com.android.applibrary.database.LocalDatabase;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.LogUtils;
import com.android.applibrary.utils.MapHelper;

import java.util.ArrayList;

public class LocationAndMapManager {

    /**
     * Set only by initialize; until then getInstance, and every static helper here that calls it,
     * sees null.
     */
    private static LocationAndMapManager instance;
    /**
     * Passed to startActivityForResult by openLocationSettings, so the calling activity can match
     * this code in onActivityResult and retry startLocation.
     */
    public static final int LOCATION_SETTINGS_REQUEST_CODE = 1001;
    /**
     * Static and overwritten by the constructor; every permission check, database access, geocode
     * search and new location client uses this context.
     */
    private static Context appContext;
    /**
     * Default map for the helpers; the overloads that take an AMap argument act on that map
     * instead and leave this one untouched.
     */
    private AMap map;
    /**
     * Replaced by restartLocation with a fresh client, so code must read this field each time
     * rather than keep its own reference.
     */
    private AMapLocationClient locationClient;
    private Marker marker;
    // 2s
    private int interval = 1000 * 2;
    // 2s
    private int screenOnInterval = 1000 * 2;
    // 60s
    private int screenOffInterval = 1000 * 60;
    /**
     * In-memory copy of the last location, updated by saveLastLocation and by every
     * getLastLocation that finds a row; getCachedLastLocation returns it without touching the
     * database.
     */
    private LastLocation lastLocation;
    /**
     * Holds a negated heading in degrees, written by the orientation sensor while no provider is
     * enabled and by locateAndResolveAddress from GPS fixes.
     */
    private float bearing;

    /**
     * Created on the thread that constructs the manager, so restartLocation's delayed
     * startLocation runs on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Notified in registration order; add does not check for duplicates, so a listener added twice
     * is called twice per fix.
     */
    private ArrayList<LocationChangeListener> locationListeners = new ArrayList<>();
    private ArrayList<OnSensorChangerListner> sensorListeners = new ArrayList<>();
    /**
     * Set on every callback, even a null fix or one with zero coordinates, so callers must check
     * it before use.
     */
    private AMapLocation latestLocation = null;
    /**
     * Assigned only after the listener loop, so while listeners run it still holds the previous
     * fix; once the callback returns it equals latestLocation.
     */
    private AMapLocation lastNotifiedLocation = null;
    /**
     * Refreshed only as a side effect of isProviderEnabled; the sensor listener reads it to decide
     * whether to publish compass headings.
     */
    private boolean providerEnabled = false;
    /**
     * One option object shared by startLocation and the screen and app-state callbacks; each
     * change must be pushed with setLocationOption to take effect.
     */
    private final AMapLocationClientOption locationOption;
    private SensorManager sensorManager;
    private PowerManager powerManager;
    /**
     * Partial wake lock, acquired here in the constructor and again on every screen-off broadcast.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Options are set before startLocation so the first start uses the 2-second interval; if
     * permission or provider is missing, startLocation does nothing and location starts later
     * through the GPS switch listener or an explicit call.
     */
    private LocationAndMapManager(Context context, AMap aMap) {
        appContext = context;
        map = aMap;
        locationClient = new AMapLocationClient(appContext);
        locationOption = new AMapLocationClientOption();
        initOptions();
        startLocation();
        registerGpsListener();
        applyMapStyle(context);
        powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "StepService");
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        wakeLock.acquire();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Re-register the orientation sensor and keep the CPU awake when the screen turns off
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sensorManager.unregisterListener(sensorListener);
                sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
                wakeLock.acquire();
            }
        }, filter);
        // Guarantees a row in the last-location table, so later getLastLocation calls return an
        // object rather than null; it also leaves the lastLocation field non-null after
        // construction.
        if (getLastLocation() == null) {
            saveLastLocation(new LastLocation());
        }
    }

    /**
     * Synchronized, so concurrent first calls build a single instance; later calls ignore their
     * context and map, which is why overloads taking an AMap exist.
     */
    public static synchronized void initialize(Context context, AMap aMap) {
        if (instance == null) {
            instance = new LocationAndMapManager(context, aMap);
        }
    }

    public static LocationAndMapManager getInstance() {
        return instance;
    }


    /**
     * Asks for high-accuracy, network-first fixes with addresses, a 30-second HTTP timeout and the
     * current interval, then sets up the default map and hooks the interval to screen and app
     * state.
     */
    private void initOptions() {
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(30000);
        locationOption.setInterval(interval);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocationLatest(false);
        // A static setter, so the HTTP protocol applies to every option object in the process, not
        // only this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        locationOption.setSensorEnable(false);
        configureMap(map);
        // Screen off switches to 60000 ms and screen on or unlock back to 2000 ms; each callback
        // reads the locationClient field, so after restartLocation it updates the new client.
        ScreenStatusManager.getInstance().addListener(new ScreenStatusManager.OnScreenChangerListener() {

            @Override
            public void onScreenOn() {
                interval = screenOnInterval;
                locationOption.setInterval(interval);
                locationClient.setLocationOption(locationOption);
            }

            @Override
            public void onScreenOff() {
                interval = screenOffInterval;
                locationOption.setInterval(interval);
                locationClient.setLocationOption(locationOption);
            }

            @Override
            public void onUserPresent() {
                interval = screenOnInterval;
                locationOption.setInterval(interval);
                locationClient.setLocationOption(locationOption);
            }
        });

        // Moving to the background sets 60000 ms and returning to the front sets 2000 ms;
        // whichever screen or app event arrives last decides the interval, so turning the screen
        // on while the app is in the background gives 2000 ms.
        AppFrontBackManager.getInstance().addListener(new AppFrontBackManager.OnAppFrontBackListener() {

            @Override
            public void onFront() {
                interval = screenOnInterval;
                locationOption.setInterval(interval);
                locationClient.setLocationOption(locationOption);
            }

            @Override
            public void onBack() {
                interval = screenOffInterval;
                locationOption.setInterval(interval);
                locationClient.setLocationOption(locationOption);
            }
        });
    }

    /**
     * Shifts the AMap logo down by 100 px, zooms around the map centre and turns off the location
     * button, zoom buttons, rotation and tilt; the camera helpers below also always set bearing
     * and tilt to zero.
     */
    public void configureMap(AMap map) {
        map.getUiSettings().setLogoBottomMargin(-100);
        map.getUiSettings().setGestureScaleByMapCenter(true);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
    }

    /**
     * Does nothing without location permission and an enabled GPS or network provider, or when the
     * client is already running; isProviderEnabled also refreshes providerEnabled as a side
     * effect.
     */
    public void startLocation() {
        if (NetworkChecker.getInstance().hasLocationPermission(appContext) && isProviderEnabled(appContext)) {
            if (!locationClient.isStarted()) {
                // Option and listener are attached on each start because restartLocation builds a
                // bare client that has neither until this runs.
                locationOption.setOnceLocation(false);
                locationClient.setLocationOption(locationOption);
                locationClient.setLocationListener(locationListener);
                locationClient.startLocation();
            }
        }

    }

    /**
     * Stops and destroys the current client, swaps in a new one and starts it 1 ms later through
     * the handler, so the start runs as a separate message after this call returns. If permission
     * or provider is missing by then, the new client stays idle. Does nothing when no client
     * exists.
     */
    public void restartLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationClient = new AMapLocationClient(appContext);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLocation();
                }
            }, 1);
        }
    }


    /**
     * Only a switch to GPS on starts location; switching it off is not handled here, and the
     * client keeps its own state.
     */
    private void registerGpsListener() {
        GpsSwitchManager.init(appContext);
        GpsSwitchManager.getInstance().addListener(new GpsSwitchStatusListener() {
            @Override
            public void gpsSwitche(boolean gpsOpen) {
                if (gpsOpen) {
                    startLocation();
                }
            }
        });

    }

    /**
     * Builds a new GeocodeSearch for each request and looks up addresses within 200 meters of the
     * point in AMap coordinates; the result arrives asynchronously, and with a null listener the
     * request still runs but nobody receives the result.
     */
    public void searchAddress(LatLonPoint point, GeocodeSearch.OnGeocodeSearchListener listener) {
        GeocodeSearch mGeoCoderSearch = new GeocodeSearch(appContext);
        RegeocodeQuery mRegeocodeQuery = new RegeocodeQuery(point, 200.0f, GeocodeSearch.AMAP);
        if (listener != null) {
            mGeoCoderSearch.setOnGeocodeSearchListener(listener);
        }
        mGeoCoderSearch.getFromLocationAsyn(mRegeocodeQuery);
    }


    /**
     * Stores every callback but forwards only non-null fixes whose latitude and longitude are both
     * non-zero; a fix at lat 0, lon 116 is recorded in latestLocation and lastNotifiedLocation but
     * not forwarded. The list is iterated directly, so listeners must not add or remove location
     * listeners from inside onLocationChanged.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            LogUtils.log("location", "onLocationChanged");
            latestLocation = amapLocation;
            if (amapLocation != null && amapLocation.getLatitude() != 0 && amapLocation.getLongitude() != 0) {
                LogUtils.log("location", "onLocationChanged = type = " + amapLocation.getProvider() + " lat = " + amapLocation.getLatitude() + " lon = " + amapLocation.getLongitude());
                for (LocationChangeListener listener : locationListeners) {
                    listener.onLocationChanged(amapLocation);
                }
            }
            lastNotifiedLocation = amapLocation;
        }
    };

    /**
     * Uses the deprecated TYPE_ORIENTATION sensor, whose values[0] is the azimuth in degrees.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                float value = event.values[0];
                // The compass heading is only used while no location provider is enabled
                if (!providerEnabled) {
                    // The heading is negated before it is stored and published, so an azimuth of
                    // 90 becomes a bearing of -90.
                    bearing = -value;
                    for (OnSensorChangerListner listner : sensorListeners) {
                        listner.onSensorChanged(bearing);
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Returns whichever value was written last, from the compass or from a GPS fix's bearing; it
     * is 0 until one of them writes.
     */
    public float getBearing() {
        return bearing;
    }

    public void animateTo(LatLng latLng, float zoom, AMap.CancelableCallback callback) {
        animateCameraPosition(latLng, zoom, callback);
    }

    public void animateTo(AMap map, LatLng latLng, float zoom, AMap.CancelableCallback callback) {
        animateCameraPosition(map, latLng, zoom, callback);
    }

    /**
     * Permission is checked with appContext and providers with the given context; without
     * permission it returns false and leaves providerEnabled unchanged.
     */
    public boolean isLocationAvailable(Context context) {
        if (NetworkChecker.getInstance().hasLocationPermission(appContext)) {
            return isProviderEnabled(context);
        } else {
            return false;
        }
    }

    /**
     * True when either GPS or network location is on; with GPS off and network on it returns true,
     * sets providerEnabled and thereby stops compass headings from being published.
     */
    public boolean isProviderEnabled(Context context) {
        LocationManager myManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = myManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = myManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gpsEnabled || networkEnabled) {
            providerEnabled = true;
            return true;
        } else {
            providerEnabled = false;
            return false;
        }
    }

    /**
     * Sends an explicit broadcast to the system settings widget provider component through a
     * PendingIntent with request code 0 and no flags; a CanceledException is only printed.
     */
    public static final void sendSettingsWidgetIntent(Context context) {
        Intent settingsWidgetIntent = new Intent();
        settingsWidgetIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        settingsWidgetIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        settingsWidgetIntent.setData(Uri.parse("custom:" + 3));
        try {
            PendingIntent.getBroadcast(context, 0, settingsWidgetIntent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system location-source settings screen; the result returns to the activity under
     * LOCATION_SETTINGS_REQUEST_CODE.
     */
    public void openLocationSettings(Activity context) {
        context.startActivityForResult(new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_SETTINGS_REQUEST_CODE);
    }

    /**
     * Needs storage permission, otherwise the map keeps its current style. The night bits of
     * uiMode pick the day or night style path; an empty path or an undefined night mode leaves the
     * style unchanged, and nothing here turns a custom style off again.
     */
    public void applyMapStyle(Context context) {
        if (NetworkChecker.getInstance().hasStoragePermission(context)) {
            switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (!TextUtils.isEmpty(MapHelper.getMapStylePath(context))) {
                        map.setCustomMapStylePath(MapHelper.getMapStylePath(context));
                        map.setMapCustomEnable(true);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    if (!TextUtils.isEmpty(MapHelper.getNightMapStylePath(context))) {
                        map.setCustomMapStylePath(MapHelper.getNightMapStylePath(context));
                        map.setMapCustomEnable(true);
                    }
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }

    /**
     * Same selection as the single-argument version, but applied to the given map instead of the
     * default one.
     */
    public void applyMapStyle(AMap map, Context context) {
        if (NetworkChecker.getInstance().hasStoragePermission(context)) {
            switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (!TextUtils.isEmpty(MapHelper.getMapStylePath(context))) {
                        map.setCustomMapStylePath(MapHelper.getMapStylePath(context));
                        map.setMapCustomEnable(true);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    if (!TextUtils.isEmpty(MapHelper.getNightMapStylePath(context))) {
                        map.setCustomMapStylePath(MapHelper.getNightMapStylePath(context));
                        map.setMapCustomEnable(true);
                    }
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }

    /**
     * With clearMap true, everything already on the default map is removed first. Each option is
     * added, and its position is collected so the camera can frame all new markers with 150 px
     * padding.
     */
    public void addMarkers(ArrayList<MarkerOptions> markerOptions, boolean clearMap) {
        if (clearMap) {
            map.clear();
        }
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (MarkerOptions options : markerOptions) {
            addMarker(options);
            latLngs.add(options.getPosition());
        }
        zoomToBounds(latLngs);

    }

    /**
     * Returns the Marker handle; keeping it lets a caller remove that marker directly instead of
     * searching by position.
     */
    public Marker addMarker(MarkerOptions markerOptions) {
        return map.addMarker(markerOptions);
    }

    /**
     * Searches only the markers that getMapScreenMarkers returns and removes the first whose
     * position equals the option's position; markers at the same position after it stay.
     */
    public void removeMarker(MarkerOptions markerOptions) {
        for (Marker screenMarker : map.getMapScreenMarkers()) {
            if (screenMarker.getPosition().equals(markerOptions.getPosition())) {
                screenMarker.remove();
                break;
            }
        }
    }


    /**
     * Moves the camera at once, without animation, so that every point fits with 150 px of padding
     * on each side.
     */
    public void zoomToBounds(ArrayList<LatLng> latLngs) {
        LatLngBounds.Builder boundsBuider = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            boundsBuider.include(latLng);
        }
        LatLngBounds bounds = boundsBuider.build();
        map.moveCamera(CameraUpdateFactory
                .newLatLngBounds(bounds, 150));
    }

    /**
     * Animates over 500 ms to the target and zoom, with tilt and bearing both reset to 0.
     */
    private void animateCameraPosition(LatLng latLng, float zoom, AMap.CancelableCallback callback) {
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,
                zoom, 0.0F, 0.0F)), 500, callback);
    }

    /**
     * Same animation as the other overload, run on the map passed in.
     */
    private void animateCameraPosition(AMap map, LatLng latLng, float zoom, AMap.CancelableCallback callback) {
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,
                zoom, 0.0F, 0.0F)), 500, callback);
    }

    /**
     * Scrolls only vertically by the given pixel count, animated, with no callback.
     */
    public void scrollCameraBy(int yPixel) {
        map.animateCamera(CameraUpdateFactory.scrollBy(0, yPixel));
    }


    /**
     * Synchronized on the manager, like getLastLocation, so a read never sees a half-written row.
     * The cache is updated first; empty strings and zero coordinates are left out of the
     * ContentValues, so this call does not write those columns, while accuracy is always written.
     * A location with city "" and lat 0 writes only address, district, lon and accuracy. A null
     * location throws.
     */
    public void saveLastLocation(LastLocation location) {
        synchronized (this) {
            lastLocation = location;
            ContentValues contentValues = new ContentValues();
            if (!TextUtils.isEmpty(location.getLastCity())) {
                contentValues.put(DatabaseSchema.LAST_CITY, location.getLastCity());
            }
            if (!TextUtils.isEmpty(location.getLastAddress())) {
                contentValues.put(DatabaseSchema.LAST_ADDRESS, location.getLastAddress());
            }
            if (!TextUtils.isEmpty(location.getLastDistrict())) {
                contentValues.put(DatabaseSchema.LAST_DISTRICT, location.getLastDistrict());
            }
            if (0d != location.getLastLat()) {
                contentValues.put(DatabaseSchema.LAST_LAT, location.getLastLat());
            }
            if (0d != location.getLastLon()) {
                contentValues.put(DatabaseSchema.LAST_LON, location.getLastLon());
            }
            contentValues.put(DatabaseSchema.LAST_LOCATION_ACCURACY, location.getLastLocatinAccuracy());
            LocalDatabase.getInstance(appContext).upsert(DatabaseSchema.LAST_LOCATION_TABLE, contentValues);
        }
    }


    /**
     * Reads the first row of the last-location table, caches it and returns it, or returns null
     * when the query gives no cursor or no rows; the cursor is closed on both paths.
     */
    public LastLocation getLastLocation() {
        synchronized (this) {
            Cursor cursor = LocalDatabase.getInstance(appContext).querySettings(DatabaseSchema.LAST_LOCATION_TABLE);
            if (cursor != null && cursor.moveToFirst()) {
                String lastCity = cursor.getString(cursor.getColumnIndex(DatabaseSchema.LAST_CITY));
                String lastAddress = cursor.getString(cursor.getColumnIndex(DatabaseSchema.LAST_ADDRESS));
                String lastDistrict = cursor.getString(cursor.getColumnIndex(DatabaseSchema.LAST_DISTRICT));
                double lastLat = cursor.getDouble(cursor.getColumnIndex(DatabaseSchema.LAST_LAT));
                double lastLon = cursor.getDouble(cursor.getColumnIndex(DatabaseSchema.LAST_LON));
                double lastLocatinAccuracy = cursor.getDouble(cursor.getColumnIndex(DatabaseSchema.LAST_LOCATION_ACCURACY));
                LastLocation location = new LastLocation(lastCity, lastAddress, lastDistrict, lastLocatinAccuracy, lastLat, lastLon);
                lastLocation = location;
                // Configured coordinates replace the stored ones when enabled
                if (AppConfig.isDataTestMode()) {
                    String lat = AppConfig.getTestLat();
                    String lon = AppConfig.getTestLon();
                    if (!CommonUtils.isEmpty(lat) && !CommonUtils.isEmpty(lon)) {
                        // Double.parseDouble throws NumberFormatException if the configured values
                        // are not numeric.
                        lastLocation.setLastLat(Double.parseDouble(lat));
                        lastLocation.setLastLon(Double.parseDouble(lon));
                    }

                }
                cursor.close();
                return location;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }


    /**
     * Each call adds a new listener that is never removed here, so it keeps handling every later
     * fix, and two calls give two callbacks per fix. For each fix it may update the bearing, saves
     * the fix, reports it, then reports an address: POI name first, then the fix's address, else a
     * reverse-geocode result.
     */
    public void locateAndResolveAddress(final OnLocationAndAddressUpdatedListener listener) {
        getInstance().addLocationListener(new LocationAndMapManager.LocationChangeListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (isLocationAvailable(appContext)) {
                    // Only fixes whose provider matches "GPS" in any case update the bearing,
                    // negated the same way as the compass heading.
                    if (location.getProvider().equalsIgnoreCase("GPS")) {
                        bearing = -location.getBearing();
                    }
                }

                if (location == null || 0d == location.getLatitude() || 0d == location.getLongitude()) {
                    LastLocation lastLocation = getInstance().getLastLocation();
                    // Concatenating with "" turns a null district into the text "null";
                    // onLocationUpdated then receives null.
                    listener.onAddressUpdated(lastLocation.getLastDistrict() + "");
                    listener.onLocationUpdated(null);
                    return;
                }
                // Saved before the listener is notified, so a listener that reads getLastLocation
                // sees this fix.
                LocationAndMapManager.getInstance().saveLastLocation(new LastLocation(location.getCity(), location.getAddress(), location.getDistrict(),
                        location.getAccuracy(), location.getLatitude(), location.getLongitude()));
                if (listener != null) {
                    listener.onLocationUpdated(location);
                }
                // A fix with POI name "Station" reports "Station"; with no POI name but an address
                // it reports the address; with neither it falls through to the reverse-geocode
                // search.
                if (!TextUtils.isEmpty(location.getPoiName())) {
                    if (listener != null) {
                        listener.onAddressUpdated("" + location.getPoiName());
                    }
                } else if (!TextUtils.isEmpty(location.getAddress())) {
                    listener.onAddressUpdated("" + location.getAddress());
                } else {
                    // The lookup result is saved as the new last location, with the province used
                    // when the city is empty, and keeps the fix's accuracy and coordinates.
                    LocationAndMapManager.getInstance().searchAddress(new LatLonPoint(location.getLatitude(), location.getLongitude()), new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result, int i) {
                            if (result != null && result.getRegeocodeAddress() != null) {
                                String city = result.getRegeocodeAddress().getCity();
                                if (TextUtils.isEmpty(city)) {
                                    city = result.getRegeocodeAddress().getProvince();
                                }
                                LocationAndMapManager.getInstance().saveLastLocation(new LastLocation(city,
                                        result.getRegeocodeAddress().getFormatAddress(), result.getRegeocodeAddress().getDistrict(), location.getAccuracy(), location.getLatitude(), location.getLongitude()));
                            }
                            String defaultAddress;
                            // With no result, the stored district is reported instead, read back
                            // from the database.
                            if (result == null || result.getRegeocodeAddress() == null) {
                                LastLocation lastLocation = getInstance().getLastLocation();
                                defaultAddress = lastLocation.getLastDistrict();
                                listener.onAddressUpdated(defaultAddress + "");
                                return;
                            }
                            // Address preference is building name, then the first nearby POI
                            // title, then the formatted address, then the stored district.
                            String formatAddress = result.getRegeocodeAddress().getBuilding();
                            if (!TextUtils.isEmpty(formatAddress)) {
                                listener.onAddressUpdated(result.getRegeocodeAddress().getBuilding());
                            } else if (!result.getRegeocodeAddress().getPois().isEmpty()) {
                                PoiItem poiItem = result.getRegeocodeAddress().getPois().get(0);
                                listener.onAddressUpdated(poiItem.getTitle());
                            } else if (!TextUtils.isEmpty(result.getRegeocodeAddress().getFormatAddress())) {
                                listener.onAddressUpdated(result.getRegeocodeAddress().getFormatAddress());
                            } else {
                                LastLocation lastLocation = getInstance().getLastLocation();
                                defaultAddress = lastLocation.getLastDistrict();
                                listener.onAddressUpdated(defaultAddress + "");
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult result, int i) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Uses the same preference order as locateAndResolveAddress but saves nothing; when building
     * and POIs are empty it returns the formatted address even if that is empty.
     */
    public void resolveAddress(LatLonPoint latLonPoint, final OnRegeoCodeAddressListener listener) {
        LocationAndMapManager.getInstance().searchAddress(latLonPoint, new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int i) {
                String defaultAddress;
                // A failed lookup reports the stored district, turned into "null" text when it is
                // null.
                if (result == null || result.getRegeocodeAddress() == null) {
                    LastLocation lastLocation = getInstance().getLastLocation();
                    defaultAddress = lastLocation.getLastDistrict();
                    listener.OnRegeoCodeAddressReturn(defaultAddress + "");
                    return;
                }
                String formatAddress = result.getRegeocodeAddress().getBuilding();
                if (!TextUtils.isEmpty(formatAddress)) {
                    if (listener != null) {
                        listener.OnRegeoCodeAddressReturn(formatAddress);
                    }
                } else if (!result.getRegeocodeAddress().getPois().isEmpty()) {
                    PoiItem poiItem = result.getRegeocodeAddress().getPois().get(0);
                    formatAddress = poiItem.getTitle();
                    listener.OnRegeoCodeAddressReturn(formatAddress);
                } else {
                    formatAddress = result.getRegeocodeAddress().getFormatAddress();
                    listener.OnRegeoCodeAddressReturn(formatAddress);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int i) {

            }
        });
    }

    /**
     * onLocationUpdated may receive null when locateAndResolveAddress falls back to the stored
     * district.
     */
    public interface OnLocationAndAddressUpdatedListener {
        void onLocationUpdated(AMapLocation location);

        void onAddressUpdated(String address);
    }

    public interface OnLocationAndAddressOnceUpdatedListener {
        void onLocationOnceUpdated(AMapLocation location);

        void onAddressOnceUpdated(String address);
    }

    public interface OnRegeoCodeAddressListener {
        void OnRegeoCodeAddressReturn(String address);
    }

    public String extractStreetAddress(RegeocodeResult result) {
        String result1 = "";
        if (result != null && result.getRegeocodeAddress() != null) {
            // The province, then the city where it follows, is dropped from the front of the
            // formatted address: "广东省深圳市南山区" gives "南山区", and "北京市东城区" with
            // province and city both "北京市" gives "东城区". With no regeocode result, the empty
            // string is returned.
            result1 = result.getRegeocodeAddress().getFormatAddress();
            // The province is removed by its length alone without checking that the address starts
            // with it, while the city is removed only when it is the prefix; an address shorter
            // than the province throws StringIndexOutOfBoundsException.
            if (!TextUtils.isEmpty(result.getRegeocodeAddress().getProvince())) {
                result1 = result.getRegeocodeAddress().getFormatAddress().substring(result.getRegeocodeAddress().getProvince().length());
            }
            if (!TextUtils.isEmpty(result.getRegeocodeAddress().getCity()) && result1.startsWith(result.getRegeocodeAddress().getCity())) {
                result1 = result1.substring(result.getRegeocodeAddress().getCity().length());
            }
        }

        return result1;
    }

    /**
     * A null listener is ignored; no duplicate check, so adding the same listener twice publishes
     * to it twice.
     */
    public void addSensorListener(OnSensorChangerListner listner) {
        if (listner != null) {
            sensorListeners.add(listner);
        }
    }

    /**
     * Removes one occurrence of the listener; a listener added twice needs two calls.
     */
    public void removeSensorListener(OnSensorChangerListner listner) {
        if (listner != null) {
            sensorListeners.remove(listner);
        }
    }

    /**
     * Null is ignored; duplicates are kept, each getting its own callback.
     */
    public void addLocationListener(LocationChangeListener listener) {
        if (listener != null) {
            locationListeners.add(listener);
        }
    }

    /**
     * Removes one occurrence; unknown or null listeners are ignored.
     */
    public void removeLocationListener(LocationChangeListener listener) {
        if (listener != null && locationListeners.contains(listener)) {
            locationListeners.remove(listener);
        }
    }

    /**
     * Never reads the database; after initialize it is non-null, because the constructor either
     * loads the stored row or saves a new blank one.
     */
    public LastLocation getCachedLastLocation() {
        return lastLocation;
    }

    /**
     * Reads the stored location from the database, falls back to a new LastLocation when none
     * exists and animates the default map there with bearing and tilt 0.
     */
    public static void animateToLastLocation(AMap.CancelableCallback callback, float zoom) {
        LastLocation location = getInstance().getLastLocation();
        if (location == null) {
            location = new LastLocation();
        }
        LocationAndMapManager.getInstance().animateTo(new LatLng(location.getLastLat(), location.getLastLon()), zoom, callback);
    }

    /**
     * Same as the other overload but animates the given map, which lets a second map share the
     * stored location.
     */
    public static void animateToLastLocation(AMap map, AMap.CancelableCallback callback, float zoom) {
        LastLocation location = getInstance().getLastLocation();
        if (location == null) {
            location = new LastLocation();
        }
        LocationAndMapManager.getInstance().animateTo(map, new LatLng(location.getLastLat(), location.getLastLon()), zoom, callback);
    }

    public interface OnSensorChangerListner {
        void onSensorChanged(float bearing);
    }

    public interface LocationChangeListener {
        void onLocationChanged(AMapLocation location);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Can be null or a fix with zero coordinates, since it is set on every callback whether or not
     * listeners were notified.
     */
    public AMapLocation getLastNotifiedLocation() {
        return lastNotifiedLocation;
    }

    /**
     * Same caveat: the most recent raw callback value, possibly null or carrying zero coordinates.
     */
    public AMapLocation getLatestLocation() {
        return latestLocation;
    }
}
