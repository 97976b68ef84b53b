/*
 * Carries an order ID and a coupon ID as request parameters. Each getter replaces a value that
 * CommonUtils.isEmptyOrNullString flags with "" and stores that back in the field before returning
 * it.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class LongRentOrderDetailParams extends BaseRequestParams {
    public String orderId;//订单ID
    public String couponId;//优惠券Id

    public String getOrderId() {
        // Reading changes state: a null set earlier reads as "" from then on, until the setter or
        // the public field changes it again.
        orderId = CommonUtils.isEmptyOrNullString(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCouponId() {
        couponId = CommonUtils.isEmptyOrNullString(couponId) ? "" : couponId;
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
