/*
 * Records which of three insurance types an order has, each as a "1"/"0" flag, plus an icon list
 * for each type.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 订单使用记录--保险信息后台实体
 */

public class OrderUseCarRecordInsurence {
    private String p3;    //车损险 1有；0无
    private ArrayList<String> p6;    //车损险图标

    private String p2;    //商业三者险 1有；0无
    private ArrayList<String> p5;    //商业三者险图标

    private String p1;    //交强险 1有；0无
    private ArrayList<String> p4;    //交强险图标

    //判断当前订单是否有车损险
    public boolean hasDriveLienceInsurence() {
        // Methods pair with fields by code, not by the field comments: this one checks p3, and its
        // icons come from p6. Likewise p2 pairs with p5 and p1 with p4. Only "1" means present;
        // null, empty or any other value means absent.
        if (CommonUtils.isEmptyOrNullString(p3)) return false;
        return "1".equals(p3);
    }

    //判断当前订单是否有商业三者险险
    public boolean hasDriveForceInsurence() {
        if (CommonUtils.isEmptyOrNullString(p2)) return false;
        return "1".equals(p2);
    }

    //判断当前订单是否有交强险
    public boolean hasCommarecalInsurence() {
        if (CommonUtils.isEmptyOrNullString(p1)) return false;
        return "1".equals(p1);
    }


    /**
     * Returns the list field directly, which may be null.
     */
    public ArrayList<String> getDriveLienceInsurences() {
        return p6;
    }

    public ArrayList<String> getDriveForceInsurences() {
        return p5;
    }

    public ArrayList<String> getCommarecalInsurences() {
        return p4;
    }
}
