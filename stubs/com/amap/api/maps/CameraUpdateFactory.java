// Stand-in for the AMap SDK's CameraUpdateFactory: camera moves by Web-Mercator maths (bounds are
// fitted to the view size less the padding).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(AMap map) {
                return position;
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(AMap map) {
                return new CameraPosition(latLng, zoom, 0, 0);
            }
        });
    }

    /**
     * Pixels are added along the north-up world axes, and the camera's tilt and bearing are
     * ignored. AMap scrolls along the screen itself, so the two differ whenever the map is rotated
     * or tilted.
     */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(AMap map) {
                CameraPosition c = map.getCameraPosition();
                double x = Projection.worldX(c.target.longitude, c.zoom) + xPixel;
                double y = Projection.worldY(c.target.latitude, c.zoom) + yPixel;
                LatLng target = new LatLng(Projection.latOf(y, c.zoom), Projection.lngOf(x, c.zoom));
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(AMap map) {
                return fit(map, bounds, map.getViewWidth(), map.getViewHeight(), padding);
            }
        });
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
                                               final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(AMap map) {
                return fit(map, bounds, width, height, padding);
            }
        });
    }

    private static CameraPosition fit(AMap map, LatLngBounds bounds, int width, int height, int padding) {
        CameraPosition current = map.getCameraPosition();
        if (bounds == null || bounds.southwest == null || bounds.northeast == null) {
            return current;
        }
        double x1 = Projection.worldX(bounds.southwest.longitude, 0);
        double x2 = Projection.worldX(bounds.northeast.longitude, 0);
        double y1 = Projection.worldY(bounds.northeast.latitude, 0);
        double y2 = Projection.worldY(bounds.southwest.latitude, 0);
        LatLng center = new LatLng(Projection.latOf((y1 + y2) / 2, 0), Projection.lngOf((x1 + x2) / 2, 0));
        double w = width - 2.0 * padding;
        double h = height - 2.0 * padding;
        float zoom;
        if (w <= 0 || h <= 0) {
            // no view size to fit into: keep the zoom
            zoom = current.zoom;
        } else {
            double dx = Math.max(x2 - x1, 1e-9);
            double dy = Math.max(y2 - y1, 1e-9);
            double z = Math.log(Math.min(w / dx, h / dy)) / Math.log(2);
            zoom = (float) Math.max(AMap.MIN_ZOOM, Math.min(map.getMaxZoomLevel(), z));
        }
        return new CameraPosition(center, zoom, 0, 0);
    }
}
