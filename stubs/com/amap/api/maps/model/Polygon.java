// Stand-in for the AMap SDK's Polygon: holds its points; contains() is a ray-casting test.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public final class Polygon {
    private final AMap map;
    private final List<LatLng> points;
    private boolean visible;
    private float zIndex;

    public Polygon(AMap map, PolygonOptions options) {
        this.map = map;
        this.points = options.getPoints();
        this.visible = options.isVisible();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public boolean contains(LatLng point) {
        if (point == null || points.size() < 3) {
            return false;
        }
        boolean inside = false;
        int n = points.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)) {
                double lng = (b.longitude - a.longitude) * (point.latitude - a.latitude)
                        / (b.latitude - a.latitude) + a.longitude;
                if (point.longitude < lng) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
