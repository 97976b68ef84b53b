/*
 * Carries the credit score, a deposit flag string, a threshold score and a message, all as
 * Serializable strings. The fields are public as well as having accessors, so they can be read or
 * written directly. isDeposit is the only method that interprets a value.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 芝麻信用返回的对象
 *
 */
public class AlipayZhimaCreditInfo implements Serializable {

    /*芝麻信用分*/
    public String zmScore;

    /*是否免预存*/
    public String deposit;

    /**是否免服务费判断的信用分*/
    public String exemptDepositZmxyScore;

    /**
     * 用户芝麻信用分
     * @return
     */
    public String getZmScore() {
        return zmScore;
    }

    public void setZmScore(String zmScore) {
        this.zmScore = zmScore;
    }

    /*是否免预存，服务费*/
    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    /**
     * 是否免服务费的信用分判断值
     * @return
     */
    public String getExemptDepositZmxyScore() {
        return exemptDepositZmxyScore;
    }

    public void setExemptDepositZmxyScore(String exemptDepositZmxyScore) {
        this.exemptDepositZmxyScore = exemptDepositZmxyScore;
    }

    /**
     * 是否免服务费，当前指预存
     * @return
     */
    public boolean isDeposit() {
        // Compares with equalsIgnoreCase, so "true", "TRUE" and "True" give true. "1", null or
        // empty give false.
        boolean isDeposit = CommonUtils.isEmptyOrNullString(deposit)?false:"true".equalsIgnoreCase(deposit)?true:false;
        return isDeposit;
    }

    public String getMsg(){
        return msg;
    }

    /**
     * This field has no setter. Because it is public, it can only be assigned through direct field
     * access.
     */
    public String msg;
}
