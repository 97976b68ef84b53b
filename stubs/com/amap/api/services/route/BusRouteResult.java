// Stand-in for the AMap search SDK's BusRouteResult: type only (no bus route is asked).
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult {
    BusRouteResult() {
        super(null, null);
    }
}
