/*
 * Request parameters carrying one accessToken string. The setter neither checks nor trims it, so
 * empty values pass through.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class AlipayZhimaGetZhimaCreditInfoRequest extends BaseRequestParams {
    public String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
