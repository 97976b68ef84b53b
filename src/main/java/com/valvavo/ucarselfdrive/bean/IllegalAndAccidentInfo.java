/*
 * Reports whether unhandled violations (p1) or accidents (p2) exist, plus a third string p3; each
 * getter first stores "" back into a flagged empty or null field.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 带有未处理事件 info
 */

public class IllegalAndAccidentInfo implements Serializable {
    /**
     * 表示是否存在未处理的违章
     */
    private String p1;
    /**
     * 表示是否存在未处理的事故
     */
    private String p2;
    private String p3;

    /**
     * Anything but "0" counts as present, so a null flag, normalised to "", returns true, while
     * "0" returns false.
     */
    public boolean hasIllegal() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return !"0".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public boolean hasAccident() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return !"0".equals(p2);
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP3() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }
}
