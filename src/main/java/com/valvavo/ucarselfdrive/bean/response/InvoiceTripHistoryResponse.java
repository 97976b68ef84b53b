/*
 * Carries past invoices as a bare ArrayList of HistoryInvoice; getData returns the list itself,
 * which may be null or empty.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.HistoryInvoice;

import java.util.ArrayList;

/**
 * @描述: 开票历史
 */
public class InvoiceTripHistoryResponse extends BaseResponse {
    private ArrayList<HistoryInvoice> data;

    public ArrayList<HistoryInvoice> getData() {
        return data;
    }
}
