/*
 * Describes a rental package through p1 to p3, exposed as start time, mileage limit and end time.
 * Each getter normalizes a flagged field to "" and stores it back into the field.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 租车套餐
 */

public class ShortPackageBean implements Serializable {
    private String p1;
    private String p2;
    private String p3;

    public String getPackageBeginTime() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    /**
     * A stored "0" is replaced with the unlimited-mileage label and written back into p2. After
     * the first call, later reads and serialization see that label instead of "0". Any other
     * value, for example "300", is returned unchanged.
     */
    public String getKMLimit() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        if ("0".equals(p2)) {
            p2 = "不限里程";
        }
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getPackageEndTime() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }
}
