/*
 * Holds the parameters of a pre-booking request: car type, rail, price, coupon, booking start and
 * end times, a discount flag, return point, send/take-car service choices with GPS and address
 * text, an order ID and an end time. The getters fall into two groups. Those for cityOperatorId,
 * carTypeId, railId, price, couponId, prebookTimeBegin and prebookTimeEnd return the field as set,
 * null included. Every getter from orderDiscountIndex onward replaces a value flagged by
 * CommonUtils.isEmptyOrNullString with "" and writes it back. To keep null out of the first group,
 * a caller must set those fields.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class PreBookOrderParams extends BaseRequestParams {

    public String cityOperatorId;

    public String carTypeId;//车型Id
    public String railId;
    public String price;//费用
    public String couponId;//优惠券
    public String prebookTimeBegin;//预定开始时间
    public String prebookTimeEnd;//预定结束时间

    public String orderDiscountIndex;//用户打折标识
    public String endRailId;
    public String sendCarService;//选中取车服务: 0未选中, 1选中
    public String sendCarServiceGps;//取车地址Gps，格式为：经度,纬度
    public String sendCarServicePlace;//选中取车服务所填写的地址
    public String takeCarService;//选中还车服务：0未选中，1选中
    public String takeCarServiceGps;//还车地址Gps，格式为：经度,纬度
    public String takeCarServicePlace;//选中还车服务所填写的地址
    public String sendCarServiceGpsName;//取车地址
    public String takeCarServiceGpsName;//还车地址
    public String orderId;//订单id
    public String endTime;//结束时间

    /**
     * Raw getter that returns null when never set, unlike the normalizing getters further down.
     */
    public String getCityOperatorId() {
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    /**
     * railId is returned raw; an unset value stays null.
     */
    public String getRailId() {
        return railId;
    }

    public void setRailId(String railId) {
        this.railId = railId;
    }

    /**
     * price is text and returned raw, so null stays null and "199.00" stays "199.00".
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * The begin and end times are plain Strings, and nothing here compares them.
     */
    public String getPrebookTimeBegin() {
        return prebookTimeBegin;
    }

    public void setPrebookTimeBegin(String prebookTimeBegin) {
        this.prebookTimeBegin = prebookTimeBegin;
    }

    public String getPrebookTimeEnd() {
        return prebookTimeEnd;
    }

    public void setPrebookTimeEnd(String prebookTimeEnd) {
        this.prebookTimeEnd = prebookTimeEnd;
    }

    /**
     * The first normalizing getter: a flagged orderDiscountIndex is replaced by "" in both the
     * field and the result.
     */
    public String getOrderDiscountIndex() {
        orderDiscountIndex = CommonUtils.isEmptyOrNullString(orderDiscountIndex) ? "" : orderDiscountIndex;
        return orderDiscountIndex;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex) {
        this.orderDiscountIndex = orderDiscountIndex;
    }

    public String getEndRailId() {
        endRailId = CommonUtils.isEmptyOrNullString(endRailId) ? "" : endRailId;
        return endRailId;
    }

    public void setEndRailId(String endRailId) {
        this.endRailId = endRailId;
    }

    /**
     * Per the field comment, 0 means not selected and 1 means selected. An unset value reads as
     * "", which is neither.
     */
    public String getSendCarService() {
        sendCarService = CommonUtils.isEmptyOrNullString(sendCarService) ? "" : sendCarService;
        return sendCarService;
    }

    public void setSendCarService(String sendCarService) {
        this.sendCarService = sendCarService;
    }

    /**
     * Expected as "longitude,latitude", e.g. "116.4,39.9". It is returned as text without parsing.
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

    /**
     * orderId reads as "" when unset, never null.
     */
    public String getOrderId() {
        orderId = CommonUtils.isEmptyOrNullString(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * endTime is separate from prebookTimeEnd. Each has its own setter, and only this one is
     * normalized on read.
     */
    public String getEndTime() {
        endTime = CommonUtils.isEmptyOrNullString(endTime) ? "" : endTime;
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
