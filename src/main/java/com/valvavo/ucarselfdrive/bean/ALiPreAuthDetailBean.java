/*
 * Holds one change made to an Alipay pre-authorization (type, time and price), each as text. Each
 * getter turns a value that CommonUtils.isEmptyOrNullString flags into "" and stores that back in
 * the field.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 支付宝预授权详情
 *
 */
public class ALiPreAuthDetailBean implements Serializable {

    private String updateType; // 修改类型
    private String updateTime; // 修改时间
    private String updatePrice; // 修改价格

    /**
     * Writes "" back into the field, so after the first read the field never holds null again.
     */
    public String getUpdateType() {
        updateType = CommonUtils.isEmptyOrNullString(updateType) ? "" : updateType;
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getUpdateTime() {
        updateTime = CommonUtils.isEmptyOrNullString(updateTime) ? "" : updateTime;
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdatePrice() {
        updatePrice = CommonUtils.isEmptyOrNullString(updatePrice) ? "" : updatePrice;
        return updatePrice;
    }

    public void setUpdatePrice(String updatePrice) {
        this.updatePrice = updatePrice;
    }
}
