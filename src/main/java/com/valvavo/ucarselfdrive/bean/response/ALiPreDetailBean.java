/*
 * Holds one pre-authorization item as strings, plus a list of ALiPreAuthDetailBean entries, and is
 * Serializable so the whole object can be passed along. Every string getter follows the same rule:
 * a value for which CommonUtils.isEmptyOrNullString returns true is replaced in the field by ""
 * before being returned. The detail list gets no such default and is returned by reference, so
 * callers must handle null, and any change they make to the list changes this object.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.ALiPreAuthDetailBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 阿里预授权信息
 */

public class ALiPreDetailBean implements Serializable {
    public String pId;//	预授权项id
    public String prePrice;//	预授权金额
    public String freePrice;//	免预授权金额
    public String preType;//	价格类型
    public String preValidity;//	预授权的有效期
    /**
     * May be null when no details were set; getPreDetailList hands back this same list object.
     */
    public ArrayList<ALiPreAuthDetailBean> preDetailList;

    public String getpId() {
        pId=CommonUtils.isEmptyOrNullString(pId)?"":pId;
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    /**
     * Amounts are kept as text with no numeric parsing or rounding, so a missing prePrice comes
     * back as "" rather than zero.
     */
    public String getPrePrice() {
        prePrice=CommonUtils.isEmptyOrNullString(prePrice)?"":prePrice;
        return prePrice;
    }

    public void setPrePrice(String prePrice) {
        this.prePrice = prePrice;
    }

    public String getFreePrice() {
        freePrice=CommonUtils.isEmptyOrNullString(freePrice)?"":freePrice;
        return freePrice;
    }

    public void setFreePrice(String freePrice) {
        this.freePrice = freePrice;
    }

    public String getPreType() {
        preType=CommonUtils.isEmptyOrNullString(preType)?"":preType;
        return preType;
    }

    public void setPreType(String preType) {
        this.preType = preType;
    }

    public String getPreValidity() {
        preValidity=CommonUtils.isEmptyOrNullString(preValidity)?"":preValidity;
        return preValidity;
    }

    public void setPreValidity(String preValidity) {
        this.preValidity = preValidity;
    }

    public ArrayList<ALiPreAuthDetailBean> getPreDetailList() {
        return preDetailList;
    }

    public void setPreDetailList(ArrayList<ALiPreAuthDetailBean> preDetailList) {
        this.preDetailList = preDetailList;
    }
}
