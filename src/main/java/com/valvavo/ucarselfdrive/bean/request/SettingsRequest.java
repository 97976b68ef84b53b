/*
 * Bundles three saved places (common, company and home), each as an address text plus a separate
 * GPS string. The class never checks that a name and its coordinates belong together, so a caller
 * updating one place should set both of its fields. Any field left unset stays null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class SettingsRequest extends BaseRequestParams {
    public String commonAddress;
    public String commonAddressGps;
    public String companyAddress;
    public String companyAddressGps;
    public String homeAddress;
    public String homeAddressGps;

    public void setCommonAddress(String commonAddress) {
        this.commonAddress = commonAddress;
    }

    public void setCommonAddressGps(String commonAddressGps) {
        this.commonAddressGps = commonAddressGps;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyAddressGps(String companyAddressGps) {
        this.companyAddressGps = companyAddressGps;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setHomeAddressGps(String homeAddressGps) {
        this.homeAddressGps = homeAddressGps;
    }
}
