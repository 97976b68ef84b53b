/*
 * Describes one long-rental car model: brand, name, seats, image, mileage limit, recommended and
 * average daily price, type id, special-offer and not-bookable flags, energy type and fuel
 * details. Flags become booleans by exact comparison with "0" or "1", and some getters substitute
 * "0" or "" for empty text.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class LongRentCarInfo implements Serializable {

    private String p1_2;
    private String p1_3;
    private String p1_4;
    private String p1_5;
    private String p1_6;
    private String p1_7;
    private String p1_8;
    private String p1_9;

    // 优惠活动
    private String p1_1;

    // 能源类型 0 新能源 1 燃油
    private  String p100;

    public boolean isSpecialOfferCar() {
        return !TextUtils.isEmpty(p1_1) && "1".equals(p1_1);
    }

    /**
     * 是否不可以预约的车辆 1 不可以
     */
    private String p1_10;


    private OilCarInfo p101;

    public String getCarBrand() {
        return p1_2;
    }

    public String getCarName() {
        return p1_3;
    }

    public String getCarSiteNumber() {
        // TextUtils.isEmpty covers null and "", so an unset seat count reads as "0"; the two price
        // getters fall back to "0" and getDistanceLimted to "".
        return !TextUtils.isEmpty(p1_4) ? p1_4 : "0";
    }

    public String getCarImageUrl() {
        return p1_5;
    }

    public String getDistanceLimted() {
        return !TextUtils.isEmpty(p1_6) ? p1_6 : "";
    }

    public String getDayCommendPrice() {
        return !TextUtils.isEmpty(p1_7) ? p1_7 : "0";
    }

    public String getDayAveragePrice() {
        return !TextUtils.isEmpty(p1_8) ? p1_8 : "0";
    }

    public String getCarTypeId() {
        return p1_9;
    }

    public boolean isNoCanCanBook() {
        return !TextUtils.isEmpty(p1_10) && "1".equals(p1_10);
    }

    /**
     * 车辆名字包含 "180" 时不可以使用直流充电设施
     *
     * @return true 支持 false 不支持
     */

    public boolean isSupportDCCharger() {
        // A null or empty name counts as supported; otherwise a name containing "180", e.g.
        // "EV180", returns false and any other name true.
        if (CommonUtils.isEmptyOrNullString(getCarName())) {
            return true;
        } else if (getCarName().contains("180")) {
            return false;
        }
        return true;
    }

    public OilCarInfo getOilCarInfo() {
        return p101;
    }

    public void setP101(OilCarInfo p101) {
        this.p101 = p101;
    }

    /**
     * isEnergyCar is true only for "0" and isOilCar only for "1"; both normalise p100 in place,
     * and any other value, including "", makes both false.
     */
    public boolean isEnergyCar() {
        p100 = CommonUtils.isEmptyOrNullString(p100) ? "" : p100;
        return "0".equals(p100);
    }

    public boolean isOilCar() {
        p100 = CommonUtils.isEmptyOrNullString(p100) ? "" : p100;
        return "1".equals(p100);
    }
}
