/*
 * Holds an agreement's id, name and link in p1, p2 and p3, each read through a named getter that
 * stores "" into the field when CommonUtils.isEmptyOrNullString accepts it.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 租车协议
 */
public class ProtolcolInfo implements Serializable {

    private String p1; // 协议 id
    private String p2; // 协议名称
    private String p3; // 协议链接

    public String getAgreeMentId() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getAgreementName() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getAgreementUrl() {
        // Returns either the stored link text or "", so a caller opening the link should test for
        // "" first.
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }
}
