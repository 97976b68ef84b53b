/*
 * Keeps one "my location" marker on an AMap in step with location fixes. The marker is created on
 * the first good fix from the stored icon, anchor and flat setting, and is moved on later fixes.
 * Changing the icon removes the marker, so the next fix recreates it with the new look. While
 * inUse is set, each fix recenters the camera at the current zoom. stop freezes updates for good,
 * destroy also removes the marker, and camera animation is delegated to LocationAndMapManager.
 */
package com.android.applibrary.manager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.applibrary.bean.LastLocation;

/**
 * 地图上“我的位置”标记：随定位更新位置（可随方向旋转），可把镜头移到当前位置。
 * 用车中（setInUse(true)）时镜头跟随定位移动。
 */
public class LocationMarkerHelper {

    /** 移到当前位置时的缩放级别 */
    private static final float CURRENT_LOCATION_ZOOM = 16f;

    private final Context context;
    private final AMap map;
    private Marker marker;
    private int iconRes;
    private boolean flat;
    private boolean rotateByBearing;
    /**
     * The default anchor (0.5, 0.5) centres the icon on the location. It is read only when the
     * marker is created, so a later change affects only the next created marker.
     */
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;
    /** 定位精度圈的颜色（ARGB）；只保存，地图上不画精度圈 */
    private int accuracyCircleColor;
    private boolean inUse;
    private boolean stopped;

    public LocationMarkerHelper(Context context, AMap map) {
        this.context = context;
        this.map = map;
    }

    /**
     * 定位精度圈的颜色
     */
    public void setAccuracyCircleColor(int alpha, int red, int green, int blue) {
        // Color.argb packs the four 0-255 components into one int. The three methods below are
        // aliases that set the same colour.
        accuracyCircleColor = Color.argb(alpha, red, green, blue);
    }

    public void setCircleColor(int alpha, int red, int green, int blue) {
        setAccuracyCircleColor(alpha, red, green, blue);
    }

    public void setLocationPadding(int alpha, int red, int green, int blue) {
        setAccuracyCircleColor(alpha, red, green, blue);
    }

    public void setMapPadding(int alpha, int red, int green, int blue) {
        setAccuracyCircleColor(alpha, red, green, blue);
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public void setMarkerAnchor(float u, float v) {
        setAnchor(u, v);
    }

    /**
     * @param flat            标记贴在地图平面上
     * @param rotateByBearing 标记随定位方向旋转
     */
    public void setLocationIcon(int iconRes, boolean flat, boolean rotateByBearing) {
        this.iconRes = iconRes;
        this.flat = flat;
        this.rotateByBearing = rotateByBearing;
        // Removing the marker is what makes the new settings take effect, because icon and flat
        // are applied only at creation.
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    public void setIcon(int iconRes, boolean flat, boolean rotateByBearing) {
        setLocationIcon(iconRes, flat, rotateByBearing);
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    /**
     * 新的定位结果：移动（必要时创建）标记；用车中镜头跟随
     */
    public void updateLocation(AMapLocation location) {
        // Fixes with a non-zero error code are ignored, as is every fix after stop.
        if (stopped || location == null || map == null || location.getErrorCode() != 0) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (marker == null) {
            MarkerOptions options = new MarkerOptions().position(latLng).anchor(anchorU, anchorV);
            // An iconRes of 0 leaves the map's default marker icon.
            if (iconRes != 0) {
                options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), iconRes)));
            }
            marker = map.addMarker(options);
            marker.setFlat(flat);
        } else {
            marker.setPosition(latLng);
        }
        if (rotateByBearing) {
            // Uses the negated bearing, so a bearing of 90 gives an angle of -90.
            marker.setRotateAngle(-location.getBearing());
        }
        if (inUse) {
            // Keeps the current zoom, so following the location does not undo the user's zoom.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, map.getCameraPosition().zoom));
        }
    }

    public void onLocationChanged(AMapLocation location) {
        updateLocation(location);
    }

    public void animateTo(LatLng latLng, float zoom, AMap.CancelableCallback callback) {
        LocationAndMapManager.getInstance().animateTo(map, latLng, zoom, callback);
    }

    /**
     * 镜头移到最后一次定位的位置
     */
    public void moveToCurrentLocation() {
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        // With no fix yet, the camera does not move.
        if (location == null) {
            return;
        }
        animateTo(location.getLastLatLng(), CURRENT_LOCATION_ZOOM, null);
    }

    /**
     * 不再随定位更新
     */
    public void stop() {
        // There is no way to resume, because stopped is never cleared.
        stopped = true;
    }

    /**
     * 停止更新并移除标记
     */
    public void destroy() {
        stop();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }
}
