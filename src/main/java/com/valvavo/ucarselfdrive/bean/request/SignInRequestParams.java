/*
 * Collects sign-in input: an access token, a code, a device token, an invite code, and the
 * location as latitude and longitude strings. Only accessToken has a getter, which lets callers
 * check whether it was set; every setter stores its value as given.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class SignInRequestParams extends BaseRequestParams {
    public String accessToken;
    public String code;
    public String deviceToken;
    public String inviteCode;
    public String latitude;
    public String longitude;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
