/*
 * Static helpers for map screens built on the AMap SDK. They format distances as text, convert
 * between the map and search coordinate types and measure from the last known location. They also
 * render layouts into marker bitmaps, copy custom map style assets into the cache, test points
 * against polygons, compose POI addresses, and offer a few HTML text and package helpers. Distance
 * text comes from formatDistance, and distanceNumberText and distanceUnitText split it into number
 * and unit. The methods at the end forward to others under the names callers use.
 */
package com.android.applibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.android.applibrary.AppResources;
import com.android.applibrary.bean.LastLocation;
import com.android.applibrary.manager.LocationAndMapManager;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MapHelper {

    /**
     * Returns an empty string, never null, when the field is null or holds only whitespace;
     * otherwise returns the trimmed text.
     */
    public static String getTrimmedText(EditText editText) {
        String text = "";
        if (editText != null && editText.getText() != null
                && !editText.getText().toString().trim().equals("")) {
            text = editText.getText().toString().trim();
        }
        return text;
    }


    /**
     * Newlines become line-break tags first, because Html.fromHtml treats raw newlines as ordinary
     * whitespace. Returns null for null input.
     */
    public static Spanned htmlToSpanned(String htmlText) {

        if (htmlText == null) {
            return null;
        }
        htmlText = htmlText.replace("\n", "<br />");
        return Html.fromHtml(htmlText);

    }

    /**
     * Wraps the text in an HTML font element whose color attribute is the given value, inserted
     * without quotes, for later use with htmlToSpanned.
     */
    public static String colorText(String htmlText, String color) {
        StringBuffer sb = new StringBuffer();
        sb.append("<font color=").append(color).append(">")
                .append(htmlText).append("</font>");
        return sb.toString();
    }

    public static String lineBreakTag() {
        return "<br />";
    }

    /**
     * Returns n copies of the HTML non-breaking space entity; zero or negative n gives an empty
     * string.
     */
    public static String nonBreakingSpaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append("&nbsp;");
        }
        return sb.toString();
    }

    public static final String BLACK_COLOR_HEX = "#000000";
    public static final String GRAY_COLOR_HEX = "#808080";


    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;
    public static final int LEVEL_8 = 8;
    public static final int LEVEL_9 = 9;
    /**
     * Has the same value as LEVEL_9.
     */
    public static final int LEVEL_9_COPY = 9;
    public static final int LEVEL_10 = 10;
    public static final int LEVEL_11 = 11;

    /**
     * Turns meters into text. Above 10000 the kilometers are truncated to a whole number: 12345
     * gives 12km. From 1000 to 10000 one decimal is kept: 1234 gives 1.2km and exactly 10000 gives
     * 10.0km. From 101 to 999 the meters round down to a multiple of 50: 437 gives 400m. At 100 or
     * below they round down to a multiple of 10: 87 gives 80m and 5 gives 0m.
     */
    public static String formatDistance(int d) {
        String distance;
        if (d > 10000) {
            distance = (d / 1000) + "km";
        } else if (d >= 1000) {
            // DecimalFormat follows the default locale, so the decimal separator may be a comma.
            DecimalFormat df = new DecimalFormat("##0.0");
            String str = df.format(d / 1000.0f);
            distance = str + "km";
        } else {
            if (d > 100) {
                distance = (d / 50) * 50 + "m";
            } else {
                // Integer division truncates toward zero, so any value from -9 to 9 gives 0m.
                distance = (d / 10 * 10 == 0 ? 0 : d / 10 * 10) + "m";
            }
        }
        return distance;
    }
    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }





    /**
     * Copies the two fields between the map LatLng and the search-service LatLonPoint; a null
     * argument throws NullPointerException, as does a null point in toLatLng.
     */
    public static LatLonPoint toLatLonPoint(LatLng position) {
        double latitude = position.latitude;
        double longitude = position.longitude;
        LatLonPoint latLonPoint = new LatLonPoint(latitude,
                longitude);
        return latLonPoint;
    }

    public static LatLng toLatLng(LatLonPoint point) {
        double latitude = point.getLatitude();
        double longitude = point.getLongitude();
        LatLng latLng = new LatLng(latitude,
                longitude);
        return latLng;
    }

    /**
     * Converts in list order; a null list throws NullPointerException.
     */
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> restaurantUploadPoiIds) {
        ArrayList<LatLng> latlngList = new ArrayList<LatLng>();
        for (LatLonPoint point : restaurantUploadPoiIds) {
            latlngList.add(toLatLng(point));
        }
        return latlngList;
    }

    /**
     * A new formatter is built per call, so no formatter instance is shared between threads; the
     * output uses the default time zone.
     */
    public static String formatDateTime(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //初始化Formatter的转换格式。
        String hms = formatter.format(new Date(timeStamp));
        return hms;
    }

    /**
     * Straight-line meters from AMapUtils, truncated toward zero to an int.
     */
    public static int calculateDistance(LatLng latlng1, LatLng latlng2) {
        float distance = AMapUtils.calculateLineDistance(latlng1, latlng2);
        return (int) distance;
    }

    /**
     * Strips the unit from formatDistance, so 1234 gives 1.2 and 437 gives 400. km is tested first
     * because every km string also ends in m.
     */
    public static String distanceNumberText(int distance) {
        String str = formatDistance(distance);
        if (str.endsWith("km")) {
            str = str.substring(0, str.length() - "km".length());
        } else if (str.endsWith("m")) {
            str = str.substring(0, str.length() - "m".length());
        }
        return str;
    }

    /**
     * Takes whatever follows the number text, so 1234 yields km and 437 yields m; formatDistance
     * runs twice per call.
     */
    public static String distanceUnitText(int distance) {
        String distance_str = MapHelper.formatDistance(distance);
        int n = MapHelper.distanceNumberText(distance).length();
        return distance_str.substring(n, distance_str.length());
    }

    /**
     * Reads the last location without a null check, so a location must already be held;
     * distanceToLastLocationOrDefault returns 0 when there is none.
     */
    public static int distanceToLastLocation(LatLng target) {
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        double lastLat = lastLocation.getLastLat();
        double lastLng = lastLocation.getLastLon();
        LatLng lastlatlng = new LatLng(lastLat, lastLng);
        return calculateDistance(lastlatlng, target);
    }

    public static int distanceToLastLocationOrDefault(LatLng target) {
        LastLocation lastLocation = LocationAndMapManager.getInstance().getLastLocation();
        int distance;
        if (lastLocation == null) {
            distance = 0;
        } else {
            double lastLat = lastLocation.getLastLat();
            double lastLng = lastLocation.getLastLon();
            LatLng lastlatlng = new LatLng(lastLat, lastLng);
            distance = MapHelper.calculateDistance(lastlatlng, target);
        }
        return distance;
    }

    /**
     * Measures the inflated view with UNSPECIFIED specs so it takes its natural content size, lays
     * it out at that size and draws it into an ARGB_8888 bitmap. Layout must come before draw, or
     * the children have no positions. A view that measures zero in either dimension makes
     * Bitmap.createBitmap throw IllegalArgumentException.
     */
    public static Bitmap inflateToBitmap(Context context, int resource) {
        View view = View.inflate(context, resource, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        view.draw(canvas);

        return bitmap;
    }

    /**
     * Returns an empty string when the custom style flag is off or the copy fails. Otherwise it
     * copies the asset named by the style resource into the amp_style cache directory once and
     * returns the file's absolute path. An existing file is reused as it is, so a changed asset is
     * not copied again while the old file remains.
     */
    public static String getMapStylePath(Context context){

        String customStylePath4;
        boolean success = true;
        if(!context.getResources().getBoolean(AppResources.Bool.amap_custom_style)){
            customStylePath4 = "";
        }else {
            File styleFile = new File(ActivityUtils.getCacheDirPath(context,"amp_style")+"/"+context.getResources().getString(AppResources.StringRes.amap_custom_style_file_name));
            if(!styleFile.exists()){
                try {
                    styleFile.createNewFile();
                    FileUtils.writeFile(styleFile,context.getAssets().open(context.getResources().getString(AppResources.StringRes.amap_custom_style_file_name)));
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
            }
            customStylePath4 = success?styleFile.getAbsolutePath():"";
        }
        return customStylePath4;
    }

    /**
     * Same flow as getMapStylePath, using the night style file name for both the cache file and
     * the asset.
     */
    public static String getNightMapStylePath(Context context){

        String customStylePath4;
        boolean success = true;
        if(!context.getResources().getBoolean(AppResources.Bool.amap_custom_style)){
            customStylePath4 = "";
        }else {
            File styleFile = new File(ActivityUtils.getCacheDirPath(context,"amp_style")+"/"+context.getResources().getString(AppResources.StringRes.amap_custom_night_style_file_name));
            if(!styleFile.exists()){
                try {
                    styleFile.createNewFile();
                    FileUtils.writeFile(styleFile,context.getAssets().open(context.getResources().getString(AppResources.StringRes.amap_custom_night_style_file_name)));
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
            }
            customStylePath4 = success?styleFile.getAbsolutePath():"";
        }
        return customStylePath4;
    }

    /**
     * Scans getInstalledPackages in order for an exact package name match and stops at the first
     * hit.
     */
    public static boolean isPackageInstalled(Context context , String appPkg){
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        boolean value = false;
        for(int i=0;i<installedPackages.size();i++){
            PackageInfo packageInfo = installedPackages.get(i);
            if(packageInfo.packageName.equals(appPkg)){
                value = true;
                break;
            }
        }
        return value;
    }

    /**
     * Fades the marker from fully transparent to opaque over 300 ms at a constant rate.
     */
    public static void startFadeIn(Marker marker){

        Animation animation = new AlphaAnimation(0,1);
        marker.setAnimation(animation);
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        marker.startAnimation();

    }

    /**
     * Renders through inflateToBitmap, so the same zero-size rule applies.
     */
    public static BitmapDescriptor inflateToBitmapDescriptor(Context context, int resource){
        Bitmap bm = inflateToBitmap(context, resource);
        BitmapDescriptor bdescriptor = BitmapDescriptorFactory.fromBitmap(bm);
        return bdescriptor;
    }


    /**
     * 解析经纬度字符串，格式为：lng1,lat1,lng2,lat2 经纬度之间,隔开<br>
     */
    public static List<LatLng> parseCoordinates(List<String> coords) {

        // Entries alternate longitude then latitude, and a LatLng is added only when a latitude
        // completes a pair. Example: 116.3, 39.9, 121.4 gives one point at latitude 39.9 and
        // longitude 116.3, and the unpaired 121.4 is dropped. The first empty entry ends parsing
        // and returns the points so far; non-numeric text makes parseDouble throw
        // NumberFormatException.
        List<LatLng> latLngs = new ArrayList<>();

        if (coords == null || coords.isEmpty()) {
            return latLngs;
        }

        double lat, lng;
        lat = lng = 0;
        for (int i = 0; i < coords.size(); i++) {
            if (i % 2 == 0) {
                if (TextUtils.isEmpty(coords.get(i))) {
                    return latLngs;
                }
                //经度
                lng = Double.parseDouble(coords.get(i));
            } else {
                if (TextUtils.isEmpty(coords.get(i))) {
                    return latLngs;
                }
                //纬度
                lat = Double.parseDouble(coords.get(i));
                //上面已经取得经纬值
                latLngs.add(new LatLng(lat, lng));
            }
        }

        return latLngs;
    }

    /**
     * 判断点在多边形形内
     *
     * @param polygon 需要判断的多边形
     * @param p       需要判断的点
     * @return 结果
     */
    public static boolean isPointInArea(AMap aMap, List<LatLng> polygon, LatLng p) {

        // Adds the polygon to the map, hidden, only to use its contains test, then removes it, so
        // a live map is needed even though nothing is shown.
        PolygonOptions polygonOptions = new PolygonOptions();
        for (LatLng latLng:polygon) {
            polygonOptions.add(latLng);
        }
        polygonOptions.visible(false);
        Polygon polygon2 = aMap.addPolygon(polygonOptions);
        boolean contains = polygon2.contains(p);
        polygon2.remove();
        return contains;
    }

    /**
     * 判断点在多边形内
     *
     * @param polygon 多边形
     * @param p       点
     * @return 结果
     */
    public static boolean isPointInPolygon(Polygon polygon, LatLng p) {
        // A null polygon or point counts as outside.
        if (polygon == null || p == null) return false;
        return polygon.contains(p);
    }

    /**
     * Builds the address from getSnippet, getAdName and getCityName. With no snippet it gives
     * city, area and title, or just area and title when area equals city. With a snippet and both
     * names present it gives area plus snippet when the names match, city, area and title when the
     * area equals the snippet, and otherwise city, area and snippet. With a snippet but a missing
     * name it gives only the snippet. Example: city A, area B, title T and no snippet give ABT.
     */
    public static String buildPoiAddress(PoiItem poiItem) {
        String poiAddress = "";
        if (poiItem != null) {
            String provinceName = poiItem.getSnippet();
            String cityName = poiItem.getAdName();
            String cityName2 = poiItem.getCityName();
            if (CommonUtils.isEmptyOrNullString(provinceName)) {
                poiAddress = cityName2 + cityName + poiItem.getTitle();
                if (!CommonUtils.isEmptyOrNullString(cityName) &&
                        !CommonUtils.isEmptyOrNullString(cityName2) && cityName.equals(cityName2)) {
                    poiAddress = cityName + poiItem.getTitle();
                }
            } else if (!CommonUtils.isEmptyOrNullString(cityName) && !CommonUtils.isEmptyOrNullString(cityName2)) {
                if (cityName.equals(cityName2)) {
                    poiAddress = cityName + poiItem.getSnippet();
                } else if (cityName.equals(provinceName)) {
                    poiAddress = cityName2 + cityName + poiItem.getTitle();
                } else {
                    poiAddress = cityName2 + cityName + poiItem.getSnippet();
                }
            } else {
                poiAddress = provinceName;
            }
        }
        return poiAddress;
    }

    public static BitmapDescriptor inflateToMarkerIcon(Context context, int resource){
        View imageView = View.inflate(context, resource, null);
        Bitmap icon = ViewUtils.captureViewBitmap(imageView);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(icon);
        return bitmapDescriptor;
    }

    /**
     * Inflates the fixed single-icon marker layout and sets rId on its iv_marker image before
     * capturing it.
     */
    public static BitmapDescriptor createIconMarker(Context context, int rId){
        View imageView = View.inflate(context, AppResources.Layout.map_only_icon_marker, null);
        ((ImageView)imageView.findViewById(AppResources.IdRes.iv_marker)).setImageResource(rId);
        Bitmap icon = ViewUtils.captureViewBitmap(imageView);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(icon);
        return bitmapDescriptor;
    }

    // 以下为调用方使用的名称，与上面同参数的方法相同

    public static int distanceToCurrentLocation(LatLng target) {
        // Uses the last stored location, not a fresh fix.
        return distanceToLastLocation(target);
    }

    public static String getDistanceUnit(int distance) {
        return distanceUnitText(distance);
    }

    public static void setupMarker(Marker marker) {
        startFadeIn(marker);
    }
}
