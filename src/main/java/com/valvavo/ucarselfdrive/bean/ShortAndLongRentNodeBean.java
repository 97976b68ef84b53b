/*
 * Describes a rental outlet used by both short-term and longer rentals. The getters map p1 to p4
 * onto id, GPS, name and address and return "" for a field CommonUtils.isEmptyOrNullString flags,
 * writing that "" back. The setters keep the p names, so data goes in through setP1 to setP4 and
 * comes out through getNodeId to getNodeAddress.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 短期租车和中长租车的网点信息
 */

public class ShortAndLongRentNodeBean implements Serializable {
    private String p1;
    private String p2;
    private String p3;
    private String p4;

    public String getNodeId() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    /**
     * The GPS value is returned as raw text, and no coordinate pair is built from it here.
     */
    public String getNodeGps() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getNodeName() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getNodeAddress() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }
}
