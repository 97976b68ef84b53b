/*
 * Describes one point on the station map, which is either a rail station, identified by a rail id,
 * or a single roadside car, identified by a car id. The rail id wins when both are set:
 * isCarStation, getCarNumber and getCarUniqueId all check it first. Yes/no codes count only when
 * they equal their expected value, so null reads as false, and getWalkingDistance never returns an
 * empty string.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class CarStation implements Serializable {
    private String p1;//铁路站id
    private String p2;//汽车id
    private String p3;//网点位置, 经度
    private String p4;//网点位置，纬度
    private int distance;//距离
    private int partInfoNumberViewWidth = 0;//用于设置ActCarsView车牌号和day,tip的间距
    private String p5; //车辆数
    private String p6;//1 阿尔法，2企业
    private String isLimit;//用车是否受限 1 受限 0 不受限
    private String p7;//1是活动 0不是活动
    private String walkingDistance = "-1";//步行距离
    private String p8;//0-非24小时营业网点，1-24小时营业网点
    private String p9;//是否在营业时间内，0-不在营业时间内,1-在营业时间内
    private String address;
    private String p10;//营业时间

    public String getRaildId() {
        return p1;
    }

    public String getCarId() {
        return p2;
    }

    public String getLongitude() {
        return p3;
    }

    public void setLongitude(String p3) {
        this.p3 = p3;
    }

    public String getLatitude() {
        return p4;
    }

    public void setLatitude(String p4) {
        this.p4 = p4;
    }

    public int getCarNumber() {
        // A rail station returns its parsed car count, a roadside car returns 1, and anything else
        // returns 0; Integer.parseInt throws NumberFormatException if the count is not numeric.
        // Example: a rail id with count "4" gives 4, and a rail id with no count gives 0.
        if (isRailStation() && !CommonUtils.isEmptyOrNullString(p5))
            return Integer.parseInt(p5);
        if (isCarStation()) return 1;
        return 0;
    }

    public boolean isArcfoxCar() {
        // Reads the same type code as isCompanyCar, so "1" and "2" exclude each other; any other
        // code makes both false.
        return !CommonUtils.isEmptyOrNullString(p6) && "1".equals(p6);
    }

    public boolean isCompanyCar() {
        return !CommonUtils.isEmptyOrNullString(p6) && "2".equals(p6);
    }

    public boolean isActivityCar() {
        return !CommonUtils.isEmptyOrNullString(p7) && "1".equals(p7);
    }

    /**
     * 获取车辆唯一id
     */
    public String getCarUniqueId() {
        // Rail id takes precedence over car id. Example: rail id "12" gives "8520_railid_12_0258",
        // car id "7" alone gives "8520_carid_7_0258", and with neither the middle part is empty.
        String carUniqueId = "8520" + "_" + (CommonUtils.isEmptyOrNullString(p1) ? (CommonUtils.isEmptyOrNullString(p2) ? "" : "carid_" + p2) : "railid_" + p1) + "_" + "0258";
        return carUniqueId;
    }

    /**
     * 用于设置ActCarsView车牌号和day,tip的间距
     */
    public void setPartInfoNumberViewWidth(int partInfoNumberViewWidth) {
        this.partInfoNumberViewWidth = partInfoNumberViewWidth;
    }

    public int getPartInfoNumberViewWidth() {
        return partInfoNumberViewWidth;
    }


    /**
     * 租车是否受限
     */
    public boolean isLimit() {
        // Only "1" returns true; "0", null and other codes all return false.
        boolean isLimit = false;
        if ("1".equals(this.isLimit)) {
            isLimit = true;
        } else if ("0".equals(this.isLimit)) {
            isLimit = false;
        }
        return isLimit;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public String getWalkingDistance() {
        // Null or empty is replaced by "-1" and stored, so every later read also sees "-1".
        if (TextUtils.isEmpty(walkingDistance)) {
            walkingDistance = "-1";
        }
        return walkingDistance;
    }

    public void setWalkingDistance(String walkingDistance) {
        this.walkingDistance = walkingDistance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 判断网点是否为铁路站
     */
    public boolean isRailStation() {
        return !CommonUtils.isEmptyOrNullString(this.getRaildId());
    }

    /**
     * 判断网点是否为路边车
     */
    public boolean isCarStation() {
        // A point that has both ids is treated as a rail station, not a roadside car.
        return !isRailStation() && !CommonUtils.isEmptyOrNullString(this.getCarId());
    }

    public void setRaildId(String p1) {
        this.p1 = p1;
    }

    public void setCarId(String p2) {
        this.p2 = p2;
    }

    public void setIsOpen24Hours(String p8) {
        this.p8 = p8;
    }

    public boolean isOpen24Hours(){
        return !CommonUtils.isEmptyOrNullString(p8)&&"1".equals(p8);
    }

    public boolean isInOpeningTimes(){
        return !CommonUtils.isEmptyOrNullString(p9)&&"1".equals(p9);
    }

    public void setIsInOpeningTimes(String p9) {
        this.p9 = p9;
    }

    public String getOpenTimeSpan() {
        return p10;
    }

    public void setOpenTimeSpan(String p10) {
        this.p10 = p10;
    }
}
