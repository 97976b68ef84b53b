/*
 * Carries a top-up order: getData yields a ChargeOrder holding the order id plus a coupon status
 * and a coupon message.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 充值订单
 */
public class GetChargeOderResponse extends BaseResponse {
    private ChargeOrder data;

    public ChargeOrder getData() {
        return data;
    }

    /**
     * 充值订单
     */
    public static class ChargeOrder implements Serializable {
        private String orderId;
        /**
         * couponStatus is a String compared by text, and couponMsg holds accompanying text; both
         * are null when absent.
         */
        private String couponStatus;//1、2 优惠券异常
        private String couponMsg;

        public String getOrderId() {
            return orderId;
        }

        public String getCouponStatus() {
            return couponStatus;
        }

        public String getCouponMsg() {
            return couponMsg;
        }
    }
}
