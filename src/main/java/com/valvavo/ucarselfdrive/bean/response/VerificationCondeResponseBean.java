/*
 * The nested Serializable VerificationCode has the same single codeNum shape as
 * TokenResponse.Token. Read it via getData().getCodeNum() after checking data for null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 验证码
 */
public class VerificationCondeResponseBean extends BaseResponse {
    private VerificationCode data;

    public VerificationCode getData() {
        return data;
    }

    /**
     * 验证码
     */
    public static class VerificationCode implements Serializable {
        private String codeNum;

        public String getCodeNum() {
            return codeNum;
        }
    }
}
