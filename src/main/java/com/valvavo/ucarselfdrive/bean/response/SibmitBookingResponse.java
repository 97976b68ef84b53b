/*
 * Carries an Order as data; CarDetailInfoFragment stores that Order as the current order on
 * success.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.Order;

/**
 * @描述: 预约用车结果
 */
public class SibmitBookingResponse extends BaseResponse {
    private Order data;

    public Order getData() {
        return data;
    }
}
