/*
 * Wraps a single can-return-car flag string whose getter never returns null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class CanBackBean implements Serializable {

    private String canBackCar;

    public String getCanBackCar() {
        // Stores "" back when the value is null or empty.
        canBackCar = CommonUtils.isEmptyOrNullString(canBackCar)?"":canBackCar;
        return canBackCar;
    }

    public void setCanBackCar(String canBackCar) {
        this.canBackCar = canBackCar;
    }

}
