/*
 * Holds the parameters of a long-rent request: months of lease, car type, start time, pick-up and
 * return points, optional send-car and take-car services with their GPS and address text, coupon,
 * VIP choice, price, pay type and a relet order number. All twenty fields are public Strings with
 * a getter and a setter each. Every getter replaces a value flagged by
 * CommonUtils.isEmptyOrNullString with "" and writes it back, so reading through getters never
 * yields null. Reading the public fields directly still can yield null. Setters store whatever
 * they are given, null included.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class LongRentParams extends BaseRequestParams {
    public String cityOperatorId;
    public String months;//租期的月数
    public String carTypeId;//车型ID
    public String beginTime;//起始时间
    public String railId;
    public String choseNodeName;//选择节点名称
    public String couponId;//优惠券Id
    public String checkVipService;//是否选中vip服务
    public String price;//费用
    public String payType;//支付类型
    public String endRailId;//选中的还车网点Id
    public String sendCarService;//选中取车服务，0未选中，1选中
    public String sendCarServiceGps;//取车地址gps，格式为：经度,纬度
    public String sendCarServicePlace;//选中取车服务所填写的地址
    public String takeCarService;//选中还车服务：0未选中，1选中
    public String takeCarServiceGps;//还车地址Gps，格式为：经度,纬度
    public String takeCarServicePlace;//选中还车服务所填写的地址
    public String sendCarServiceGpsName;//取车地址
    public String takeCarServiceGpsName;//还车地址
    public String reletOrderId;//续租订单号

    /**
     * Normalizes on read. A null cityOperatorId becomes "" both in the return value and in the
     * field, so even a plain read changes the object.
     */
    public String getCityOperatorId() {
        cityOperatorId = CommonUtils.isEmptyOrNullString(cityOperatorId) ? "" : cityOperatorId;
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    /**
     * months is text, not a number. A caller that parses it must handle the "" this getter
     * produces when nothing was set.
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
     * Returns beginTime exactly as set when it passes the check. Nothing here parses the date or
     * checks its format.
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

    public String getCouponId() {
        couponId = CommonUtils.isEmptyOrNullString(couponId) ? "" : couponId;
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * checkVipService is passed through as text, and this class does not restrict it to particular
     * values.
     */
    public String getCheckVipService() {
        checkVipService = CommonUtils.isEmptyOrNullString(checkVipService) ? "" : checkVipService;
        return checkVipService;
    }

    public void setCheckVipService(String checkVipService) {
        this.checkVipService = checkVipService;
    }

    /**
     * price is kept as text, so a value such as "199.00" is returned unchanged. Nothing here
     * rounds or validates it.
     */
    public String getPrice() {
        price = CommonUtils.isEmptyOrNullString(price) ? "" : price;
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayType() {
        payType = CommonUtils.isEmptyOrNullString(payType) ? "" : payType;
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getEndRailId() {
        endRailId = CommonUtils.isEmptyOrNullString(endRailId) ? "" : endRailId;
        return endRailId;
    }

    public void setEndRailId(String endRailId) {
        this.endRailId = endRailId;
    }

    /**
     * The field comment gives 0 for not selected and 1 for selected. An unset value reads as ""
     * here, not "0", so a caller comparing with "0" must treat "" separately.
     */
    public String getSendCarService() {
        sendCarService = CommonUtils.isEmptyOrNullString(sendCarService) ? "" : sendCarService;
        return sendCarService;
    }

    public void setSendCarService(String sendCarService) {
        this.sendCarService = sendCarService;
    }

    /**
     * Per the field comment, the text is longitude and latitude joined by a comma, e.g.
     * "116.4,39.9". This getter neither splits nor checks it.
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

    /**
     * As with sendCarService, an unset takeCarService comes back as "" rather than "0".
     */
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
     * sendCarServiceGpsName and sendCarServicePlace are separate fields, and setting one does not
     * fill the other.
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

    /**
     * reletOrderId reads as "" when no relet order number was set.
     */
    public String getReletOrderId() {
        reletOrderId = CommonUtils.isEmptyOrNullString(reletOrderId) ? "" : reletOrderId;
        return reletOrderId;
    }

    public void setReletOrderId(String reletOrderId) {
        this.reletOrderId = reletOrderId;
    }
}
