/*
 * Carries account detail as a MoneyCostInfo in a public data field, which getData also returns.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 账户明细
 */
public class MoneyResponse extends BaseResponse {
    public MoneyCostInfo data;

    public MoneyCostInfo getData() {
        return data;
    }
}
