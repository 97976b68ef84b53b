/*
 * Carries extended order information as an OrderExpendDetail in data; getData returns it
 * unchanged, or null when absent.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderExpendDetail;

/**
 * @描述: 订单扩展信息
 */
public class OrderExpendDetailResponse extends BaseResponse {
    private OrderExpendDetail data;

    public OrderExpendDetail getData() {
        return data;
    }
}
