/*
 * Holds one policy record's details as plain strings, where every getter normalizes its field
 * before returning it. Each getter checks its field with CommonUtils.isEmptyOrNullString and, when
 * that check passes, writes "" back into the field, so reading changes the object's state and a
 * later serialization sees "" instead of the earlier value. Setters store whatever they receive
 * without any check, and the normalization only takes effect on the next get.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class PolicyDetailInfo implements Serializable {

    /**
     * policyId and orderId are kept as separate keys, and nothing in this class links one to the
     * other or requires both to be set.
     */
    private String policyId;
    private String status;
    private String remark;
    /**
     * Backing field for getBeginTime and setBeginTime. These accessors drop the Str suffix, so the
     * bean property name differs from the field name, as it also does for endTimeStr and
     * orderBeginTimeStr.
     */
    private String beginTimeStr;
    private String endTimeStr;
    private String orderId;
    /**
     * The price is kept as text, and this class does no parsing, rounding or range check, so its
     * format is whatever setPrice was given.
     */
    private String price;
    private String fileUrl;
    private String operatorName;
    private String orderNum;
    private String memberName;
    private String phone;
    private String insuredLongText;
    private String insuranceCompanyName;
    private String idCard;
    private String riskOfDrivingName;
    private String orderStatus;
    private String h5Url;
    private String orderBeginTimeStr;

    public String getPolicyId() {
        // The result is assigned back to the field rather than only returned, so after this call
        // policyId holds either its earlier text or "". It never again holds the value that the
        // check accepted.
        policyId = CommonUtils.isEmptyOrNullString(policyId) ? "" : policyId;
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getStatus() {
        status = CommonUtils.isEmptyOrNullString(status) ? "" : status;
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        remark = CommonUtils.isEmptyOrNullString(remark) ? "" : remark;
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBeginTime() {
        // Returns the begin time text without any date parsing. The value is either what
        // setBeginTime stored or "".
        beginTimeStr = CommonUtils.isEmptyOrNullString(beginTimeStr) ? "" : beginTimeStr;
        return beginTimeStr;
    }

    public void setBeginTime(String beginTimeStr) {
        this.beginTimeStr = beginTimeStr;
    }

    public String getEndTime() {
        endTimeStr = CommonUtils.isEmptyOrNullString(endTimeStr) ? "" : endTimeStr;
        return endTimeStr;
    }

    public void setEndTime(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getOrderId() {
        orderId = CommonUtils.isEmptyOrNullString(orderId) ? "" : orderId;
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        // The price follows the same rule: either the stored text or "". A caller that parses it
        // as a number must handle "" itself.
        price = CommonUtils.isEmptyOrNullString(price) ? "" : price;
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFileUrl() {
        // Returns either the stored link text or "", so code that opens the file should test for
        // "" first.
        fileUrl = CommonUtils.isEmptyOrNullString(fileUrl) ? "" : fileUrl;
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getOperatorName() {
        operatorName = CommonUtils.isEmptyOrNullString(operatorName) ? "" : operatorName;
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOrderNum() {
        orderNum = CommonUtils.isEmptyOrNullString(orderNum) ? "" : orderNum;
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getMemberName() {
        memberName = CommonUtils.isEmptyOrNullString(memberName) ? "" : memberName;
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getPhone() {
        phone = CommonUtils.isEmptyOrNullString(phone) ? "" : phone;
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInsuredLongText() {
        insuredLongText = CommonUtils.isEmptyOrNullString(insuredLongText) ? "" : insuredLongText;
        return insuredLongText;
    }

    public void setInsuredLongText(String insuredLongText) {
        this.insuredLongText = insuredLongText;
    }

    public String getInsuranceCompanyName() {
        insuranceCompanyName = CommonUtils.isEmptyOrNullString(insuranceCompanyName) ? "" : insuranceCompanyName;
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    public String getIdCard() {
        // The ID card text is returned as stored, with no masking or format check in this class.
        idCard = CommonUtils.isEmptyOrNullString(idCard) ? "" : idCard;
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getRiskOfDrivingName() {
        riskOfDrivingName = CommonUtils.isEmptyOrNullString(riskOfDrivingName) ? "" : riskOfDrivingName;
        return riskOfDrivingName;
    }

    public void setRiskOfDrivingName(String riskOfDrivingName) {
        this.riskOfDrivingName = riskOfDrivingName;
    }

    public String getOrderStatus() {
        // orderStatus is separate from status, and the class keeps them independent, so each must
        // be set on its own.
        orderStatus = CommonUtils.isEmptyOrNullString(orderStatus) ? "" : orderStatus;
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getH5Url() {
        // Behaves like getFileUrl: it returns either the stored text or "", and the field keeps
        // that result.
        h5Url = CommonUtils.isEmptyOrNullString(h5Url) ? "" : h5Url;
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getOrderBeginTime() {
        // Backing field orderBeginTimeStr is exposed as getOrderBeginTime/setOrderBeginTime. It is
        // unrelated to beginTimeStr, which is read through getBeginTime.
        orderBeginTimeStr = CommonUtils.isEmptyOrNullString(orderBeginTimeStr) ? "" : orderBeginTimeStr;
        return orderBeginTimeStr;
    }

    public void setOrderBeginTime(String orderBeginTimeStr) {
        this.orderBeginTimeStr = orderBeginTimeStr;
    }
}
