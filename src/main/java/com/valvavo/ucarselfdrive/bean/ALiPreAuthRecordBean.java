/*
 * Holds one Alipay pre-authorization record of an order (id, type, status and time), all as
 * strings. Each getter replaces a value flagged by CommonUtils.isEmptyOrNullString with "" and
 * saves it back, so callers never get null from it.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 支付宝订单预授权记录
 *
 */
public class ALiPreAuthRecordBean implements Serializable {

    private String pId; // 授权记录ID
    private String pType; // 记录类型
    private String pStatus; // 记录状态
    private String pTime; // 记录时间

    /**
     * Normalizes on read rather than in the setter, so setpId(null) still stores null until the
     * next get.
     */
    public String getpId() {
        pId = CommonUtils.isEmptyOrNullString(pId) ? "" : pId;
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getpType() {
        pType = CommonUtils.isEmptyOrNullString(pType) ? "" : pType;
        return pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public String getpStatus() {
        pStatus = CommonUtils.isEmptyOrNullString(pStatus) ? "" : pStatus;
        return pStatus;
    }

    public void setpStatus(String pStatus) {
        this.pStatus = pStatus;
    }

    public String getpTime() {
        pTime = CommonUtils.isEmptyOrNullString(pTime) ? "" : pTime;
        return pTime;
    }

    public void setpTime(String pTime) {
        this.pTime = pTime;
    }
}
