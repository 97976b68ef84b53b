/*
 * Extends BaseActivity to host an AMap TextureMapView. After the base setup, it passes the create,
 * save and destroy events to the map view and gets the map. It then initializes the location
 * manager with that map. When the map finishes loading, the camera moves to the last known
 * location.
 */
package com.android.applibrary.base;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.manager.LocationAndMapManager;
import com.android.applibrary.utils.LogUtils;

/**
 * Activity of map
 */
public abstract class BaseMapActivity extends BaseActivity implements AMap.OnMapLoadedListener {
    public TextureMapView mapView;
    public AMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView must already be assigned by the subclass during super.onCreate (for example in
        // initViews); otherwise this line throws a NullPointerException.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    public void onMapLoaded() {
        // If a last location is stored, the camera moves to it at zoom 16; if none is stored, the
        // map keeps its default view.
        LastLocation location =LocationAndMapManager.getInstance().getLastLocation();
        if (location != null) {
            LocationAndMapManager.getInstance().animateTo(map, new LatLng(location.getLastLat(), location.getLastLon()), 16.0F, null);
        }
    }

    /**
     * 初始化地图
     */
    public void initMap() {
        // The null check makes repeated calls do nothing. The location manager gets the map before
        // the load listener is attached.
        if (map == null) {
            map = mapView.getMap();
            LogUtils.log("map_view", "amap == null = " + (map == null));
            LocationAndMapManager.initialize(this, map);
            map.setOnMapLoadedListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after the base activity has removed its listeners and cleared
        // its dialog.
        if( mapView != null){
            mapView.onDestroy();
        }
    }
}
