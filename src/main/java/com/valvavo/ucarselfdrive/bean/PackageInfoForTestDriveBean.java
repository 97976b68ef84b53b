/*
 * Holds one test-drive package offer: id, description, price and a discount-label flag. Its
 * getters never return null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class PackageInfoForTestDriveBean implements Serializable {

    private String p8_1;
    private String p8_2;
    private String p8_3;
    private String p8_4;

    public String getPackageId() {
        // Turns null into "" and writes it back into the field, so later reads of p8_1 also see
        // ""; the other getters do the same with their fields.
        p8_1 = CommonUtils.isEmptyOrNullString(p8_1) ? "" : p8_1;
        return p8_1;
    }

    public void setP8_1(String p8_1) {
        this.p8_1 = p8_1;
    }

    public String getPackageInfo() {
        p8_2 = CommonUtils.isEmptyOrNullString(p8_2) ? "" : p8_2;
        return p8_2;
    }

    public void setP8_2(String p8_2) {
        this.p8_2 = p8_2;
    }

    public boolean hasDiscountLable() {
        p8_3 = CommonUtils.isEmptyOrNullString(p8_3) ? "" : p8_3;
        // Only the exact value "1" shows the discount label.
        return "1".equals(p8_3);
    }

    public void setP8_3(String p8_3) {
        this.p8_3 = p8_3;
    }

    public String getPackagePrice() {
        p8_4 = CommonUtils.isEmptyOrNullString(p8_4) ? "" : p8_4;
        return p8_4;
    }

    public void setP8_4(String p8_4) {
        this.p8_4 = p8_4;
    }
}
