/*
 * Groups an order's contracts into two lists: order-level RentOrderContractItemData entries, and
 * RentOrderContractCarInfo entries that each carry their own car contracts.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单全部合同
 */
public class RentOrderAllContract implements Serializable {
    private ArrayList<RentOrderContractItemData> rentOrderContracts;
    private ArrayList<RentOrderContractCarInfo> rentOrderContractCarInfo;

    public ArrayList<RentOrderContractItemData> getRentOrderContracts() {
        return rentOrderContracts;
    }

    public ArrayList<RentOrderContractCarInfo> getRentOrderContractCarInfo() {
        return rentOrderContractCarInfo;
    }
}
