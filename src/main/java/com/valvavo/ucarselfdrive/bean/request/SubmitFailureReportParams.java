/*
 * Collects a fault report as request parameters on top of BaseRequestParams: plate, fault type, up
 * to four picture URLs and a free-text description. Every getter checks its field with
 * CommonUtils.isEmptyOrNullString, and when that returns true it writes "" back into the field
 * before returning it. A field read through its getter therefore holds either the value last set
 * or "". Setters store values exactly as given.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class SubmitFailureReportParams extends BaseRequestParams
{

    public String plate;
    public String faultType;
    /**
     * The four picture slots are independent fields; nothing here requires them to be filled in
     * order, so pic3Url can hold a value while pic1Url is empty.
     */
    public String pic1Url;
    public String pic2Url;
    public String pic3Url;
    public String pic4Url;
    public String additionalDescription;

    public String getPlate() {
        plate = CommonUtils.isEmptyOrNullString(plate) ? "" : plate;
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getFaultType() {
        faultType = CommonUtils.isEmptyOrNullString(faultType) ? "" : faultType;
        return faultType;
    }

    public void setFaultType(String faultType) {
        this.faultType = faultType;
    }

    public String getPic1Url() {
        pic1Url = CommonUtils.isEmptyOrNullString(pic1Url) ? "" : pic1Url;
        return pic1Url;
    }

    public void setPic1Url(String pic1Url) {
        this.pic1Url = pic1Url;
    }

    public String getPic2Url() {
        pic2Url = CommonUtils.isEmptyOrNullString(pic2Url) ? "" : pic2Url;
        return pic2Url;
    }

    public void setPic2Url(String pic2Url) {
        this.pic2Url = pic2Url;
    }

    public String getPic3Url() {
        pic3Url = CommonUtils.isEmptyOrNullString(pic3Url) ? "" : pic3Url;
        return pic3Url;
    }

    public void setPic3Url(String pic3Url) {
        this.pic3Url = pic3Url;
    }

    public String getPic4Url() {
        pic4Url = CommonUtils.isEmptyOrNullString(pic4Url) ? "" : pic4Url;
        return pic4Url;
    }

    public void setPic4Url(String pic4Url) {
        this.pic4Url = pic4Url;
    }

    public String getAdditionalDescription() {
        additionalDescription = CommonUtils.isEmptyOrNullString(additionalDescription) ? "" : additionalDescription;
        return additionalDescription;
    }

    public void setAdditionalDescription(String additionalDescription) {
        this.additionalDescription = additionalDescription;
    }
}
