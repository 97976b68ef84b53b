/*
 * The payload is a Serializable Token holding only codeNum, read as getData().getCodeNum(). Either
 * level can be null when the response lacks it.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 短信令牌
 */
public class TokenResponse extends BaseResponse {
    private Token data;

    public Token getData() {
        return data;
    }

    /**
     * 令牌
     */
    public static class Token implements Serializable {
        private String codeNum;

        public String getCodeNum() {
            return codeNum;
        }
    }
}
