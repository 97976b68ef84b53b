/*
 * Read-only invoice request row; getInvoiceStatus returns the raw status code, so callers map each
 * code to its label and should handle null or unknown codes.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 发票申请记录
 */
public class HistoryInvoice implements Serializable {
    private String id;
    private String applyTime;
    private String invoiceValue;
    private String invoiceStatus;//1审核成功 2处理中 3处理失败
    private String detailedAddress;

    public String getId() {
        return id;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getInvoiceValue() {
        return invoiceValue;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }
}
