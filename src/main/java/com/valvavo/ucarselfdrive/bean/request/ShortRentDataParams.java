/*
 * Gathers the choices behind a short-rent booking into one Serializable object: city operator,
 * coupon, car type, time window, discount index, chosen car, node and activity, and the delivery
 * and pickup service details. The first five getters return their field untouched and can yield
 * null. Every getter from getOrderDiscountIndex on runs its field through
 * CommonUtils.isEmptyOrNullString, and when that returns true it stores and returns "". Setters
 * never normalise, and code that reads the public fields directly sees whatever was last set, not
 * the "" a getter would give.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class ShortRentDataParams implements Serializable
{
    public String cityOperatorId;
    public String couponId;
    public String carTypeId;
    /**
     * beginTime and endTime are kept as plain text; nothing in this class parses them or checks
     * that the begin time comes before the end time.
     */
    public String beginTime;
    public String endTime;
    public String orderDiscountIndex;
    public String autoSelect;
    public String choseCarName;
    public String choseNodeName;
    public String limitKm;
    public String choseActivityId;
    public String cityName;
    public String choseNodeId;
    /**
     * The send and take groups mirror each other field for field, and each field has its own
     * getter with the same empty-to-"" rule, so a change to one side's handling has to be made on
     * the other side too.
     */
    public String sendCarService;
    public String takeCarService;
    public String sendCarServiceGps;
    public String takeCarServiceGps;
    public String sendCarServicePlace;
    public String takeCarServicePlace;
    public String sendCarServiceGpsName;
    public String takeCarServiceGpsName;
    public String endRailName;
    public String endRailId;

    /**
     * Returns the stored value as is; unlike the getters from getOrderDiscountIndex on, this one
     * returns null when nothing was set.
     */
    public String getCityOperatorId() {
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOrderDiscountIndex() {
        // Worked case: after setOrderDiscountIndex(null), if the check returns true for null, this
        // call sets the field to "", and it and later calls return "" until a new value is set; a
        // value such as "2" that the check does not flag passes through unchanged.
        orderDiscountIndex = CommonUtils.isEmptyOrNullString(orderDiscountIndex) ? "" : orderDiscountIndex;
        return orderDiscountIndex;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex) {
        this.orderDiscountIndex = orderDiscountIndex;
    }

    public String getAutoSelect() {
        autoSelect = CommonUtils.isEmptyOrNullString(autoSelect) ? "" : autoSelect;
        return autoSelect;
    }

    public void setAutoSelect(String autoSelect) {
        this.autoSelect = autoSelect;
    }

    public String getChoseCarName() {
        choseCarName = CommonUtils.isEmptyOrNullString(choseCarName) ? "" : choseCarName;
        return choseCarName;
    }

    public void setChoseCarName(String choseCarName) {
        this.choseCarName = choseCarName;
    }

    public String getChoseNodeName() {
        choseNodeName = CommonUtils.isEmptyOrNullString(choseNodeName) ? "" : choseNodeName;
        return choseNodeName;
    }

    public void setChoseNodeName(String choseNodeName) {
        this.choseNodeName = choseNodeName;
    }

    /**
     * limitKm is kept as text with no numeric parsing, so this getter only ever returns the stored
     * text or "".
     */
    public String getLimitKm() {
        limitKm = CommonUtils.isEmptyOrNullString(limitKm) ? "" : limitKm;
        return limitKm;
    }

    public void setLimitKm(String limitKm) {
        this.limitKm = limitKm;
    }

    public String getChoseActivityId() {
        choseActivityId = CommonUtils.isEmptyOrNullString(choseActivityId) ? "" : choseActivityId;
        return choseActivityId;
    }

    public void setChoseActivityId(String choseActivityId) {
        this.choseActivityId = choseActivityId;
    }

    public String getCityName() {
        cityName = CommonUtils.isEmptyOrNullString(cityName) ? "" : cityName;
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getChoseNodeId() {
        choseNodeId = CommonUtils.isEmptyOrNullString(choseNodeId) ? "" : choseNodeId;
        return choseNodeId;
    }

    public void setChoseNodeId(String choseNodeId) {
        this.choseNodeId = choseNodeId;
    }

    public String getSendCarService() {
        sendCarService = CommonUtils.isEmptyOrNullString(sendCarService) ? "" : sendCarService;
        return sendCarService;
    }

    public void setSendCarService(String sendCarService) {
        this.sendCarService = sendCarService;
    }

    public String getTakeCarService() {
        takeCarService = CommonUtils.isEmptyOrNullString(takeCarService) ? "" : takeCarService;
        return takeCarService;
    }

    public void setTakeCarService(String takeCarService) {
        this.takeCarService = takeCarService;
    }

    public String getSendCarServiceGps() {
        sendCarServiceGps = CommonUtils.isEmptyOrNullString(sendCarServiceGps) ? "" : sendCarServiceGps;
        return sendCarServiceGps;
    }

    public void setSendCarServiceGps(String sendCarServiceGps) {
        this.sendCarServiceGps = sendCarServiceGps;
    }

    public String getTakeCarServiceGps() {
        takeCarServiceGps = CommonUtils.isEmptyOrNullString(takeCarServiceGps) ? "" : takeCarServiceGps;
        return takeCarServiceGps;
    }

    public void setTakeCarServiceGps(String takeCarServiceGps) {
        this.takeCarServiceGps = takeCarServiceGps;
    }

    /**
     * endRailName and endRailId are normalised independently; the class does not require the two
     * to be set together, so one can read back as "" while the other holds a value.
     */
    public String getEndRailName() {
        endRailName = CommonUtils.isEmptyOrNullString(endRailName) ? "" : endRailName;
        return endRailName;
    }

    public void setEndRailName(String endRailName) {
        this.endRailName = endRailName;
    }

    public String getEndRailId() {
        endRailId = CommonUtils.isEmptyOrNullString(endRailId) ? "" : endRailId;
        return endRailId;
    }

    public void setEndRailId(String endRailId) {
        this.endRailId = endRailId;
    }

    public String getSendCarServicePlace() {
        sendCarServicePlace = CommonUtils.isEmptyOrNullString(sendCarServicePlace) ? "" : sendCarServicePlace;
        return sendCarServicePlace;
    }

    public void setSendCarServicePlace(String sendCarServicePlace) {
        this.sendCarServicePlace = sendCarServicePlace;
    }

    public String getTakeCarServicePlace() {
        takeCarServicePlace = CommonUtils.isEmptyOrNullString(takeCarServicePlace) ? "" : takeCarServicePlace;
        return takeCarServicePlace;
    }

    public void setTakeCarServicePlace(String takeCarServicePlace) {
        this.takeCarServicePlace = takeCarServicePlace;
    }

    /**
     * Like the other service getters, this assigns before returning, so serialising the object
     * after these getters have run writes "" rather than the earlier value for any field the check
     * flagged.
     */
    public String getSendCarServiceGpsName() {
        sendCarServiceGpsName = CommonUtils.isEmptyOrNullString(sendCarServiceGpsName) ? "" : sendCarServiceGpsName;
        return sendCarServiceGpsName;
    }

    public void setSendCarServiceGpsName(String sendCarServiceGpsName) {
        this.sendCarServiceGpsName = sendCarServiceGpsName;
    }

    public String getTakeCarServiceGpsName() {
        takeCarServiceGpsName = CommonUtils.isEmptyOrNullString(takeCarServiceGpsName) ? "" : takeCarServiceGpsName;
        return takeCarServiceGpsName;
    }

    public void setTakeCarServiceGpsName(String takeCarServiceGpsName) {
        this.takeCarServiceGpsName = takeCarServiceGpsName;
    }
}
