/*
 * Reads four string fields and turns two of them into flags: p1 equal to "1" marks an instalment,
 * and p4 parsed as a positive number marks an overtime amount. getOverTime returns p4 only in that
 * second case and "" otherwise.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class LongRentHasInstallMent2PayInfo implements Serializable{
    private String p1;
    private String p2;
    private String p3;
    private String p4;

    public boolean hasInstalment() {
        return (CommonUtils.isEmptyOrNullString(p1) || !"1".equals(p1)) ? false : true;
    }

    public String getInstallmentPayData() {
        return p2;
    }

    public String getInstallmentIndex() {
        return p3;
    }

    public boolean hasInstallmentOverTime() {
        // Float.valueOf parses p4, so "0.5" gives true while "0" or "-3" give false. A non-numeric
        // value throws NumberFormatException.
        return (CommonUtils.isEmptyOrNullString(p4) || !(Float.valueOf(p4) > 0)) ? false : true;
    }

    public String getOverTime() {
        return hasInstallmentOverTime() ? p4 : "";
    }
}
