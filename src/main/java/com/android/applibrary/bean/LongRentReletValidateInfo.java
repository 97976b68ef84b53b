/*
 * Holds one flag; canReRent first stores an empty string in place of a null or empty p1, then
 * checks it.
 */
package com.android.applibrary.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class LongRentReletValidateInfo implements Serializable{
    // "1" 表示可以续租
    public String p1;

    public boolean canReRent() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return "1".equals(p1);
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }


}
