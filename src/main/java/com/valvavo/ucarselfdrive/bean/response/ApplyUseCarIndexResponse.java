/*
 * Wraps one CarInfoForApply object as data, exposed through getData and null until populated.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CarInfoForApply;

/**
 * @描述: 申请用车首页信息
 */
public class ApplyUseCarIndexResponse extends BaseResponse {
    private CarInfoForApply data;

    public CarInfoForApply getData() {
        return data;
    }
}
