/*
 * Holds the parameters of a test-drive request as public string fields, each with a getter and a
 * setter. Setters store values unchanged. Most getters normalize on read: when
 * CommonUtils.isEmptyOrNullString returns true, they overwrite the field with "" and return that,
 * so calling a getter changes the object's state. The getters for cityOperatorId, couponId,
 * carTypeId, beginTime and endTime return the field as stored, which can be null. Because the
 * fields are public, code that reads them directly sees the raw value until the matching getter
 * has run.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * @描述: 试驾请求参数
 */
public class TestDriveDataParams implements Serializable {

    public String cityOperatorId;// 城市ID
    public String couponId;// 优惠券ID
    public String carTypeId;// 车型ID
    public String beginTime;// 取车时间
    public String endTime;// 归还时间
    public String orderDiscountIndex;// 优惠索引
    public String sendCarService;// 送车服务
    public String sendCarServiceGps;// 送车服务地点的GPS
    public String sendCarServiceGpsName;// 送车服务地点的GPS中文名
    public String takeCarService;// 取车服务
    public String takeCarServiceGps;// 取车服务地点的GPS
    public String takeCarServiceGpsName;// 取车服务地点的GPS中文名
    public String endRailName;// 还车栏杆名称
    public String endRailId;// 还车栏杆ID
    public String sendCarServicePlace;// 送车服务地点
    public String takeCarServicePlace;// 取车服务地点
    public String fixedPriceId;//固定价格套餐id
    public String railId;//出车栏杆ID号
    /**
     * The code sets no unit or format for price. getPrice only turns a value that
     * isEmptyOrNullString reports as empty into "", and does not check that it parses as a number.
     */
    public String price;

    /**
     * Returns the stored value without normalization, so an unset id comes back as null rather
     * than the "" that most other getters give.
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

    /**
     * beginTime and endTime are stored and returned as given; nothing here checks their format or
     * that beginTime comes before endTime.
     */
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
        // Writes the normalized value back into the field, so after this call the public field
        // also reads "". For example, null in gives "" stored and returned, while "2" in stays
        // "2".
        orderDiscountIndex = CommonUtils.isEmptyOrNullString(orderDiscountIndex) ? "" : orderDiscountIndex;
        return orderDiscountIndex;
    }

    public void setOrderDiscountIndex(String orderDiscountIndex) {
        this.orderDiscountIndex = orderDiscountIndex;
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

    /**
     * The GPS value is kept as an opaque string; it is not parsed and no coordinate range check is
     * done.
     */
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
     * The return rail name and id are normalized to "" independently; nothing here keeps
     * endRailName and endRailId consistent with each other.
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
        fixedPriceId= CommonUtils.isEmptyOrNullString(fixedPriceId)?"":fixedPriceId;
        return fixedPriceId;
    }

    public void setFixedPriceId(String fixedPriceId) {
        this.fixedPriceId = fixedPriceId;
    }

    /**
     * Follows the same write-back rule as the other normalizing getters: a railId that
     * isEmptyOrNullString reports as empty becomes "" in the field itself.
     */
    public String getRailId() {
        railId=CommonUtils.isEmptyOrNullString(railId)?"":railId;
        return railId;
    }

    public void setRailId(String railId) {
        this.railId = railId;
    }

    public String getPrice() {
        price=CommonUtils.isEmptyOrNullString(price)?"":price;
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
