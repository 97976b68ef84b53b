/*
 * Carries a PreAuthInfo payload as data. PreAuthInfo resolves from this same package, since it is
 * not imported.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 预授权信息
 */
public class PreAuthResponse extends BaseResponse {
    private PreAuthInfo data;

    public PreAuthInfo getData() {
        return data;
    }
}
