/*
 * Holds one invoice title with its tax recognition number. Both getters replace a value that
 * isEmptyOrNullString reports as empty with "" in the field, then return it.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class ListInvoiceInfo implements Serializable {
    public String invoiceHeader; /*发票抬头*/
    public String taxRecognition; /*税务识别号*/


    /**
     * Because this getter normalizes on read, the public field also reads "" after it has been
     * called.
     */
    public String getInvoiceHeader() {
        invoiceHeader = CommonUtils.isEmptyOrNullString(invoiceHeader) ? "" : invoiceHeader;
        return invoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    public String getTaxRecognition() {
        taxRecognition = CommonUtils.isEmptyOrNullString(taxRecognition) ? "" : taxRecognition;
        return taxRecognition;
    }

    public void setTaxRecognition(String taxRecognition) {
        this.taxRecognition = taxRecognition;
    }
}
