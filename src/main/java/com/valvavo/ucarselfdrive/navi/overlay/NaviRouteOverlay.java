/*
 * Draws a walking route on an AMap map as one polyline that runs from the start point, through
 * every step's points, to the end point, with optional start and end markers. The setters only
 * change fields, so call them before addToMap for them to take effect. addToMap creates the map
 * objects and keeps them in routeLine and markers, and removeFromMap removes and forgets them.
 * zoomToSpan animates the camera to the rectangle spanned by the start and end points.
 */
package com.valvavo.ucarselfdrive.navi.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 步行路线图层：在地图上画出起点到终点的路线，可选起终点标记，并可把镜头缩放到整条路线
 */
public class NaviRouteOverlay {
    /**
     * Hue in degrees passed to defaultMarker: 120 is green on the hue wheel, and 0 below is red.
     */
    private static final float START_MARKER_HUE = 120.0f;
    private static final float END_MARKER_HUE = 0.0f;

    private Context context;
    private AMap map;
    private LatLng startPoint;
    private LatLng endPoint;
    private WalkPath walkPath;

    /**
     * Default ARGB colour, used unless setRouteColor replaces it before addToMap.
     */
    private int routeColor = Color.parseColor("#3A8CFF");
    private float routeWidth = 18.0f;
    private boolean startMarkerVisible = true;
    private boolean endMarkerVisible = true;

    private Polyline routeLine;
    private List<Marker> markers = new ArrayList<>();

    /**
     * start and end must be non-null, because they are read at once. walkPath may be null, which
     * yields a straight two-point line.
     */
    public NaviRouteOverlay(Context context, AMap map, WalkPath walkPath, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.map = map;
        this.walkPath = walkPath;
        this.startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        this.endPoint = new LatLng(end.getLatitude(), end.getLongitude());
    }

    /**
     * @param colorRes 颜色资源id
     */
    public void setRouteColor(int colorRes) {
        // Expects a colour resource id, not an ARGB value. A line that is already drawn keeps its
        // old colour.
        this.routeColor = context.getResources().getColor(colorRes);
    }

    public void setRouteWidth(float routeWidth) {
        this.routeWidth = routeWidth;
    }

    /**
     * 路段节点图标：这里只画路线本身，不显示中间节点图标
     */
    public void setNodeIconVisibility(boolean visible) {
    }

    public void setStartMarkerVisible(boolean visible) {
        this.startMarkerVisible = visible;
    }

    public void setEndMarkerVisible(boolean visible) {
        this.endMarkerVisible = visible;
    }

    /**
     * Call removeFromMap before adding again: routeLine holds only the newest polyline, and
     * markers keeps growing.
     */
    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        // The exact start and end wrap the step points so the line always touches both markers,
        // even where the path's own first or last point differs.
        points.add(startPoint);
        if (walkPath != null) {
            for (WalkStep step : walkPath.getSteps()) {
                for (LatLonPoint point : step.getPolyline()) {
                    points.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
            }
        }
        points.add(endPoint);
        PolylineOptions options = new PolylineOptions().width(routeWidth)
                .colorValues(Collections.singletonList(routeColor));
        options.setPoints(points);
        routeLine = map.addPolyline(options);
        // The marker flags are read here, so changing them later has no effect until the next
        // addToMap.
        if (startMarkerVisible) {
            markers.add(map.addMarker(new MarkerOptions().position(startPoint)
                    .icon(BitmapDescriptorFactory.defaultMarker(START_MARKER_HUE))));
        }
        if (endMarkerVisible) {
            markers.add(map.addMarker(new MarkerOptions().position(endPoint)
                    .icon(BitmapDescriptorFactory.defaultMarker(END_MARKER_HUE))));
        }
    }

    /**
     * Repeat calls do nothing more: routeLine is already null and markers is empty.
     */
    public void removeFromMap() {
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 把镜头移到能看到整条路线的位置，四边留出给定的像素
     */
    public void zoomToSpan(int left, int right, int top, int bottom) {
        // Only the start and end points feed the bounds; step points outside that rectangle can
        // fall outside the view.
        LatLngBounds bounds = LatLngBounds.builder().include(startPoint).include(endPoint).build();
        // The four margins are collapsed into one uniform padding. For example, (20, 40, 100, 60)
        // gives 100 pixels on every side.
        int padding = Math.max(Math.max(left, right), Math.max(top, bottom));
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
    }
}
