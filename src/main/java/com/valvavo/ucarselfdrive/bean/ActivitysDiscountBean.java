/*
 * Read-only holder of a discount amount and an activity name, both kept as strings and never
 * parsed here.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 活动优惠项
 */
public class ActivitysDiscountBean implements Serializable {
    private String p9_2;//优惠费用
    private String p9_3;//优惠活动名称

    public String getP9_2() {
        return p9_2;
    }

    public String getP9_3() {
        return p9_3;
    }
}
