// Stand-in for the AMap SDK's Projection: screen pixels <-> LatLng by Web-Mercator maths from the
// map's camera and its view size.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /** World pixel x of a longitude at the given zoom (256 px tiles). */
    static double worldX(double lng, float zoom) {
        return (lng + 180.0) / 360.0 * 256.0 * Math.pow(2, zoom);
    }

    /** World pixel y of a latitude at the given zoom (256 px tiles). */
    static double worldY(double lat, float zoom) {
        double l = Math.max(-85.05112878, Math.min(85.05112878, lat));
        double s = Math.sin(Math.toRadians(l));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256.0 * Math.pow(2, zoom);
    }

    static double lngOf(double x, float zoom) {
        return x / (256.0 * Math.pow(2, zoom)) * 360.0 - 180.0;
    }

    static double latOf(double y, float zoom) {
        double n = Math.PI - 2 * Math.PI * y / (256.0 * Math.pow(2, zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double x = worldX(latLng.longitude, camera.zoom) - worldX(camera.target.longitude, camera.zoom)
                + map.getViewWidth() / 2.0;
        double y = worldY(latLng.latitude, camera.zoom) - worldY(camera.target.latitude, camera.zoom)
                + map.getViewHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double x = worldX(camera.target.longitude, camera.zoom) + point.x - map.getViewWidth() / 2.0;
        double y = worldY(camera.target.latitude, camera.zoom) + point.y - map.getViewHeight() / 2.0;
        return new LatLng(latOf(y, camera.zoom), lngOf(x, camera.zoom));
    }
}
