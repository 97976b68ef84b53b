/*
 * Holds one summary row of a policy as strings, using the same normalize-on-read getters as
 * PolicyDetailInfo. Each getter stores "" into its field whenever CommonUtils.isEmptyOrNullString
 * accepts it, then returns the field. Setters store their values unchecked.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class Policys implements Serializable {

    /**
     * id and policyId are both present and independent, and no method here derives one from the
     * other.
     */
    private String id;
    private String status;
    /**
     * statusName sits beside status, but neither is computed from the other, so code that changes
     * one must set the other as well.
     */
    private String statusName;
    private String beginTime;
    private String endTime;
    private String price;
    private String policyId;
    private String memberName;

    public String getStatus() {
        status = CommonUtils.isEmptyOrNullString(status) ? "" : status;
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        statusName = CommonUtils.isEmptyOrNullString(statusName) ? "" : statusName;
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getBeginTime() {
        // Time values are returned as raw text with no parsing or ordering check between beginTime
        // and endTime.
        beginTime = CommonUtils.isEmptyOrNullString(beginTime) ? "" : beginTime;
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        endTime = CommonUtils.isEmptyOrNullString(endTime) ? "" : endTime;
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPrice() {
        price = CommonUtils.isEmptyOrNullString(price) ? "" : price;
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPolicyId() {
        policyId = CommonUtils.isEmptyOrNullString(policyId) ? "" : policyId;
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getMemberName() {
        memberName = CommonUtils.isEmptyOrNullString(memberName) ? "" : memberName;
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getId() {
        // getId is declared last but follows the same pattern: an id the check accepts is replaced
        // by "" both in the result and in the field.
        id = CommonUtils.isEmptyOrNullString(id) ? "" : id;
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
