/*
 * Carries the invoiceable amount, read through getData and then getTotalAmount on the nested
 * MaxInvoice.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 可开票金额
 */
public class MaxInvoiceResponse extends BaseResponse {
    private MaxInvoice data;

    public MaxInvoice getData() {
        return data;
    }

    /**
     * 可开票金额
     */
    public static class MaxInvoice implements Serializable {
        /**
         * A String rather than a number, so callers must parse it before arithmetic and guard
         * against null.
         */
        private String totalAmount;

        public String getTotalAmount() {
            return totalAmount;
        }
    }
}
