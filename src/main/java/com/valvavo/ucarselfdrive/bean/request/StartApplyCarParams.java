/*
 * Holds the details of a car-use application on top of BaseRequestParams: type, use and end times,
 * message, start rail, end address, car, price and user name. Getters return their field exactly
 * as stored, including null, with no empty-value substitution. startRailId, carId, price and
 * useCarUserName have setters only and are read through their public fields.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class StartApplyCarParams extends BaseRequestParams
{
    public String applyType;
    public String applyUseTime;
    public String applyMsg;
    public String startRailId;
    public String endAddress;
    public String applyEndTime;
    public String carId;
    /**
     * price is held as text; nothing here parses or range-checks it, so its format is whatever the
     * caller passes to setPrice.
     */
    public String price;
    public String useCarUserName;

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getApplyUseTime() {
        return applyUseTime;
    }

    public void setApplyUseTime(String applyUseTime) {
        this.applyUseTime = applyUseTime;
    }

    public String getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    public void setStartRailId(String startRailId) {
        this.startRailId = startRailId;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUseCarUserName(String useCarUserName) {
        this.useCarUserName = useCarUserName;
    }
}
