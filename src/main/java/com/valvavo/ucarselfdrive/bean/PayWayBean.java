/*
 * Holds one payment option as four strings (id, title, times and saved amount), the same fields as
 * PayWayAndViewBean but without the view holder.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 支付方式
 */

public class PayWayBean implements Serializable {

    private String p2_1;
    private String p2_2;
    private String p2_3;
    private String p2_4;

    public String getPayWayId() {
        // Null or empty is replaced by "" and written back, so this getter and the other three
        // never return null.
        p2_1 = CommonUtils.isEmptyOrNullString(p2_1) ? "" : p2_1;
        return p2_1;
    }

    public void setP2_1(String p2_1) {
        this.p2_1 = p2_1;
    }

    public String getPayWayTitle() {
        p2_2 = CommonUtils.isEmptyOrNullString(p2_2) ? "" : p2_2;
        return p2_2;
    }

    public void setP2_2(String p2_2) {
        this.p2_2 = p2_2;
    }

    public String getPayTimes() {
        p2_3 = CommonUtils.isEmptyOrNullString(p2_3) ? "" : p2_3;
        return p2_3;
    }

    public void setP2_3(String p2_3) {
        this.p2_3 = p2_3;
    }

    public String getPaySaved() {
        p2_4 = CommonUtils.isEmptyOrNullString(p2_4) ? "" : p2_4;
        return p2_4;
    }

    public void setP2_4(String p2_4) {
        this.p2_4 = p2_4;
    }

}
