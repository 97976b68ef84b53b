/*
 * Holds a long-rent draft with the same lease, car type, start time, pick-up, return and
 * send/take-car service fields as LongRentParams. It drops coupon, VIP, price, pay type and relet
 * order number, and adds endRailName. Unlike the request classes it does not extend
 * BaseRequestParams; it implements Serializable, so its String fields can go through Java
 * serialization. Each getter swaps a value flagged by CommonUtils.isEmptyOrNullString for "" and
 * stores it back, while setters store their argument unchanged, null included.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class LongRentTempParams implements Serializable {
    public String cityOperatorId;
    public String months;//租期的月数
    public String carTypeId;//车型ID
    public String beginTime;//起始时间
    public String railId;
    public String choseNodeName;//选择节点名称
    public String endRailId;//选中的还车网点Id
    public String sendCarService;//选中取车服务，0未选中，1选中
    public String sendCarServiceGps;//取车地址gps，格式为：经度,纬度
    public String sendCarServicePlace;//选中取车服务所填写的地址
    public String takeCarService;//选中还车服务：0未选中，1选中
    public String takeCarServiceGps;//还车地址Gps，格式为：经度,纬度
    public String takeCarServicePlace;//选中还车服务所填写的地址
    public String sendCarServiceGpsName;//取车地址
    public String takeCarServiceGpsName;//还车地址
    /**
     * A return-point name kept next to endRailId. The two are set independently, so nothing here
     * keeps them matching.
     */
    public String endRailName;

    /**
     * Reading through a getter mutates the object. After such a read, a serialized copy carries ""
     * instead of null for this field.
     */
    public String getCityOperatorId() {
        cityOperatorId = CommonUtils.isEmptyOrNullString(cityOperatorId) ? "" : cityOperatorId;
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    /**
     * months is text. An unset value comes back as "", which a numeric parse would reject.
     */
    public String getMonths() {

        months = CommonUtils.isEmptyOrNullString(months) ? "" : months;
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getCarTypeId() {
        carTypeId = CommonUtils.isEmptyOrNullString(carTypeId) ? "" : carTypeId;
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    /**
     * beginTime is returned as stored once it passes the check. No date format is enforced.
     */
    public String getBeginTime() {

        beginTime = CommonUtils.isEmptyOrNullString(beginTime) ? "" : beginTime;
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getRailId() {
        railId = CommonUtils.isEmptyOrNullString(railId) ? "" : railId;
        return railId;
    }

    public void setRailId(String railId) {
        this.railId = railId;
    }

    public String getChoseNodeName() {
        choseNodeName = CommonUtils.isEmptyOrNullString(choseNodeName) ? "" : choseNodeName;
        return choseNodeName;
    }

    public void setChoseNodeName(String choseNodeName) {
        this.choseNodeName = choseNodeName;
    }

    /**
     * Here "" means unset, which is distinct from "0" (not selected, per the field comment).
     */
    public String getSendCarService() {
        sendCarService = CommonUtils.isEmptyOrNullString(sendCarService) ? "" : sendCarService;
        return sendCarService;
    }

    public void setSendCarService(String sendCarService) {
        this.sendCarService = sendCarService;
    }

    /**
     * Expected as "longitude,latitude" per the field comment, e.g. "116.4,39.9". The getter
     * neither splits nor validates it.
     */
    public String getSendCarServiceGps() {
        sendCarServiceGps = CommonUtils.isEmptyOrNullString(sendCarServiceGps) ? "" : sendCarServiceGps;
        return sendCarServiceGps;
    }

    public void setSendCarServiceGps(String sendCarServiceGps) {
        this.sendCarServiceGps = sendCarServiceGps;
    }

    public String getSendCarServicePlace() {
        sendCarServicePlace = CommonUtils.isEmptyOrNullString(sendCarServicePlace) ? "" : sendCarServicePlace;
        return sendCarServicePlace;
    }

    public void setSendCarServicePlace(String sendCarServicePlace) {
        this.sendCarServicePlace = sendCarServicePlace;
    }

    public String getTakeCarService() {
        takeCarService = CommonUtils.isEmptyOrNullString(takeCarService) ? "" : takeCarService;
        return takeCarService;
    }

    public void setTakeCarService(String takeCarService) {
        this.takeCarService = takeCarService;
    }

    public String getTakeCarServiceGps() {
        takeCarServiceGps = CommonUtils.isEmptyOrNullString(takeCarServiceGps) ? "" : takeCarServiceGps;
        return takeCarServiceGps;
    }

    public void setTakeCarServiceGps(String takeCarServiceGps) {
        this.takeCarServiceGps = takeCarServiceGps;
    }

    public String getTakeCarServicePlace() {
        takeCarServicePlace = CommonUtils.isEmptyOrNullString(takeCarServicePlace) ? "" : takeCarServicePlace;
        return takeCarServicePlace;
    }

    public void setTakeCarServicePlace(String takeCarServicePlace) {
        this.takeCarServicePlace = takeCarServicePlace;
    }

    /**
     * Normalizes like the other getters. This field has no counterpart in LongRentParams.
     */
    public String getEndRailName() {
        endRailName = CommonUtils.isEmptyOrNullString(endRailName) ? "" : endRailName;
        return endRailName;
    }

    public void setEndRailName(String endRailName) {
        this.endRailName = endRailName;
    }


    /**
     * endRailId and endRailName are normalized separately, so one can read "" while the other
     * holds a value.
     */
    public String getEndRailId() {
        endRailId = CommonUtils.isEmptyOrNullString(endRailId) ? "" : endRailId;
        return endRailId;
    }

    public void setEndRailId(String endRailId) {
        this.endRailId = endRailId;
    }

    public String getSendCarServiceGpsName() {
        sendCarServiceGpsName = CommonUtils.isEmptyOrNullString(sendCarServiceGpsName) ? "" : sendCarServiceGpsName;
        return sendCarServiceGpsName;
    }

    public void setSendCarServiceGpsName(String sendCarServiceGpsName) {
        this.sendCarServiceGpsName = sendCarServiceGpsName;
    }

    /**
     * The address name reads as "" when unset, never null.
     */
    public String getTakeCarServiceGpsName() {
        takeCarServiceGpsName = CommonUtils.isEmptyOrNullString(takeCarServiceGpsName) ? "" : takeCarServiceGpsName;
        return takeCarServiceGpsName;
    }

    public void setTakeCarServiceGpsName(String takeCarServiceGpsName) {
        this.takeCarServiceGpsName = takeCarServiceGpsName;
    }
}
