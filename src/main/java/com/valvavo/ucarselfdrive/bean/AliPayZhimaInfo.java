/*
 * Carries the four values of an authorization callback, set once through the constructor, plus an
 * access token added later by setAccessToken.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 支付宝芝麻授权回调信息
 */
public class AliPayZhimaInfo implements Serializable {
    private String app_id;
    private String auth_code;
    private String state;
    private String scope;
    /**
     * Stays null until setAccessToken is called, because the constructor does not set it.
     */
    private String accessToken;

    public String getAuth_code() {
        return auth_code;
    }

    public String getState() {
        return state;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public AliPayZhimaInfo(String app_id, String auth_code, String state, String scope) {
        this.app_id = app_id;
        this.auth_code = auth_code;
        this.state = state;
        this.scope = scope;
    }
}
