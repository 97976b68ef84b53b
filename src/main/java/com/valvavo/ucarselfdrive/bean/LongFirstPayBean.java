/*
 * Carries a long-term rental first payment: amount t_1, first-pay data t_2 and a string map mp.
 * The two string getters normalise flagged empty or null values to "" in place; getMp returns the
 * map as stored, null while unset.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.Map;

public class LongFirstPayBean implements Serializable {
    private String t_1;
    private String t_2;
    private Map<String, String> mp;

    public String getFirstPayMoney() {
        t_1 = CommonUtils.isEmptyOrNullString(t_1) ? "" : t_1;
        return t_1;
    }

    public void setT_1(String t_1) {
        this.t_1 = t_1;
    }

    public String getFirstPayData() {
        t_2 = CommonUtils.isEmptyOrNullString(t_2) ? "" : t_2;
        return t_2;
    }

    public void setT_2(String t_2) {
        this.t_2 = t_2;
    }

    public Map<String, String> getMp() {
        return mp;
    }

    public void setMp(Map<String, String> mp) {
        this.mp = mp;
    }
}
