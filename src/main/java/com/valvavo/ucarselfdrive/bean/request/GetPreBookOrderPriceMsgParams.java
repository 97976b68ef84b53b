/*
 * Collects what the prebook order price query needs: the order and car type, the rental period,
 * city, coupon choices, the optional send-car and take-car services with their locations,
 * fixed-price and rail ids, and a price. Fields are public, and setters store values as given. The
 * getters for city, coupon, car type and the two times return the raw field, which may be null.
 * Every other getter replaces a null or empty value with "" and writes that back, so later direct
 * field reads also see "".
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

/**
 * 预约订单价格请求参数
 */

public class GetPreBookOrderPriceMsgParams extends BaseRequestParams {
    //订单编号
    public String orderId;
    //用车类型id
    public String carTypeId;
    //用车开始时间
    public String beginTime;
    //用车结束时间
    public String endTime;
    //  城市id
    public String cityOperatorId;
    // 优惠券id
    public String couponId;
    // 是否自动选择优惠
    public String autoSelect;
    // 送车服务
    public String sendCarService;
    /**
     * GPS value and place name for the send-car service. Both read back as "" through their
     * getters when unset.
     */
    public String sendCarServiceGps;
    public String sendCarServiceGpsName;
    /**
     * Take-car counterpart of sendCarService, with its own GPS value and place name in the next
     * two fields.
     */
    public String takeCarService;
    public String takeCarServiceGps;
    public String takeCarServiceGpsName;
    /**
     * fixedPriceId, railId, price and endRailId all read back as "" when unset.
     */
    public String fixedPriceId;
    public String railId;
    public String price;
    public String endRailId;
    /**
     * 订单优惠序号
     */
    public String orderDiscountIndex;

    /**
     * Returned as stored, so an unset city id is null here, while orderId below would come back as
     * "".
     */
    public String getCityOperatorId() {
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    /**
     * No default, so a cleared coupon reads back as null.
     */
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

    /**
     * Reading normalizes the field: setOrderDiscountIndex(null) followed by this call yields ""
     * and leaves "" in the field.
     */
    public String getOrderDiscountIndex() {
        orderDiscountIndex = CommonUtils.isEmptyOrNullString(orderDiscountIndex) ? "" : orderDiscountIndex;
        return orderDiscountIndex;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex){
        this.orderDiscountIndex = orderDiscountIndex;
    }

    /**
     * Only null or empty is mapped to "". Any other text is passed through without checking its
     * value.
     */
    public String getAutoSelect() {
        autoSelect = CommonUtils.isEmptyOrNullString(autoSelect) ? "" : autoSelect;
        return autoSelect;
    }

    public void setAutoSelect(String autoSelect) {
        this.autoSelect = autoSelect;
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

    public void setTakeCarServiceGps(String takeCarServiceGps){
        this.takeCarServiceGps = takeCarServiceGps;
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

    public String getOrderId() {
        orderId = CommonUtils.isEmptyOrNullString(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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
     * price stays a string, and nothing here parses or validates it.
     */
    public String getPrice() {
        price = CommonUtils.isEmptyOrNullString(price) ? "" : price;
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEndRailId() {
        endRailId = CommonUtils.isEmptyOrNullString(endRailId) ? "" : endRailId;
        return endRailId;
    }

    public void setEndRailId(String endRailId) {
        this.endRailId = endRailId;
    }
}
