/*
 * Mutable charging status holder whose three values are plain strings, each set and read through
 * its own setter and getter; nothing converts or validates them.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 充电信息
 */
public class ChargingInfo implements Serializable {
    /**
     * A string rather than a number, so a caller comparing levels must parse it first and handle
     * null.
     */
    private String chargeLeftElectric;//剩余电量
    private String chargeFullTimeLeft;//充满剩余时间
    private String chargeTerminalCode;//充电终端编号

    public String getChargeLeftElectric() {
        return chargeLeftElectric;
    }

    public void setChargeLeftElectric(String chargeLeftElectric) {
        this.chargeLeftElectric = chargeLeftElectric;
    }

    public String getChargeFullTimeLeft() {
        return chargeFullTimeLeft;
    }

    public void setChargeFullTimeLeft(String chargeFullTimeLeft) {
        this.chargeFullTimeLeft = chargeFullTimeLeft;
    }

    public String getChargeTerminalCode() {
        return chargeTerminalCode;
    }

    public void setChargeTerminalCode(String chargeTerminalCode) {
        this.chargeTerminalCode = chargeTerminalCode;
    }
}
