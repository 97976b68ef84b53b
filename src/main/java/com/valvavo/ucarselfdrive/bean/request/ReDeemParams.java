/*
 * Holds an exchange code exactly as passed; any trimming or case change must happen before
 * setExchangeCode.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ReDeemParams extends BaseRequestParams {
    public String exchangeCode;

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }
}
