/*
 * Holds payment order parameters plus a coupon status and its message. There are only getters, so
 * every field stays null until something outside the class fills it, such as Java serialization.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 京东支付参数
 */
public class JDpayParams implements Serializable {
    private String couponStatus;//1、2优惠券不可用
    private String couponMsg;
    private String orderId;
    private String merchant;
    private String appId;
    private String signData;

    public String getCouponStatus() {
        return couponStatus;
    }

    public String getCouponMsg() {
        return couponMsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getAppId() {
        return appId;
    }

    public String getSignData() {
        return signData;
    }
}
