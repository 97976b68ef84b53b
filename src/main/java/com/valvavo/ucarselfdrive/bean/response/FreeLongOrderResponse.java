/*
 * Carries the order submission result as a FreeLongBean in data; getData returns that object, or
 * null when absent.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.FreeLongBean;

/**
 * @描述: 提交订单结果
 */
public class FreeLongOrderResponse extends BaseResponse {
    private FreeLongBean data;

    public FreeLongBean getData() {
        return data;
    }
}
