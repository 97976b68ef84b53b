/*
 * Holds one order row as string fields, with accessors and derived predicates that classify the
 * order. Pricing checks read orderFixedPriceType and status checks read orderStatus, each by exact
 * string comparison against fixed codes, so a null or unknown code makes those predicates false.
 * Violation checks parse the count strings as integers. The p1 and p3 checks compare against "0"
 * and, as a side effect, rewrite a null field to "".
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class OrderListItemData implements Serializable {

    private String orderID;
    private String startTime;
    private String endTime;
    private String usedTime;
    private String orderStatus;
    private String flag;
    private String fixedPrice;
    private String payStatus;
    private String orderFixedPriceType;//订单的计费方式：600：短租；700：长租；800：试驾
    private String money;
    private String plateNum;// 车牌
    private String carBrands;//品牌
    private String carTypeName;//车型
    private String carUseType;//类型
    private String carTypeImg;//车辆类型图片
    private String kilometre;//本次订单的里程数

    private FixedPriceMap fixedPriceMap;

    private String violationCount;//未处理的违章数量
    private String violationAllCount;//违章总数量

    private String paymentScheme4RentLong;
    private String months;// 月数
    private String p1;    //违法数量
    private String p3;    //事故数量

    private String planStartUseTime; //订单计划开始使用时间
    private String planEndUseTime; //订单计划结束使用时间

    public String getPlanStartUseTime() {
        return planStartUseTime;
    }

    public void setPlanStartUseTime(String planStartUseTime) {
        this.planStartUseTime = planStartUseTime;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFixedPrice() {
        return fixedPrice;
    }

    public void setFixedPrice(String fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderFixedPriceType() {
        return orderFixedPriceType;
    }

    public void setOrderFixedPriceType(String orderFixedPriceType) {
        this.orderFixedPriceType = orderFixedPriceType;
    }

    public String getPlanEndUseTime() {
        return planEndUseTime;
    }

    public void setPlanEndUseTime(String planEndUseTime) {
        this.planEndUseTime = planEndUseTime;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setViolationCount(String violationCount) {
        this.violationCount = violationCount;
    }

    public void setViolationAllCount(String violationAllCount) {
        this.violationAllCount = violationAllCount;
    }

    public void setFixedPriceMap(FixedPriceMap fixedPriceMap) {
        this.fixedPriceMap = fixedPriceMap;
    }

    public void setCarBrands(String carBrands) {
        this.carBrands = carBrands;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public void setCarUseType(String carUseType) {
        this.carUseType = carUseType;
    }

    public void setCarTypeImg(String carTypeImg) {
        this.carTypeImg = carTypeImg;
    }

    public String getViolationCount() {
        return violationCount;
    }

    /**
     * Private, unlike the other getters, so within this class the total count is read only through
     * hasViolation.
     */
    private String getViolationAllCount() {
        return violationAllCount;
    }

    public FixedPriceMap getFixedPriceMap() {
        return fixedPriceMap;
    }

    public String getCarBrands() {
        return carBrands;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getCarUseType() {
        return carUseType;
    }

    public String getCarTypeImg() {
        return carTypeImg;
    }

    public String getKilometre() {
        // Null or empty mileage is reported as "0", so callers always get a non-null string; the
        // stored field itself is left unchanged.
        return !CommonUtils.isEmptyOrNullString(kilometre) ? kilometre : "0";
    }

    //判断当前订单是否有违章
    public boolean hasViolation() {
        // An empty or null total means no violation; otherwise Integer.valueOf parses it, so a
        // non-numeric value such as "2a" throws NumberFormatException.
        if (CommonUtils.isEmptyOrNullString(getViolationAllCount())) return false;
        return Integer.valueOf(getViolationAllCount()) > 0;
    }

    //判断当前订单是否有未处理的违章
    public boolean hasNotHandleViolation() {
        // Same rule as hasViolation but on the unhandled count: "3" gives true, while "0" or ""
        // gives false.
        if (CommonUtils.isEmptyOrNullString(getViolationCount())) return false;
        return Integer.valueOf(getViolationCount()) > 0;
    }

    //判断违章是否处理完成
    public boolean hasViolationHandleFinished() {
        // Handling counts as finished only when the total is above zero and the unhandled count is
        // present and at most zero. For example, total "2" with unhandled "0" gives true, while
        // total "2" with unhandled missing gives false.
        if (!hasViolation()) return false;
        if (CommonUtils.isEmptyOrNullString(getViolationCount())) return false;
        return Integer.valueOf(getViolationCount()) <= 0;
    }

    /**
     * 判断当前订单是否特价车订单
     */
    public boolean isSpecialOffer() {
        if (CommonUtils.isEmptyOrNullString(orderFixedPriceType)) {
            return false;
        }
        // Codes 500, 600 and 700 count as special offer; 500 also satisfies isTimeOrder, so one
        // order can be both.
        if ("500".equals(orderFixedPriceType) || "600".equals(orderFixedPriceType) || "700".equals(orderFixedPriceType)) {
            return true;
        }
        return false;
    }

    //判断当前是否时按时间计费的订单
    public boolean isTimeOrder() {
        if (CommonUtils.isEmptyOrNullString(orderFixedPriceType)) {
            return false;
        }
        // The time-billed codes are 0, 100, 150, 200, 300, 400 and 500; 600, 700 and 800 are
        // covered by the short-rent, long-rent and test-drive checks instead.
        return "0".equals(orderFixedPriceType) || "100".equals(orderFixedPriceType)
                || "150".equals(orderFixedPriceType) || "200".equals(orderFixedPriceType) || "300".equals(orderFixedPriceType) || "400".equals(orderFixedPriceType) || "500".equals(orderFixedPriceType);
    }

    //判断短租
    public boolean isShortRentOrder() {
        if (CommonUtils.isEmptyOrNullString(orderFixedPriceType)) return false;
        return "600".equals(orderFixedPriceType);
    }

    //判断长租
    public boolean isLongRentOrder() {
        if (CommonUtils.isEmptyOrNullString(orderFixedPriceType)) return false;
        return "700".equals(orderFixedPriceType);
    }

    //判断是否是试驾
    public boolean isTestDriveOrder(){
        if (CommonUtils.isEmptyOrNullString(orderFixedPriceType)) return false;
        return "800".equals(orderFixedPriceType);
    }

    //判断当前订单是否是使用中，包括：10-超时，订单中，还车异常
    public boolean isOrderInUsing() {
        // Status "2" is normal use; "10" and "11" are the same codes that isOrderInOverTime and
        // isOrderInHandlerUnderLine test one at a time.
        if ("2".equals(this.getOrderStatus()) || "10".equals(this.getOrderStatus()) || "11".equals(this.getOrderStatus())) {
            return true;
        }
        return false;
    }

    //判断当前订单是否是使用中，不包括超时和还车异常
    public boolean isOrderInUsingRight() {
        if ("2".equals(this.getOrderStatus())) {
            return true;
        }
        return false;
    }


    //判断当前订单是否是待支付订单，包括 13--超时待支付,5--还车待支付
    public boolean isOrderForPay() {
        // Both "5" and "13" mean awaiting payment; isOrderStillForPay narrows this to "13" alone.
        if ("5".equals(this.getOrderStatus()) || "13".equals(this.getOrderStatus())) {
            return true;
        }
        return false;
    }

    //超时待支付订单
    public boolean isOrderStillForPay() {
        if ("13".equals(this.getOrderStatus())) {
            return true;
        }
        return false;
    }

    //判断订单是否是已预定状态
    public boolean isOrderInBooking() {
        // Status "0" is booking, distinct from "1", which isOrderInBookedSucess checks.
        if ("0".equals(this.getOrderStatus())) {
            return true;
        }
        return false;
    }

    //判断订单是否是已预约状态
    public boolean isOrderInBookedSucess() {
        if ("1".equals(this.getOrderStatus())) {
            return true;
        }
        return false;
    }

    //判断订单是否是超时订单
    public boolean isOrderInOverTime() {
        if ("10".equals(this.getOrderStatus())) {
            return true;
        }
        return false;
    }

    //判断订单是否是还车异常订单
    public boolean isOrderInHandlerUnderLine() {
        if ("11".equals(this.getOrderStatus())) {
            return true;
        }
        return false;
    }

    /**
     * 长租订单的支付方式
     */
    public String getPaymentScheme4RentLong() {
        return paymentScheme4RentLong;
    }

    public void setPaymentScheme4RentLong(String paymentScheme4RentLong) {
        this.paymentScheme4RentLong = paymentScheme4RentLong;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public boolean hasIllegal() {
        // A null or empty p1 is stored back as "", which is not "0", so it returns true; only the
        // exact string "0" returns false, e.g. "2" gives true and "0" gives false.
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        if (!"0".equals(p1))
            return true;

        return false;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public boolean hasAccident() {
        // Same rule as hasIllegal applied to p3, including writing "" back into the field.
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        if (!"0".equals(p3))
            return true;

        return false;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

}
