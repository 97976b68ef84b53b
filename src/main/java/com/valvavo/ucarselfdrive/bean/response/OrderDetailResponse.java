/*
 * Carries order detail as an OrderDetail in data; getData returns that object unchanged, or null
 * when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OrderDetail;

/**
 * @描述: 订单详情
 */
public class OrderDetailResponse extends BaseResponse {
    private OrderDetail data;

    public OrderDetail getData() {
        return data;
    }
}
