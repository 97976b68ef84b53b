/*
 * Collects the strings for an invoice submission. These cover recipient and address details, the
 * invoice content, header, kind, type and value, a mailbox, a tax number field and a remark, plus
 * a company account and bank block. Every field is public with a setter that only assigns, so
 * nothing here enforces which fields a given classify or invoiceKind needs. Fields that are never
 * set stay null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class InvoiceAddRequest extends BaseRequestParams {
    public String address;
    public String classify;
    public String detailedAddress;
    public String invoiceContent;
    public String invoiceHeader;
    public String invoiceKind;
    public String invoiceTypeNew;
    /**
     * invoiceValue is a string, so an amount such as 100.00 keeps the caller's formatting and is
     * never rounded here.
     */
    public String invoiceValue;
    public String mailBox;
    public String receiver;
    public String receiverPhone;
    /**
     * taxRecognition is a string, so leading zeros or letters in the value survive unchanged.
     */
    public String taxRecognition;
    public String userRemark;
    /**
     * The four fields from acount to depoistBank are set independently of the rest; no setter here
     * changes more than its own field.
     */
    public String acount;
    public String companyAddress;
    public String companyPhone;
    public String depoistBank;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    public void setInvoiceKind(String invoiceKind) {
        this.invoiceKind = invoiceKind;
    }

    public void setInvoiceTypeNew(String invoiceTypeNew) {
        this.invoiceTypeNew = invoiceTypeNew;
    }

    public void setInvoiceValue(String invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    public void setMailBox(String mailBox) {
        this.mailBox = mailBox;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setTaxRecognition(String taxRecognition) {
        this.taxRecognition = taxRecognition;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public void setAcount(String acount) {
        this.acount = acount;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setDepoistBank(String depoistBank) {
        this.depoistBank = depoistBank;
    }
}
