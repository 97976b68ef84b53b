/*
 * Carries one authCode string, the same shape as AliPayGetUserInfoByAuthCodeRequest but as a
 * separate type.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class AlipayZhiMaGetAccessTokenRequest extends BaseRequestParams {
    public String authCode;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
