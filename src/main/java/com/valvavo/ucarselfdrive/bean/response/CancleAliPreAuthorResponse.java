/*
 * Carries the result of cancelling a pre-authorization as a CancleAliPreAuthorResult in data;
 * getData returns it unchanged, or null when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CancleAliPreAuthorResult;

/**
 * @描述: 取消支付宝预授权结果
 */
public class CancleAliPreAuthorResponse extends BaseResponse {
    private CancleAliPreAuthorResult data;

    public CancleAliPreAuthorResult getData() {
        return data;
    }
}
