/*
 * Read-only violation record combining violation details, fees, the linked order and display
 * hints, with several status codes exposed as boolean checks. Plain getters return stored strings
 * as they are, and money fields are never parsed or summed here.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 违章信息
 */
public class IllegalDriveInfo implements Serializable {
    private String id;
    private String carPlate;
    private String carDrive;
    private String act;
    private String area;
    private String date;
    private String degree;
    /**
     * The money strings are independent; nothing here checks that paid plus unpaid equals the
     * total.
     */
    private String money;
    private String allPay;
    private String payEdMoney;
    private String unPayEdMoney;
    private String serviceCharge;
    private String illStr;
    private String illageDealInfo;
    private String imgeUrl;
    private String orderId;
    private String orderStatus;
    private String orderType;
    private String pickCarTime;
    private String returnCarTime;
    /**
     * A color value passed straight to the caller, with no parsing here.
     */
    private String statusBGColor;
    private String statusStr;
    private String warmPrompt;
    private String handleStatus;//1已处理
    private String handleType;//1自行处理
    private String payStatus;//1已缴清 2未缴清 3无需缴费
    private String canApply;//1可向租车平台申请处理

    public String getId() {
        return id;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getCarDrive() {
        return carDrive;
    }

    public String getAct() {
        return act;
    }

    public String getArea() {
        return area;
    }

    public String getDate() {
        return date;
    }

    public String getDegree() {
        return degree;
    }

    public String getMoney() {
        return money;
    }

    public String getAllPay() {
        return allPay;
    }

    public String getPayEdMoney() {
        return payEdMoney;
    }

    public String getUnPayEdMoney() {
        return unPayEdMoney;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public String getIllStr() {
        return illStr;
    }

    public String getIllageDealInfo() {
        return illageDealInfo;
    }

    public String getImgeUrl() {
        return imgeUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPickCarTime() {
        return pickCarTime;
    }

    public String getReturnCarTime() {
        return returnCarTime;
    }

    public String getStatusBGColor() {
        return statusBGColor;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getWarmPrompt() {
        return warmPrompt;
    }

    /**
     * True only for "1"; null or any other code reads as not handled.
     */
    public boolean desIsHandle() {
        return "1".equals(handleStatus);
    }

    /**
     * True only for "1"; unlike the payment checks, there is no check for other handling types.
     */
    public boolean doSelf() {
        return "1".equals(handleType);
    }

    /**
     * Each of the three payment checks matches one exact code, so at most one is true; a null or
     * unknown code makes all three false.
     */
    public boolean isAllPayEd() {
        return "1".equals(payStatus);
    }

    public boolean isUnPayEd() {
        return "2".equals(payStatus);
    }

    public boolean isNoNeedPay() {
        return "3".equals(payStatus);
    }

    /**
     * Follows the same exact-match rule: only "1" allows applying, and a missing field gives
     * false.
     */
    public boolean isCanApply() {
        return "1".equals(canApply);
    }
}
