/*
 * Nests the coupon count in an AvailableCoupon holder as the string sum, so a count such as "3"
 * needs parsing before any numeric comparison.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 可用优惠券数量
 */
public class AvailableCouponResponse extends BaseResponse {
    private AvailableCoupon data;

    public AvailableCoupon getData() {
        return data;
    }

    /**
     * 可用优惠券
     */
    public static class AvailableCoupon implements Serializable {
        private String sum;

        public String getSum() {
            return sum;
        }
    }
}
