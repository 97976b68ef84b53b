/*
 * Holds four string lists of pickup time choices, split between the current day and other days.
 * Each getter returns the stored list itself, which may be null.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可选取车时间
 */
public class PickCarTimeBean implements Serializable {
    private ArrayList<String> p12_1;//当天可选时间
    private ArrayList<String> p12_2;//当天可选时间分组
    private ArrayList<String> p12_3;//其他日期可选时间
    private ArrayList<String> p12_4;//其他日期可选时间分组

    public ArrayList<String> getP12_1() {
        return p12_1;
    }

    public ArrayList<String> getP12_2() {
        return p12_2;
    }

    public ArrayList<String> getP12_3() {
        return p12_3;
    }

    public ArrayList<String> getP12_4() {
        return p12_4;
    }
}
