// Stand-in for the AMap SDK's Marker: a marker on the map; holds its options, object, z-index,
// visibility and info-window state. No rendering.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final AMap map;
    private MarkerOptions options;
    private Object object;
    private float zIndex;
    private boolean visible = true;
    private boolean clickable = true;
    private boolean flat;
    private boolean belowMaskLayer;
    private float rotateAngle;
    private boolean infoWindowShown;
    private View infoWindow;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setMarkerOptions(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public void setBelowMaskLayer(boolean belowMaskLayer) {
        this.belowMaskLayer = belowMaskLayer;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Nothing is played here; the result only tells whether an animation was set, while the SDK
     * runs it on the marker.
     */
    public boolean startAnimation() {
        return animation != null;
    }

    /** Builds the info window through the map's InfoWindowAdapter and marks it shown. */
    public void showInfoWindow() {
        infoWindow = map.showInfoWindowOf(this);
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        infoWindow = null;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** The view the InfoWindowAdapter built for the shown info window, or null. */
    public View getInfoWindowView() {
        return infoWindow;
    }

    public void remove() {
        hideInfoWindow();
        map.removeOverlay(this);
    }
}
