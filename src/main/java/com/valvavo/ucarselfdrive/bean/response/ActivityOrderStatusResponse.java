/*
 * Exposes one ActivityOrderBean through getData; the field has no setter and stays null unless
 * populated.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ActivityOrderBean;

/**
 * @描述: 企业活动订单状态
 */
public class ActivityOrderStatusResponse extends BaseResponse {
    private ActivityOrderBean data;

    public ActivityOrderBean getData() {
        return data;
    }
}
