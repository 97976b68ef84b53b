/*
 * Carries invoicing information as an InvoiceInfo from this same package, which getData returns
 * unchanged.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

/**
 * @描述: 开票信息
 */
public class InvoiceInfoResponse extends BaseResponse {
    private InvoiceInfo data;

    public InvoiceInfo getData() {
        return data;
    }
}
