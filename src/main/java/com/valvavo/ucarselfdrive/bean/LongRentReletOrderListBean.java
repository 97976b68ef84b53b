/*
 * Holds a list of LongRentReletOrderBean entries. getList returns the stored list itself, so
 * callers must check for null before iterating.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 续租订单集合
 */
public class LongRentReletOrderListBean implements Serializable {
    private ArrayList<LongRentReletOrderBean> list;

    public ArrayList<LongRentReletOrderBean> getList() {
        return list;
    }
}
