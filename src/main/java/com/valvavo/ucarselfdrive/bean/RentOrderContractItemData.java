/*
 * One order-level contract with a name and a single path string; RentOrderCarContractItemData
 * keeps a list of paths instead.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 订单合同
 */
public class RentOrderContractItemData implements Serializable {
    private String contractName;
    private String contractPath;

    public String getContractName() {
        return contractName;
    }

    public String getContractPath() {
        return contractPath;
    }
}
