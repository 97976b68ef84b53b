/*
 * Holds invoice options: the flags p1 and p4, the lists p2 and p3, and the user's saved invoice
 * titles. The two boolean checks normalize their flag to "" in place and return true only when it
 * equals "1".
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 发票信息
 */

public class InvoiceInfo implements Serializable {

    public String p1; //0不支持电子发票，1支持

    public ArrayList<String> p2; //电子票类型

    public ArrayList<String> p3; //纸质票类型

    public String p4; //0不支持纸质发票，1支持
    public ArrayList<ListInvoiceInfo> listInvoice;// 用户发票抬头列表

    /**
     * Any value other than "1", including "0", null or "", gives false; for example, p1 = "1"
     * gives true.
     */
    public boolean isCanEamil() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return "1".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    /**
     * The list getters return the stored references unchanged, so each can be null and changes
     * made by callers reach this object.
     */
    public ArrayList<String> getP2() {
        return p2;
    }

    public void setP2(ArrayList<String> p2) {
        this.p2 = p2;
    }

    public ArrayList<String> getP3() {
        return p3;
    }

    public void setP3(ArrayList<String> p3) {
        this.p3 = p3;
    }

    public boolean isCanPaper() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        return "1".equals(p4);
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public ArrayList<ListInvoiceInfo> getListInvoice() {
        return listInvoice;
    }

    public void setListInvoice(ArrayList<ListInvoiceInfo> listInvoice) {
        this.listInvoice = listInvoice;
    }
}
