/*
 * Base for route-search receivers kept in ListenerHub's list; each carries an integer searchType
 * set at construction, and subclasses handle drive, walk and bus results.
 */
package com.valvavo.ucarselfdrive.manager;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;

public abstract class RouteSearchCallback {
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    /**
     * Public and mutable; starts at 0, but the only constructor overwrites it with the given type.
     */
    public int searchType = 0;

    public RouteSearchCallback(int type) {
        this.searchType = type;
    }

    public int getSearchType() {
        return this.searchType;
    }

    public abstract void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode, int routeName);

    public abstract void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode, int routeType);

    public abstract void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode, int routeType);
}
