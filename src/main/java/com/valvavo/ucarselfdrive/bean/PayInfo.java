/*
 * Holds payment details: a balance-pay flag plus a coupon status and message.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 支付相关数据
 */

public class PayInfo implements Serializable {

    public String isBalancePay;

    public String getIsBalancePay() {
        return isBalancePay;
    }

    public void setIsBalancePay(String isBalancePay) {
        this.isBalancePay = isBalancePay;
    }


    /**
     * These fields are public, so direct reads bypass the turning of null into "" that the getters
     * below do.
     */
    public String couponStatus;
    public String couponMsg;

    public String getCouponStatus() {
        // Null or empty becomes "" and is stored back, so the field stays non-null after the first
        // read. getCouponMsg does the same, while getIsBalancePay returns the raw value.
        couponStatus = CommonUtils.isEmptyOrNullString(couponStatus) ? "" : couponStatus;
        return couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getCouponMsg() {
        couponMsg = CommonUtils.isEmptyOrNullString(couponMsg) ? "" : couponMsg;
        return couponMsg;
    }

    public void setCouponMsg(String couponMsg) {
        this.couponMsg = couponMsg;
    }
}
