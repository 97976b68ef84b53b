/*
 * Finds places near a point by reverse geocoding. Both the radius search and the keyword search go
 * through regeocode, which runs an asynchronous AMap query and hands the POI list to an inner
 * callback. Keyword search centres on the last fix from LocationAndMapManager, filters by city and
 * text, then cuts one page from the matches. Every failure reaches the caller as onNoResult with a
 * message, and init must run before getInstance returns anything.
 */
package com.android.applibrary.help;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.manager.LocationAndMapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索：通过高德逆地理编码取得某点周边的 POI。
 * 关键字搜索在最后定位点周边 KEYWORD_RADIUS 米内的 POI 中按名称、地址匹配。
 */
public class PoiSearchHelp {

    /** 高德逆地理编码查询成功的返回码 */
    private static final int CODE_SUCCESS = 1000;
    /** 关键字搜索的范围（米），逆地理编码支持的最大半径 */
    private static final int KEYWORD_RADIUS = 3000;

    /**
     * Set once by init with the application context; null before that.
     */
    private static PoiSearchHelp instance;
    private final Context context;

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PoiSearchHelp(context.getApplicationContext());
        }
    }

    public static PoiSearchHelp getInstance() {
        return instance;
    }

    private PoiSearchHelp(Context context) {
        this.context = context;
    }

    /**
     * 搜索 latLng 周边 radius 米内的 POI
     */
    public void searchAround(Context context, LatLng latLng, int radius, final OnPoiSearchedListener listener) {
        // Uses the context passed in here rather than the one stored at init, and hands the POI
        // list on unfiltered.
        regeocode(context, new LatLonPoint(latLng.latitude, latLng.longitude), radius, new PoisCallback() {
            @Override
            public void onPois(ArrayList<PoiItem> pois) {
                listener.onPoiSearched(pois);
            }
        }, listener);
    }

    /**
     * 关键字搜索：在最后定位点周边的 POI 中找名称或地址包含关键字的，按页返回
     */
    public void searchPoi(final PoiSearchParams params, final OnPoiSearchedListener listener) {
        LastLocation location = LocationAndMapManager.getInstance().getLastLocation();
        if (location == null) {
            listener.onNoResult("无法获取当前位置");
            return;
        }
        // Always searches a fixed 3000 m circle, so a place farther than that from the last fix is
        // never found.
        regeocode(context, new LatLonPoint(location.getLastLat(), location.getLastLon()), KEYWORD_RADIUS, new PoisCallback() {
            @Override
            public void onPois(ArrayList<PoiItem> pois) {
                ArrayList<PoiItem> matched = new ArrayList<>();
                // A null keyword becomes "", and every string contains "", so an empty keyword
                // matches every POI whose title or snippet is non-null.
                String keyword = params.getKeyword() == null ? "" : params.getKeyword().trim();
                for (PoiItem item : pois) {
                    // The city filter applies only when both sides name a city, and the comparison
                    // is exact equality. A POI without a city name is always kept.
                    if (!TextUtils.isEmpty(params.getCity()) && !TextUtils.isEmpty(item.getCityName())
                            && !params.getCity().equals(item.getCityName())) {
                        continue;
                    }
                    if (contains(item.getTitle(), keyword) || contains(item.getSnippet(), keyword)) {
                        matched.add(item);
                    }
                }
                // Pages are zero-based, and a negative page counts as 0. With pageSize 20 and
                // pageNum 2, from is 40 and to is min(size, 60); if only 35 match, from is not
                // below to and an empty list is returned.
                int from = Math.max(0, params.getPageNum()) * params.getPageSize();
                int to = Math.min(matched.size(), from + params.getPageSize());
                listener.onPoiSearched(from < to ? new ArrayList<>(matched.subList(from, to)) : new ArrayList<PoiItem>());
            }
        }, listener);
    }

    /**
     * Null text never matches, and matching is case-sensitive substring search.
     */
    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    private void regeocode(Context context, LatLonPoint point, int radius, final PoisCallback callback,
                           final OnPoiSearchedListener listener) {
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                // Any code other than 1000, a null result or a missing address all produce the
                // same generic failure message.
                if (code != CODE_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                    listener.onNoResult("搜索失败，请稍后重试");
                    return;
                }
                List<PoiItem> pois = result.getRegeocodeAddress().getPois();
                // Copies into a fresh ArrayList, and null pois become an empty list. An empty list
                // reaches the caller as an empty result, not as onNoResult.
                callback.onPois(pois == null ? new ArrayList<PoiItem>() : new ArrayList<>(pois));
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        search.getFromLocationAsyn(new RegeocodeQuery(point, radius, GeocodeSearch.AMAP));
    }

    private interface PoisCallback {
        void onPois(ArrayList<PoiItem> pois);
    }

    public interface OnPoiSearchedListener {
        void onPoiSearched(ArrayList<PoiItem> poiItems);

        void onSuggestionCitySearched(List<SuggestionCity> cities);

        void onNoResult(String error);
    }
}
