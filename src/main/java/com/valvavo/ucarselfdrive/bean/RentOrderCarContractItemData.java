/*
 * One car contract with a name and a list of path strings, unlike the order-level contract, which
 * holds a single path.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车辆合同
 */
public class RentOrderCarContractItemData implements Serializable {
    private String contractName;
    private ArrayList<String> contractPath;

    public String getContractName() {
        return contractName;
    }

    public ArrayList<String> getContractPath() {
        return contractPath;
    }
}
