/*
 * Describes one paid entry of a long-term rental: paid number p1, an over-date string p2 and a
 * detail map p3. The two string getters store "" over a flagged empty or null value; getDetailMap
 * hands out the map itself. LongPayedBean holds a list of these.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;

public class LongOnePayedBean implements Serializable {
    private String p1;
    private String p2;
    private HashMap<String, String> p3;

    public String getPayedNum() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getOverDateStr() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public HashMap<String, String> getDetailMap() {
        return p3;
    }

    public void setP3(HashMap<String, String> p3) {
        this.p3 = p3;
    }
}
