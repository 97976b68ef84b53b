/*
 * Carries the driver and passenger accident cover settings as strings. Two flags come back as
 * booleans and the price, billing, name and text fields come back as strings. Every getter first
 * checks its field with CommonUtils.isEmptyOrNullString and writes "" back when the check is true,
 * so reading a getter can change the stored field from null to "". Setters store their argument as
 * given, with no checks.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 风险保障相关
 */

public class RiskInfoBean implements Serializable {
    private String isOpenRiskOfDriving;//是否开启驾乘人员人身意外险（风险保障），1开启
    private String compulsoryRiskOfDriving;//是否必须添加 1强制不可取消
    private String riskOfDrivingPrice;//驾乘人员人身意外险价格（风险分担）
    private String riskOfDrivingTime;//驾乘人员人身意外险时间计费规则（风险分担）
    private String riskOfDrivingName;//驾乘人员人身意外险名称（风险保障）
    private String riskOfDrivingSynopsis;//驾乘人员人身意外险简介（风险保障）
    private String riskOfDrivingText;//驾乘人员人身意外险说明（风险保障）
    private String riskOfDrivingCharge;//分担客户风险保障费用（风险分担）
    private String insuranceRelatedBusiness;//与保险相关的业务选项

    /**
     * This is true only for the exact string "1". A null or empty value is normalized to "" first
     * and so gives false, as do "0" and any other value.
     */
    public boolean IsOpenRiskOfDriving() {
        isOpenRiskOfDriving = CommonUtils.isEmptyOrNullString(isOpenRiskOfDriving) ? "" : isOpenRiskOfDriving;
        return "1".equals(isOpenRiskOfDriving);
    }

    public void setIsOpenRiskOfDriving(String isOpenRiskOfDriving) {
        this.isOpenRiskOfDriving = isOpenRiskOfDriving;
    }

    /**
     * This uses the same rule, true only for "1". It is read separately from IsOpenRiskOfDriving,
     * so a cover can be reported as compulsory even while the open flag is not "1".
     */
    public boolean isCompulsoryRiskOfDriving() {
        compulsoryRiskOfDriving = CommonUtils.isEmptyOrNullString(compulsoryRiskOfDriving) ? "" : compulsoryRiskOfDriving;
        return "1".equals(compulsoryRiskOfDriving);
    }

    public void setCompulsoryRiskOfDriving(String compulsoryRiskOfDriving) {
        this.compulsoryRiskOfDriving = compulsoryRiskOfDriving;
    }

    /**
     * The price is kept as text and never parsed here, so a caller doing arithmetic must parse it
     * and handle the "" returned for a missing value.
     */
    public String getRiskOfDrivingPrice() {
        riskOfDrivingPrice = CommonUtils.isEmptyOrNullString(riskOfDrivingPrice) ? "" : riskOfDrivingPrice;
        return riskOfDrivingPrice;
    }

    public void setRiskOfDrivingPrice(String riskOfDrivingPrice) {
        this.riskOfDrivingPrice = riskOfDrivingPrice;
    }

    /**
     * This returns the time billing rule exactly as stored, and its format is not checked in this
     * class.
     */
    public String getRiskOfDrivingTime() {
        riskOfDrivingTime = CommonUtils.isEmptyOrNullString(riskOfDrivingTime) ? "" : riskOfDrivingTime;
        return riskOfDrivingTime;
    }

    public void setRiskOfDrivingTime(String riskOfDrivingTime) {
        this.riskOfDrivingTime = riskOfDrivingTime;
    }

    public String getRiskOfDrivingName() {
        riskOfDrivingName = CommonUtils.isEmptyOrNullString(riskOfDrivingName) ? "" : riskOfDrivingName;
        return riskOfDrivingName;
    }

    public void setRiskOfDrivingName(String riskOfDrivingName) {
        this.riskOfDrivingName = riskOfDrivingName;
    }

    public String getRiskOfDrivingSynopsis() {
        riskOfDrivingSynopsis = CommonUtils.isEmptyOrNullString(riskOfDrivingSynopsis) ? "" : riskOfDrivingSynopsis;
        return riskOfDrivingSynopsis;
    }

    public void setRiskOfDrivingSynopsis(String riskOfDrivingSynopsis) {
        this.riskOfDrivingSynopsis = riskOfDrivingSynopsis;
    }

    public String getRiskOfDrivingText() {
        riskOfDrivingText = CommonUtils.isEmptyOrNullString(riskOfDrivingText) ? "" : riskOfDrivingText;
        return riskOfDrivingText;
    }

    public void setRiskOfDrivingText(String riskOfDrivingText) {
        this.riskOfDrivingText = riskOfDrivingText;
    }

    /**
     * This charge is kept apart from riskOfDrivingPrice, and neither value is derived from the
     * other in this class.
     */
    public String getRiskOfDrivingCharge() {
        riskOfDrivingCharge = CommonUtils.isEmptyOrNullString(riskOfDrivingCharge) ? "" : riskOfDrivingCharge;
        return riskOfDrivingCharge;
    }

    public void setRiskOfDrivingCharge(String riskOfDrivingCharge) {
        this.riskOfDrivingCharge = riskOfDrivingCharge;
    }

    /**
     * The option value is returned raw, or as "" when the field is empty, and this class gives no
     * meaning to its values.
     */
    public String getInsuranceRelatedBusiness() {
        insuranceRelatedBusiness = CommonUtils.isEmptyOrNullString(insuranceRelatedBusiness) ? "" : insuranceRelatedBusiness;
        return insuranceRelatedBusiness;
    }

    public void setInsuranceRelatedBusiness(String insuranceRelatedBusiness) {
        this.insuranceRelatedBusiness = insuranceRelatedBusiness;
    }
}
