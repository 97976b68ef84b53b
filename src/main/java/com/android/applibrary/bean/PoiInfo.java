/*
 * Holds a point of interest, with id, source type, title, address, coordinates and favourite
 * state, and converts AMap search PoiItem results into it. The static converters copy one item or
 * a whole list, and getLatLng turns the stored coordinates back into an AMap LatLng for map use.
 */
package com.android.applibrary.bean;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * 兴趣点信息
 *
 */
public class PoiInfo {
    public String poiId;
    public int poiType; // 1:高德poi
    public String poiTitle;
    public String poiAddress;
    public double poiLat;
    public double poiLon;
    public int poiFavorite; // 0 : 未收藏 1:收藏

    /**
     * The no-argument constructor leaves strings null and numbers at 0.
     */
    public PoiInfo() {
    }

    public PoiInfo(String poiId, int poiType, String poiTitle,
                   String poiAddress, double poiLat, double poiLon, int poiFavorite) {
        super();
        this.poiId = poiId;
        this.poiType = poiType;
        this.poiTitle = poiTitle;
        this.poiAddress = poiAddress;
        this.poiLat = poiLat;
        this.poiLon = poiLon;
        this.poiFavorite = poiFavorite;
    }

    /**
     * 高德poi转换
     */
    public static PoiInfo transPoiInfo(PoiItem poiItem) {
        // Title and snippet become title and address, latitude and longitude come from the item's
        // LatLonPoint, and the item is marked as not a favourite.
        PoiInfo poiInfo = new PoiInfo(poiItem.getPoiId(), 1, //
                poiItem.getTitle(), poiItem.getSnippet(), //
                poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), 0);

        return poiInfo;
    }

    /**
     * 高德poi列表转换
     */
    public static ArrayList<PoiInfo> transPoisInfo(
            ArrayList<PoiItem> poiItems) {
        ArrayList<PoiInfo> poiInfos = new ArrayList<PoiInfo>();
        // Keeps list order; a null list throws NullPointerException in the for-each loop, and an
        // empty list gives an empty result.
        for (PoiItem poiItem : poiItems) {
            poiInfos.add(transPoiInfo(poiItem));
        }
        return poiInfos;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getPoiTitle() {
        return poiTitle;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLon() {
        return poiLon;
    }

    public int getPoiFavorite() {
        return poiFavorite;
    }

    public void setPoiTitle(String poiTitle) {
        this.poiTitle = poiTitle;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public void setPoiLon(double poiLon) {
        this.poiLon = poiLon;
    }

    public void setPoiFavorite(int poiFavorite) {
        this.poiFavorite = poiFavorite;
    }

    public int getPoiType() {
        return poiType;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public LatLng getLatLng() {
        // A new LatLng is built on each call, so changes made through setPoiLat or setPoiLon
        // appear in the next result.
        return new LatLng(poiLat, poiLon);
    }
}
