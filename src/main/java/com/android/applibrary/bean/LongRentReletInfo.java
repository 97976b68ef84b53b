/*
 * Holds renewal details as strings; each getter replaces a null or empty field with an empty
 * string, stores it back and returns it, while isCanRelet turns canRelet into a boolean.
 */
package com.android.applibrary.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class LongRentReletInfo implements Serializable{
    public String canRelet;
    /**
     * Month bounds are kept as text and are not parsed or checked here.
     */
    public String minMonth;
    public String maxMonth;
    public String reletBeginTime;
    public String reletDesc;

    public boolean isCanRelet(){
        canRelet = CommonUtils.isEmptyOrNullString(canRelet) ? "" : canRelet;
        // Only the exact text "1" counts as renewable; "0", "true" or a null field all give false.
        return "1".equals(canRelet);
    }

    public void setCanRelet(String canRelet) {
        this.canRelet = canRelet;
    }

    public String getMinMonth() {
        minMonth = CommonUtils.isEmptyOrNullString(minMonth) ? "" : minMonth;
        return minMonth;
    }

    public void setMinMonth(String minMonth) {
        this.minMonth = minMonth;
    }

    public String getMaxMonth() {
        maxMonth = CommonUtils.isEmptyOrNullString(maxMonth) ? "" : maxMonth;
        return maxMonth;
    }

    public void setMaxMonth(String maxMonth) {
        this.maxMonth = maxMonth;
    }

    public String getReletBeginTime() {
        reletBeginTime = CommonUtils.isEmptyOrNullString(reletBeginTime) ? "" : reletBeginTime;
        return reletBeginTime;
    }

    public void setReletBeginTime(String reletBeginTime) {
        this.reletBeginTime = reletBeginTime;
    }

    public String getReletDesc() {
        reletDesc = CommonUtils.isEmptyOrNullString(reletDesc) ? "" : reletDesc;
        return reletDesc;
    }

    public void setReletDesc(String reletDesc) {
        this.reletDesc = reletDesc;
    }
}
