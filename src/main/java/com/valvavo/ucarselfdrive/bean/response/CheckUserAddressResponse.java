/*
 * Carries a user address check as a UserAddressCheckerResult in data; getData returns that object,
 * or null when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.UserAddressCheckerResult;

/**
 * @描述: 用户地址检查结果
 */
public class CheckUserAddressResponse extends BaseResponse {
    private UserAddressCheckerResult data;

    public UserAddressCheckerResult getData() {
        return data;
    }
}
