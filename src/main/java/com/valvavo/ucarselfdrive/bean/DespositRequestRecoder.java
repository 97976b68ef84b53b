/*
 * Read-only deposit request row with two display price strings and a color code; every getter
 * returns the stored value untouched.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 押金申请记录
 */
public class DespositRequestRecoder implements Serializable {
    private String id;
    private String type;
    private String typeName;
    private String time;
    private String priceStr;
    private String priceBelowStr;
    /**
     * Returned raw by getColor; mapping the three codes to real colors is up to the caller, and
     * null is possible.
     */
    private String color;//1 2 3

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTime() {
        return time;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public String getPriceBelowStr() {
        return priceBelowStr;
    }

    public String getColor() {
        return color;
    }
}
