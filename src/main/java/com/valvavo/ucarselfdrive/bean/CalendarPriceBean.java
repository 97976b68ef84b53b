/*
 * Read-only date, note and price for one calendar day, each a raw string with no parsing or
 * formatting here.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 日历价格
 */
public class CalendarPriceBean implements Serializable {
    private String p6_1;//日期
    private String p6_2;//备注
    private String p6_4;//价格

    public String getP6_1() {
        return p6_1;
    }

    public String getP6_2() {
        return p6_2;
    }

    public String getP6_4() {
        return p6_4;
    }
}
