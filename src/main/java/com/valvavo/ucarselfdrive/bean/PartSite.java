/*
 * Models a map outlet: address, coordinates, parking-space counts, opening flags and return-car
 * area. It also stores two layout values, partInfoNumberViewWidth and partAnchorX, alongside that
 * data. Flag-like fields are strings compared against fixed codes, so null or unknown values make
 * the predicates false. getStationArea derives the return area from the comma-separated
 * returnCarArea on each call, and updataInfo refreshes part of the fields from a newer instance of
 * the same site.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PartSite implements Serializable {
    private String railAddress;
    private String drivingDistance;
    /**
     * Layout values stored with the site data; the width starts at 0 and the anchor at 0.5f until
     * a setter runs.
     */
    private int partInfoNumberViewWidth = 0;
    private float partAnchorX = 0.5f;
    private String longitude;
    private String latitude;
    private String name;
    private int distance = 0;

    private String railGps;
    private String returnCarArea;

    private String id;//网点ID
    private String status;
    private String parkingSpaceNum;//停车位
    private String parkingSpaceInUseNum;//在用车位
    private String parkingSpaceSurplusNum;//剩余车位

    private boolean canUse;

    /**
     * Defaults to "0", for which isLimit and isPublic both return false; "2" marks a limited site
     * and "3" a public one.
     */
    private String type = "0";

    private String p8;//是否24小时营业
    private String p9;//是否在营业时间内

    private String showType;
    private StationArea stationArea;

    private String p10;//营业时间段


    public String getRailAddress() {
        return railAddress;
    }

    public void setRailAddress(String railAddress) {
        this.railAddress = railAddress;
    }

    public String getDrivingDistance() {
        return drivingDistance;
    }

    public void setDrivingDistance(String drivingDistance) {
        this.drivingDistance = drivingDistance;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getRailGps() {
        return railGps;
    }

    public void setRailGps(String railGps) {
        this.railGps = railGps;
    }

    public String getReturnCarArea() {
        return returnCarArea;
    }

    public StationArea getStationArea() {
        // Builds a new StationArea on every call from returnCarArea instead of returning a stored
        // one. For example, "a,b,c" becomes a three-element list, while for null or empty input
        // setReturncararea is not called.
        StationArea stationArea = new StationArea();
        ArrayList<String> arrayList = new ArrayList<String>();
        if (!TextUtils.isEmpty(returnCarArea)) {
            // String.split drops trailing empty parts, so "a,b," yields two entries, but a leading
            // comma keeps an empty first entry.
            String[] pArrayStrings = returnCarArea.split(",");
            for (String temp : pArrayStrings) {
                arrayList.add(temp);
            }
            stationArea.setReturncararea(arrayList);
        }
        return stationArea;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getParkingSpaceNum() {
        return parkingSpaceNum;
    }

    public void setParkingSpaceNum(String parkingSpaceNum) {
        this.parkingSpaceNum = parkingSpaceNum;
    }

    public String getParkingSpaceInUseNum() {
        return parkingSpaceInUseNum;
    }

    public void setParkingSpaceInUseNum(String parkingSpaceInUseNum) {
        this.parkingSpaceInUseNum = parkingSpaceInUseNum;
    }

    public void setReturnCarArea(String returnCarArea) {
        this.returnCarArea = returnCarArea;
    }

    public void setStationArea(StationArea stationArea) {
        this.stationArea = stationArea;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public int getPartInfoNumberViewWidth() {
        return partInfoNumberViewWidth;
    }

    public float getPartAnchorX() {
        return partAnchorX;
    }

    public void setPartAnchorX(float partAnchorX) {
        this.partAnchorX = partAnchorX;
    }

    public void setPartInfoNumberViewWidth(int partInfoNumberViewWidth) {
        this.partInfoNumberViewWidth = partInfoNumberViewWidth;
    }

    public void updataInfo(PartSite siteSeed) {
        // Copies status, availability, name, coordinates, the three parking counts and
        // returnCarArea from siteSeed. Id, address, railGps, both distances, type, the opening
        // fields and the layout values keep their current values. A null siteSeed throws
        // NullPointerException.
        this.status = siteSeed.getStatus();
        this.canUse = siteSeed.isCanUse();
        this.name = siteSeed.getName();
        this.longitude = siteSeed.getLongitude();
        this.latitude = siteSeed.getLatitude();
        this.parkingSpaceInUseNum = siteSeed.getParkingSpaceInUseNum();
        this.parkingSpaceSurplusNum = siteSeed.getParkingSpaceSurplusNum();
        this.parkingSpaceNum = siteSeed.getParkingSpaceNum();
        this.returnCarArea = siteSeed.getReturnCarArea();

    }

    public String getParkingSpaceSurplusNum() {
        return parkingSpaceSurplusNum;
    }

    public void setParkingSpaceSurplusNum(String parkingSpaceSurplusNum) {
        this.parkingSpaceSurplusNum = parkingSpaceSurplusNum;
    }

    public boolean isLimit() {
        // The "1" branch returns the same value as the fallback, so only "2" gives true.
        if ("2".equals(this.type)) return true;
        if ("1".equals(this.type)) return false;
        return false;
    }

    public boolean isPublic() {
        return "3".equals(type) ? true : false;
    }

    /**
     * setIsOpen24Hours and setOpen24Hours both write p8, so either one sets the flag that
     * isOpen24Hours reads.
     */
    public void setIsOpen24Hours(String open24Hours) {
        this.p8 = open24Hours;
    }

    public boolean isOpen24Hours() {
        // Only the exact value "1" counts as open all day; null, empty or any other value gives
        // false. isInOpeningTimes applies the same rule to p9.
        return CommonUtils.isEmptyOrNullString(this.p8) ? false : ("1".equals(this.p8) ? true : false);
    }

    public void setOpen24Hours(String open24Hours) {
        this.p8 = open24Hours;
    }

    public boolean isInOpeningTimes() {
        return CommonUtils.isEmptyOrNullString(this.p9) ? false : ("1".equals(this.p9) ? true : false);
    }

    public void setIsInOpeningTimes(String inOpeningTimes) {
        this.p9 = inOpeningTimes;
    }

    public String getOpenTimeSpan() {
        return p10;
    }

    public void setOpenTimeSpan(String openTimeSpan) {
        this.p10 = openTimeSpan;
    }
}
