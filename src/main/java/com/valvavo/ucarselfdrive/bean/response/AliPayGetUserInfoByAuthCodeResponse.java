/*
 * Carries an AliPayUserInfo object as its data, exposed read-only and null until populated.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.AliPayUserInfo;

/**
 * @描述: 支付宝授权码换取的用户信息
 */
public class AliPayGetUserInfoByAuthCodeResponse extends BaseResponse {
    private AliPayUserInfo data;

    public AliPayUserInfo getData() {
        return data;
    }
}
