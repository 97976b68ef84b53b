/*
 * Read-only invoice detail; most getters return raw strings, and only the invoice kind is turned
 * into a boolean.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 发票详情
 */
public class InvoiceDetail implements Serializable {
    private String invoiceStatus;
    private String remark;
    /**
     * No helper reads this code, so callers compare the raw string returned by getClassify.
     */
    private String classify;//1企业
    private String taxRecognition;
    private String invoiceKind;//0电子 1纸质
    private String mailBox;
    /**
     * The sending time is a string and is never parsed here.
     */
    private String sendingTime;
    private String receiver;
    private String receiverPhone;
    private String address;
    private String detailedAddress;
    private String expressCompany;
    private String courierNum;
    /**
     * A separate field from invoiceContent; each has its own getter, and the two are never merged.
     */
    private String invoiceCotent;
    private String invoiceValue;
    private String invoiceHeader;
    private String invoiceContent;
    private String userRemark;
    private String companyAddress;
    private String companyPhone;
    private String depoistBank;
    /**
     * Bank details are plain strings returned unchanged; no masking or format check happens here.
     */
    private String acount;

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getClassify() {
        return classify;
    }

    public String getTaxRecognition() {
        return taxRecognition;
    }

    public String getMailBox() {
        return mailBox;
    }

    public String getSendingTime() {
        return sendingTime;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getCourierNum() {
        return courierNum;
    }

    /**
     * Reads invoiceCotent only and does not fall back to invoiceContent when this is null.
     */
    public String getInvoiceCotent() {
        return invoiceCotent;
    }

    public String getInvoiceValue() {
        return invoiceValue;
    }

    public String getInvoiceHeader() {
        return invoiceHeader;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getDepoistBank() {
        return depoistBank;
    }

    public String getAcount() {
        return acount;
    }

    /**
     * True only for "0"; both "1" and a missing value give false, so a null kind is treated as not
     * electronic.
     */
    public boolean isEmail() {
        return "0".equals(invoiceKind);
    }
}
