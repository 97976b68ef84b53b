/*
 * Read-only fuel car details for a use-car request; range and fuel level are strings, so units and
 * bounds are left to whoever fills and shows them.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 申请用车的燃油车信息
 */
public class CarPetrolInfoForApplyUseCar implements Serializable {
    private String carModelAndSiteNum;//车型座位数
    private String carLeftDrvieDistance;//续航里程
    private String petropercent;//剩余油量

    public String getCarModelAndSiteNum() {
        return carModelAndSiteNum;
    }

    public String getCarLeftDrvieDistance() {
        return carLeftDrvieDistance;
    }

    public String getPetropercent() {
        return petropercent;
    }
}
