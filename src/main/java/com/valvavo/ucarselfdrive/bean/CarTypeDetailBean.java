/*
 * Holds a car type's details as strings and builds display segments from them. The segments come
 * in the order seats, car type, charge type, range; each segment getter returns "" when its own
 * field is empty, returns the bare value when the next field is empty, and otherwise adds a
 * trailing "/". getCarTypeForDetail checks the range instead of the charge type. The power code
 * "0" marks an electric car and "1" a fuel car.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class CarTypeDetailBean implements Serializable{

    private String p1_1;//车型id
    private String p1_2;//车系
    private String p1_3;//车名称
    private String p1_4;//座位数
    private String p1_5;//车型图片url
    private String p1_6;//车型类型
    private String p1_7;//充电类型
    private String p1_8;//续航里程或者耗油量
    private String p100;//0、电   1、油
    private OilCarInfo p101;


    public String getCarTypeId() {
        return p1_1;
    }

    public String getCarBrand() {
        return p1_2;
    }

    public String getCarName() {
        return p1_3;
    }

    public String getSeatNumber() {
        if (CommonUtils.isEmptyOrNullString(p1_4)) return "";
        if (CommonUtils.isEmptyOrNullString(p1_6)) return p1_4;
        // Example: seats "5" with type "SUV" gives "5/"; with no type it gives "5".
        return p1_4 + "/";
    }

    public String getImageUrl() {
        return p1_5;
    }

    public String getCarType() {
        if (CommonUtils.isEmptyOrNullString(p1_6)) return "";
        if (CommonUtils.isEmptyOrNullString(p1_7)) return p1_6;
        return p1_6 + "/";
    }

    public String getCarTypeForDetail() {
        if (CommonUtils.isEmptyOrNullString(p1_6)) return "";
        if (CommonUtils.isEmptyOrNullString(p1_8)) return p1_6;
        // Example: type "SUV" with range "400km" gives "SUV/"; with no range it gives "SUV",
        // whatever the charge type holds.
        return p1_6 + "/";
    }

    public String getChargeType() {
        if (CommonUtils.isEmptyOrNullString(p1_7)) return "";
        if (CommonUtils.isEmptyOrNullString(p1_8)) return p1_7;
        return p1_7 + "/";
    }

    public String getDistance() {
        return CommonUtils.isEmptyOrNullString(p1_8)?"":p1_8;
    }

    public boolean isEnergyCar() {
        // Null is replaced by "" and stored, so the field is never null after this call; only "0"
        // returns true.
        p100 = CommonUtils.isEmptyOrNullString(p100) ? "" : p100;
        return "0".equals(p100);
    }

    /**
     *  判断是否是燃油车
     */
    public boolean isOilCar(){
        p100 = CommonUtils.isEmptyOrNullString(p100) ? "" : p100;
        return "1".equals(p100);
    }

    public OilCarInfo getOilCarInfo() {
        return p101;
    }

    public void setP101(OilCarInfo p101) {
        this.p101 = p101;
    }
}
