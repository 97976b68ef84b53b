/*
 * Holds city operator, coupon, car type and time window, plus discount index, fixed price id, rail
 * id, price and the delivery and pickup service fields, as request parameters on top of
 * BaseRequestParams. It shares most fields with ShortRentDataParams, adds fixedPriceId, railId and
 * price, and leaves out the chosen car, node, activity, limit and city-name fields. The first five
 * getters return their field as stored, possibly null. The rest replace a value flagged by
 * CommonUtils.isEmptyOrNullString with "" and store it back. Setters store exactly what they
 * receive.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class TestDriveDataJudgeParams extends BaseRequestParams
{
    /**
     * The five fields from cityOperatorId to endTime have no normalising getter, so a caller that
     * needs non-null values for them has to set them itself.
     */
    public String cityOperatorId;
    public String couponId;
    public String carTypeId;
    public String beginTime;
    public String endTime;
    public String orderDiscountIndex;
    /**
     * fixedPriceId, railId and price are declared with the core fields, but their accessors sit at
     * the end of the class, and they follow the same "" rule as the service getters.
     */
    public String fixedPriceId;
    public String railId;
    public String price;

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
     * Returns the field as stored, so an instance whose cityOperatorId was never set yields null
     * here.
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
        // Worked case: with orderDiscountIndex left null and the check returning true for it, the
        // first call sets the field to "" and returns it; a value the check does not flag, such as
        // "1", comes back unchanged.
        orderDiscountIndex = CommonUtils.isEmptyOrNullString(orderDiscountIndex) ? "" : orderDiscountIndex;
        return orderDiscountIndex;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex) {
        this.orderDiscountIndex = orderDiscountIndex;
    }

    /**
     * The result is written back to the field, so after this call a direct read of sendCarService
     * matches what the getter returned.
     */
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

    public String getEndRailName() {
        endRailName = CommonUtils.isEmptyOrNullString(endRailName) ? "" : endRailName;
        return endRailName;
    }

    public void setEndRailName(String endRailName) {
        this.endRailName = endRailName;
    }

    /**
     * endRailId and endRailName are normalised separately and nothing ties one to the other, so
     * one can be "" while the other is set.
     */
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

    public String getFixedPriceId() {
        fixedPriceId = CommonUtils.isEmptyOrNullString(fixedPriceId) ? "" : fixedPriceId;
        return fixedPriceId;
    }

    public void setFixedPriceId(String fixedPriceId) {
        this.fixedPriceId = fixedPriceId;
    }

    public String getRailId() {
        railId = CommonUtils.isEmptyOrNullString(railId) ? "" : railId;
        return railId;
    }

    public void setRailId(String railId) {
        this.railId = railId;
    }

    /**
     * price is kept as text and never parsed here; the getter yields either the stored text or "",
     * so this class enforces no numeric value or range.
     */
    public String getPrice() {
        price = CommonUtils.isEmptyOrNullString(price) ? "" : price;
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
