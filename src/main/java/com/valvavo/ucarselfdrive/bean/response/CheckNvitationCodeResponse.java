/*
 * Carries the invitation code check as a bare String in data; compare it as text, allowing for
 * null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 邀请码校验结果,"1"为有效
 */
public class CheckNvitationCodeResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
