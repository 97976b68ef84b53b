/*
 * Adds a JDpayParams payload to BaseResponse; data stays null until something populates it.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseResponse;

public class JDpayParamsResponse extends BaseResponse {
    private JDpayParams data;

    public JDpayParams getData() {
        return data;
    }
}
