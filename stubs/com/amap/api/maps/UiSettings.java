// Stand-in for the AMap SDK's UiSettings: holds the map control switches the app sets.
package com.amap.api.maps;

/**
 * The switches are only stored; no control or gesture changes, unlike the SDK.
 */
public final class UiSettings {
    private int logoBottomMargin;
    private boolean gestureScaleByMapCenter;
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        gestureScaleByMapCenter = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }
}
