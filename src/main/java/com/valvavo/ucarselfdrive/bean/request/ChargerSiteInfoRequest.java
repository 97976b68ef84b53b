/*
 * Request parameters with one stationCode string, stored exactly as passed to setStationCode.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ChargerSiteInfoRequest extends BaseRequestParams {
    public String stationCode;

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }
}
