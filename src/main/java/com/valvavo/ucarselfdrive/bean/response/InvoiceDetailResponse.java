/*
 * Carries invoice detail as an InvoiceDetail in data; getData returns that object unchanged, or
 * null when absent.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.InvoiceDetail;

/**
 * @描述: 发票详情
 */
public class InvoiceDetailResponse extends BaseResponse {
    private InvoiceDetail data;

    public InvoiceDetail getData() {
        return data;
    }
}
