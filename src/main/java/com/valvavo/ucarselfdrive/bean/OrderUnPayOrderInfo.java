/*
 * Carries the server flag that tells whether the user has an unpaid order.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 未支付订单相关数据
 */

public class OrderUnPayOrderInfo implements Serializable {


    private String p1; //true or false


    /**
     * 判断当前用户是否有未支付订单
     */
    public boolean hasNotPayOrder() {
        if (CommonUtils.isEmptyOrNullString(p1)) return false;
        // Only the exact lowercase "true" counts; "TRUE" or "1" gives false.
        return "true".equals(p1);
    }
}
