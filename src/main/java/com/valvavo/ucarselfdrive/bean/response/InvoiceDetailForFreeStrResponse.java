/*
 * Carries the invoice delivery fee note as a bare String in data, returned as received, or null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 发票快递费说明
 */
public class InvoiceDetailForFreeStrResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
