/*
 * Holds one car entry for long-term rental: id, car branch, plate, seats, image, a change type and
 * two further strings p1_6 and p1_8. Every getter replaces a value that
 * CommonUtils.isEmptyOrNullString flags with "" and writes it back into the field, so reading a
 * bean also changes its state, including what it later serializes.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class LongCar implements Serializable {
    private String p1_1;
    private String p1_2;
    private String p1_3;
    private String p1_4;
    private String p1_5;
    private String p1_6;
    private String p1_7;
    private String p1_8;

    public String getCarId() {
        p1_1 = CommonUtils.isEmptyOrNullString(p1_1) ? "" : p1_1;
        return p1_1;
    }

    public void setP1_1(String p1_1) {
        this.p1_1 = p1_1;
    }

    public String getCarBranch() {
        p1_2 = CommonUtils.isEmptyOrNullString(p1_2) ? "" : p1_2;
        return p1_2;
    }

    public void setP1_2(String p1_2) {
        this.p1_2 = p1_2;
    }

    public String getCarPlate() {
        p1_3 = CommonUtils.isEmptyOrNullString(p1_3) ? "" : p1_3;
        return p1_3;
    }

    public void setP1_3(String p1_3) {
        this.p1_3 = p1_3;
    }

    /**
     * Seat count is kept as text; an unset value comes back as "", unlike
     * LongRentCarInfo.getCarSiteNumber, which falls back to "0".
     */
    public String getSeats() {
        p1_4 = CommonUtils.isEmptyOrNullString(p1_4) ? "" : p1_4;
        return p1_4;
    }

    public void setP1_4(String p1_4) {
        this.p1_4 = p1_4;
    }

    public String getCarImage() {
        p1_5 = CommonUtils.isEmptyOrNullString(p1_5) ? "" : p1_5;
        return p1_5;
    }

    public void setP1_5(String p1_5) {
        this.p1_5 = p1_5;
    }

    public String getP1_6() {
        p1_6 = CommonUtils.isEmptyOrNullString(p1_6) ? "" : p1_6;
        return p1_6;
    }

    public void setP1_6(String p1_6) {
        this.p1_6 = p1_6;
    }

    /**
     * getChangeType is the named getter for p1_7, while p1_6 and p1_8 keep the raw getP1_6 and
     * getP1_8 names; all three normalise the same way.
     */
    public String getChangeType() {
        p1_7 = CommonUtils.isEmptyOrNullString(p1_7) ? "" : p1_7;
        return p1_7;
    }

    public void setP1_7(String p1_7) {
        this.p1_7 = p1_7;
    }

    public String getP1_8() {
        p1_8 = CommonUtils.isEmptyOrNullString(p1_8) ? "" : p1_8;
        return p1_8;
    }

    public void setP1_8(String p1_8) {
        this.p1_8 = p1_8;
    }
}
