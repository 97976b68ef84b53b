/*
 * Serializable discount display entry: getIndex and getName return their text, but first turn a
 * null or empty value into "" and store it back, while helpRefresh passes through unchanged.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 优惠券
 * 展示信息表
 */

public class OrderDiscountBean implements Serializable{
    private String p19_1;//索引，0或者1
    private String p19_2;//优惠名称
    private String helpRefresh;

    public String getIndex() {
        p19_1 = CommonUtils.isEmptyOrNullString(p19_1)?"":p19_1;
        return p19_1;
    }

    public void setIndex(String p19_1) {
        this.p19_1 = p19_1;
    }

    public String getName() {
        p19_2 = CommonUtils.isEmptyOrNullString(p19_2)?"":p19_2;
        return p19_2;
    }

    public void setName(String p19_2) {
        this.p19_2 = p19_2;
    }

    public String getHelpRefresh() {
        return helpRefresh;
    }

    public void setHelpRefresh(String helpRefresh) {
        this.helpRefresh = helpRefresh;
    }
}
