/*
 * Carries just a device token, under the same field name that SignInRequestParams also uses.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class UploadUmTokenRequest extends BaseRequestParams {
    public String deviceToken;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
