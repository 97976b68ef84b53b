/*
 * Adds a single PolicyDetailInfo payload to BaseResponse, read through getData; there is no
 * setter, so data stays null unless populated from outside.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PolicyDetailInfo;

/**
 * @描述: 保单详情
 */
public class PolicyDetailResponse extends BaseResponse {
    private PolicyDetailInfo data;

    public PolicyDetailInfo getData() {
        return data;
    }
}
