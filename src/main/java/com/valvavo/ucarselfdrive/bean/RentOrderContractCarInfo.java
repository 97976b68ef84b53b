/*
 * Links a car's details to that car's contracts. carInfo is a list of strings, and
 * rentOrderCarContracts holds RentOrderCarContractItemData entries; both stay null until
 * populated.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 合同车辆信息
 */
public class RentOrderContractCarInfo implements Serializable {
    private ArrayList<String> carInfo;//车型 车牌
    private ArrayList<RentOrderCarContractItemData> rentOrderCarContracts;

    public ArrayList<String> getCarInfo() {
        return carInfo;
    }

    public ArrayList<RentOrderCarContractItemData> getRentOrderCarContracts() {
        return rentOrderCarContracts;
    }
}
