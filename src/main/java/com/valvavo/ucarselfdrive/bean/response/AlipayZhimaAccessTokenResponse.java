/*
 * Nests the token result in a ZhimaAccessToken holder with an access token and an exists flag. The
 * flag is a string, so it must be compared as text, for example "true".equals(getExists()), which
 * also copes with null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 芝麻信用令牌
 */
public class AlipayZhimaAccessTokenResponse extends BaseResponse {
    private ZhimaAccessToken data;

    public ZhimaAccessToken getData() {
        return data;
    }

    /**
     * 令牌
     */
    public static class ZhimaAccessToken implements Serializable {
        private String accessToken;
        private String exists;// "true"/"false" 手机号是否已注册

        public String getAccessToken() {
            return accessToken;
        }

        public String getExists() {
            return exists;
        }
    }
}
