/*
 * Carries a UserInfo payload as data on BaseResponse; getData returns the raw field, which can be
 * null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.UserInfo;

/**
 * @描述: 登录用户信息
 */
public class SignInResponse extends BaseResponse {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
