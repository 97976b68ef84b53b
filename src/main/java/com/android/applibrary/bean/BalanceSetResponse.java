/*
 * Holds the top-up amount settings reply: the settings object arrives in data, and status and
 * message come from BaseResponse.
 */
package com.android.applibrary.bean;

/**
 * @描述: 充值金额设置
 */
public class BalanceSetResponse extends BaseResponse {
    private BalanceSetInfo data;

    public BalanceSetInfo getData() {
        return data;
    }
}
