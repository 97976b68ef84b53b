// Stand-in for the AMap search SDK's RideRouteResult: type only (no ride route is asked).
package com.amap.api.services.route;

public class RideRouteResult extends RouteResult {
    RideRouteResult() {
        super(null, null);
    }
}
