/*
 * Carries coupons one level down: getData yields a CouponList, and its getList returns the
 * ArrayList of Coupon.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.Coupon;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 优惠券列表
 */
public class CouponListResponse extends BaseResponse {
    private CouponList data;

    public CouponList getData() {
        return data;
    }

    /**
     * 优惠券
     */
    public static class CouponList implements Serializable {
        /**
         * Either data or list may be null, so callers must check both levels before iterating.
         */
        private ArrayList<Coupon> list;

        public ArrayList<Coupon> getList() {
            return list;
        }
    }
}
