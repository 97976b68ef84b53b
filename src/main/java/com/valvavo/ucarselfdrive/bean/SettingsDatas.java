/*
 * Holds the user's saved home, company and common addresses, a GPS string for each, and a phone
 * string. Unlike the other beans, these getters return fields exactly as stored, so an unset value
 * comes back as null rather than "".
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 设置参数
 */

public class SettingsDatas implements Serializable {

    /**
     * The fields are public, so code may write them directly without the setters; both paths
     * change the same value.
     */
    public String homeAddress;
    public String companyAddress;
    public String commonAddress;
    /**
     * Each GPS value is a plain string and is not parsed or checked against its matching address
     * field.
     */
    public String homeAddressGps;
    public String companyAddressGps;
    public String commonAddressGps;
    /**
     * The getter and setter use the same severPhone spelling as this field.
     */
    public String severPhone;

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCommonAddress() {
        return commonAddress;
    }

    public void setCommonAddress(String commonAddress) {
        this.commonAddress = commonAddress;
    }

    public String getHomeAddressGps() {
        return homeAddressGps;
    }

    public void setHomeAddressGps(String homeAddressGps) {
        this.homeAddressGps = homeAddressGps;
    }

    public String getCompanyAddressGps() {
        return companyAddressGps;
    }

    public void setCompanyAddressGps(String companyAddressGps) {
        this.companyAddressGps = companyAddressGps;
    }

    public String getCommonAddressGps() {
        return commonAddressGps;
    }

    public void setCommonAddressGps(String commonAddressGps) {
        this.commonAddressGps = commonAddressGps;
    }

    public String getSeverPhone() {
        return severPhone;
    }

    public void setSeverPhone(String severPhone) {
        this.severPhone = severPhone;
    }
}
