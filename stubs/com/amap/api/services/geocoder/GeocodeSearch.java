// Stand-in for the AMap search SDK's GeocodeSearch: the AMap address service can't be reached
// here, so reverse geocoding answers from a table of known places a test sets (setPlaces): the
// nearest place gives the point's address, and every place within the query radius is one of its
// POIs, nearest first. The answer comes on the main looper: (result, 1000), or (null, 1900) when
// no place is known.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_UNKNOWN_ERROR = 1900;
    private static final List<Address> places = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    /** Test hook: the known places (each with latitude and longitude). */
    public static synchronized void setPlaces(List<Address> known) {
        places.clear();
        if (known != null) {
            places.addAll(known);
        }
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The lookup runs at once on the calling thread, and only the callback is posted, whereas the
     * AMap SDK runs the query off the calling thread; a later setPlaces therefore never changes an
     * answer already asked for.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult answer = find(query);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(answer, answer != null ? CODE_SUCCESS : CODE_UNKNOWN_ERROR);
                }
            }
        });
    }

    private static synchronized RegeocodeResult find(RegeocodeQuery query) {
        final LatLonPoint point = query.getPoint();
        if (point == null || places.isEmpty()) {
            return null;
        }
        List<Address> sorted = new ArrayList<>(places);
        Collections.sort(sorted, new Comparator<Address>() {
            @Override
            public int compare(Address a, Address b) {
                return Double.compare(distance(point, a), distance(point, b));
            }
        });
        Address nearest = sorted.get(0);
        RegeocodeAddress address = new RegeocodeAddress(nonNull(lineOf(nearest)), nonNull(nearest.getAdminArea()),
                nonNull(nearest.getLocality()), nonNull(nearest.getSubLocality()), nonNull(nearest.getFeatureName()));
        for (int i = 0; i < sorted.size(); i++) {
            Address place = sorted.get(i);
            if (distance(point, place) > query.getRadius()) {
                break;
            }
            String title = place.getFeatureName() != null ? place.getFeatureName() : lineOf(place);
            // The POI id is the place's position in the table given to setPlaces, where the AMap
            // service returns its own POI id.
            PoiItem poi = new PoiItem(String.valueOf(places.indexOf(place)),
                    new LatLonPoint(place.getLatitude(), place.getLongitude()), title, lineOf(place));
            poi.setCityName(place.getLocality());
            poi.setAdName(place.getSubLocality());
            address.getPois().add(poi);
        }
        return new RegeocodeResult(query, address);
    }

    private static String lineOf(Address a) {
        return a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLonPoint a, Address b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static String nonNull(String s) {
        return s != null ? s : "";
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
