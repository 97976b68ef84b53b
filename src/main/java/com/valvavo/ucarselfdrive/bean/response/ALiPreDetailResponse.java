/*
 * Wraps a single ALiPreDetailBean as its data, exposed read-only through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 支付宝预授权详情
 */
public class ALiPreDetailResponse extends BaseResponse {
    private ALiPreDetailBean data;

    public ALiPreDetailBean getData() {
        return data;
    }
}
