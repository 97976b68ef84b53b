/*
 * Carries a single token string, assigned unchanged by setToken.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class VerificationRequest extends BaseRequestParams {
    public String token;

    public void setToken(String token) {
        this.token = token;
    }
}
