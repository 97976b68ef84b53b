/*
 * Holds four status fields as strings and turns each into a boolean through a has-prefixed method.
 * Each check is true only when its field equals "true" ignoring case, so "TRUE" or "True" count,
 * while other text such as "1" or "yes" counts as false. The plain getters return the raw text
 * unchanged.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 租车认证状态
 */
public class RentalCertificationStatusMapBean implements Serializable {

    private String bdsj;   // 绑定手机号
    private String smrzwcjz;// 实名认证
    private String smrzycjz;// 上传证件照
    private String yjcz; // 押金缴纳

    public String getBdsj() {
        return bdsj;
    }

    public void setBdsj(String bdsj) {
        this.bdsj = bdsj;
    }

    public String getSmrzwcjz() {
        return smrzwcjz;
    }

    public void setSmrzwcjz(String smrzwcjz) {
        this.smrzwcjz = smrzwcjz;
    }

    public String getSmrzycjz() {
        return smrzycjz;
    }

    public void setSmrzycjz(String smrzycjz) {
        this.smrzycjz = smrzycjz;
    }

    public String getYjcz() {
        return yjcz;
    }

    public void setYjcz(String yjcz) {
        this.yjcz = yjcz;
    }

    public boolean hasBandPhoneNumber() {
        // Example: bdsj of "True" passes both checks and gives true, while "false" fails
        // equalsIgnoreCase and gives false.
        return !CommonUtils.isEmptyOrNullString(bdsj) && "true".equalsIgnoreCase(bdsj);
    }

    public boolean hasUploadCert() {
        // hasUploadCert reads smrzycjz and hasDoRealAuth reads smrzwcjz, so the two field names
        // differ by one letter and swapping them would swap these results.
        return !CommonUtils.isEmptyOrNullString(smrzycjz) && "true".equalsIgnoreCase(smrzycjz);
    }

    public boolean hasDoRealAuth() {
        return !CommonUtils.isEmptyOrNullString(smrzwcjz) && "true".equalsIgnoreCase(smrzwcjz);
    }

    public boolean hasChargeDesposit() {
        // Same rule as the other three checks, applied to yjcz.
        return !CommonUtils.isEmptyOrNullString(yjcz)
                && "true".equalsIgnoreCase(yjcz);
    }
}
