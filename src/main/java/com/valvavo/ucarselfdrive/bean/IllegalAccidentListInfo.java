/*
 * Holds one entry of the incident list: accident id, car id, car flag number, handling status,
 * type name, handling amount, date, address, description, car status, and paid and unpaid values.
 * Getters return their fields as stored, except getDealStatus, which reduces the status string to
 * a boolean.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 事件列表info
 */

public class IllegalAccidentListInfo implements Serializable {
    /**
     * p2_1 to p2_3 back getAccidentId, getCarId and getCarFlagNum; the setters keep the raw key
     * names.
     */
    private String p2_1;
    private String p2_2;
    private String p2_3;
    /**
     * 0未处理 1已处理
     */
    private String p2_4;
    private String p2_5;
    private String p2_6;
    private String p2_7;
    private String p2_8;
    private String p2_9;
    // 事故车辆状态
    private String p2_10;
    private String p2_12;
    private String p2_11;

    public String getAccidentId() {
        return p2_1;
    }

    public void setP2_1(String p2_1) {
        this.p2_1 = p2_1;
    }

    public String getCarId() {
        return p2_2;
    }

    public void setP2_2(String p2_2) {
        this.p2_2 = p2_2;
    }

    public String getCarFlagNum() {
        return p2_3;
    }

    public void setP2_3(String p2_3) {
        this.p2_3 = p2_3;
    }

    /**
     * Only "1" yields true (handled); "0", empty, null or any other code give false, e.g. p2_4 =
     * "2" reads the same as "0".
     */
    public boolean getDealStatus() {
        return !CommonUtils.isEmptyOrNullString(p2_4) && !"0".equals(p2_4) && "1".equals(p2_4) ? true : false;
    }

    public void setP2_4(String p2_4) {
        this.p2_4 = p2_4;
    }

    public String getAccidentTypeName() {
        return p2_5;
    }

    public void setP2_5(String p2_5) {
        this.p2_5 = p2_5;
    }

    public String getAccidentDealMoney() {
        return p2_6;
    }

    public void setP2_6(String p2_6) {
        this.p2_6 = p2_6;
    }

    public String getAccidentDate() {
        return p2_7;
    }

    public void setP2_7(String p2_7) {
        this.p2_7 = p2_7;
    }

    public String getAccidentAddress() {
        return p2_8;
    }

    public void setP2_8(String p2_8) {
        this.p2_8 = p2_8;
    }

    public String getAccidentDes() {
        return p2_9;
    }

    public void setP2_9(String p2_9) {
        this.p2_9 = p2_9;
    }

    public String getAccidentCarStatus() {
        return p2_10;
    }

    public void setP2_10(String p2_10) {
        this.p2_10 = p2_10;
    }

    /**
     * getPayEd reads p2_11 and getUnPayed reads p2_12, although the two fields are declared in the
     * opposite order.
     */
    public String getPayEd() {
        return p2_11;
    }

    public void setP2_11(String p2_11) {
        this.p2_11 = p2_11;
    }

    public String getUnPayed() {
        return p2_12;
    }

    public void setP2_12(String p2_12) {
        this.p2_12 = p2_12;
    }
}
