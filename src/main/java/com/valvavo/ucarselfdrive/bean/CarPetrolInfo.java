/*
 * Read-only display strings describing a fuel car; the fuel level is a string, so no range or unit
 * is enforced here.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 燃油车信息
 */
public class CarPetrolInfo implements Serializable {
    private String carBrandAndModel;//品牌型号
    private String carOperatorInfo;//运营信息
    private String petrolpercent;//剩余油量

    public String getCarBrandAndModel() {
        return carBrandAndModel;
    }

    public String getCarOperatorInfo() {
        return carOperatorInfo;
    }

    public String getPetrolpercent() {
        return petrolpercent;
    }
}
