/*
 * Wraps the long-rental car list and a code string p200; hasEnergyCar and hasOilCar search p200
 * for "0" or "1" anywhere, so "0,1" makes both true and an empty value makes both false.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LongRentCarListBean implements Serializable {
    private ArrayList<LongRentCarInfo> p1;

    public ArrayList<LongRentCarInfo> getLongRentCarList() {
        return p1;
    }

    private  String p200;

    public boolean hasEnergyCar() {
        return !CommonUtils.isEmptyOrNullString(p200) && p200.contains("0") ? true : false;
    }

    public boolean hasOilCar() {
        return !CommonUtils.isEmptyOrNullString(p200) && p200.contains("1") ? true : false;
    }
}
