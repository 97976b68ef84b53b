/*
 * Groups the paid amount t_1 with a list of LongOnePayedBean entries; getPayedNum normalises a
 * flagged t_1 to "" in place, and getLi returns the list itself, null while unset.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LongPayedBean implements Serializable {
    private String t_1;
    private ArrayList<LongOnePayedBean> li;

    public String getPayedNum() {
        t_1 = CommonUtils.isEmptyOrNullString(t_1) ? "" : t_1;
        return t_1;
    }

    public void setT_1(String t_1) {
        this.t_1 = t_1;
    }

    public ArrayList<LongOnePayedBean> getLi() {
        return li;
    }

    public void setLi(ArrayList<LongOnePayedBean> li) {
        this.li = li;
    }
}
