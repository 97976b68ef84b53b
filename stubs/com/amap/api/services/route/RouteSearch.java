// Stand-in for the AMap search SDK's RouteSearch: the AMap route service can't be reached here,
// so a walking query is answered with one straight path, a single leg from one point to the
// other, whose length is the great-circle distance between them (walked at 1.2 m/s), and a driving query with its start and
// target. Answers come on the main looper with code 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {
    public static final int WalkDefault = 0;
    public static final int DrivingDefault = 0;
    private static final int CODE_SUCCESS = 1000;
    private static final double EARTH_RADIUS_M = 6371008.8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's mode is never read here, unlike the AMap service, which routes by it.
     */
    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        final FromAndTo fat = query.getFromAndTo();
        float distance = distance(fat.getFrom(), fat.getTo());
        List<WalkPath> paths = new ArrayList<>();
        List<WalkStep> steps = new ArrayList<>();
        steps.add(new WalkStep(Arrays.asList(fat.getFrom(), fat.getTo())));
        paths.add(new WalkPath(distance, (long) (distance / 1.2f), steps));
        final WalkRouteResult result = new WalkRouteResult(fat.getFrom(), fat.getTo(), paths);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    /**
     * The query's mode, passed-by points, avoid polygons and avoid road are never read, unlike the
     * AMap service, which routes by them; the result carries only start and target, with no paths.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo fat = query.getFromAndTo();
        final DriveRouteResult result = new DriveRouteResult(fat.getFrom(), fat.getTo());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private static float distance(LatLonPoint a, LatLonPoint b) {
        if (a == null || b == null) {
            return 0f;
        }
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h))));
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
