/*
 * Holds four string fields, p200_1 to p200_4, each with a getter and a setter; the class note says
 * they carry pickup items and notices. Each getter checks its field with
 * CommonUtils.isEmptyOrNullString, stores "" back into the field when the check is true, and
 * returns the field, so a missing value reads as an empty string.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 取车物品，注意事项等信息
 */

public class ReserveInfoBean implements Serializable {

    private String p200_1;
    private String p200_2;
    private String p200_3;
    private String p200_4;

    public String getP200_1() {
        p200_1 = CommonUtils.isEmptyOrNullString(p200_1) ? "" : p200_1;
        return p200_1;
    }

    public void setP200_1(String p200_1) {
        this.p200_1 = p200_1;
    }

    public String getP200_2() {
        p200_2 = CommonUtils.isEmptyOrNullString(p200_2) ? "" : p200_2;
        return p200_2;
    }

    public void setP200_2(String p200_2) {
        this.p200_2 = p200_2;
    }

    public String getP200_3() {
        p200_3 = CommonUtils.isEmptyOrNullString(p200_3) ? "" : p200_3;
        return p200_3;
    }

    public void setP200_3(String p200_3) {
        this.p200_3 = p200_3;
    }

    public String getP200_4() {
        p200_4 = CommonUtils.isEmptyOrNullString(p200_4) ? "" : p200_4;
        return p200_4;
    }

    /**
     * This setter writes p200_4 even though its name reads setP20_4, so callers must use this
     * exact name.
     */
    public void setP20_4(String p200_4) {
        this.p200_4 = p200_4;
    }
}
