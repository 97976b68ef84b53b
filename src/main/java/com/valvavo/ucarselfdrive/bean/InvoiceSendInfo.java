/*
 * Mutable invoice mailing and billing form: each field has a plain getter and setter, nothing is
 * validated, and the object holds whatever the caller last set.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 发票寄送信息
 */
public class InvoiceSendInfo implements Serializable {
    private String address;//发票地址
    private String detailedAddress;//详细发票地址
    private String receiver;//收票人
    private String receiverPhone;//收票人电话
    private String invoiceHeader;//发票抬头
    /**
     * Kept apart from invoiceTypeNew; setting one never changes the other, so callers must set the
     * one they mean.
     */
    private String invoiceType;//发票抬头标示
    private String invoiceTypeNew;//发票类型
    private String classify;//开票内容
    private String mailBox;//电子邮箱
    private String company;//单位
    private String taxRecognition;//纳税人识别码
    /**
     * A second tax id field, separate from taxRecognition; the two are stored and read
     * independently.
     */
    private String taxRecognitionNomal;//普通发票纳税人识别码
    private String companyPhone;//单位电话
    private String companyAddress;//企业地址
    private String depoistBank;//开户银行
    private String acount;//账户
    private String userRemark;//备注

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        // Stores the value as given; null or blank is accepted, so any required-field check
        // belongs to the caller.
        this.address = address;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        // No phone format check is made; the string is kept exactly as set.
        this.receiverPhone = receiverPhone;
    }

    public String getInvoiceHeader() {
        return invoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceTypeNew() {
        return invoiceTypeNew;
    }

    public void setInvoiceTypeNew(String invoiceTypeNew) {
        // Its values are not defined here, and the setter takes any string.
        this.invoiceTypeNew = invoiceTypeNew;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getMailBox() {
        return mailBox;
    }

    public void setMailBox(String mailBox) {
        // The address string is not checked for format, and an empty string is stored as it is.
        this.mailBox = mailBox;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTaxRecognition() {
        return taxRecognition;
    }

    public void setTaxRecognition(String taxRecognition) {
        // Stored unchanged, with no length or character check.
        this.taxRecognition = taxRecognition;
    }

    public String getTaxRecognitionNomal() {
        return taxRecognitionNomal;
    }

    public void setTaxRecognitionNomal(String taxRecognitionNomal) {
        this.taxRecognitionNomal = taxRecognitionNomal;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getDepoistBank() {
        return depoistBank;
    }

    public void setDepoistBank(String depoistBank) {
        // Bank name and account are plain strings; the setters neither mask nor check them.
        this.depoistBank = depoistBank;
    }

    public String getAcount() {
        return acount;
    }

    public void setAcount(String acount) {
        this.acount = acount;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        // Free text stored as given, with no length limit here.
        this.userRemark = userRemark;
    }
}
