/*
 * Wraps one BalanceDataBean as data, returned unchanged by getData and null until populated.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.BalanceDataBean;

/**
 * @描述: 钱包信息
 */
public class BalanceResponse extends BaseResponse {
    private BalanceDataBean data;

    public BalanceDataBean getData() {
        return data;
    }
}
