/*
 * Wraps one AliPayPreAuthorUserAuthorDetail object. Nothing here assigns data, so getData yields
 * null unless the field was filled from outside.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.AliPayPreAuthorUserAuthorDetail;

/**
 * @描述: 支付宝预授权当前授权详情
 */
public class AliPayPreAuthorUserAuthorDetailResponse extends BaseResponse {
    private AliPayPreAuthorUserAuthorDetail data;

    public AliPayPreAuthorUserAuthorDetail getData() {
        return data;
    }
}
