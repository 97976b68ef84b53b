/*
 * Request parameters holding a building address and an enclosure, both plain strings that the
 * setters store unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class BuildStationRequest extends BaseRequestParams {
    public String buildingAddress;
    public String enclosure;

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    public void setEnclosure(String enclosure) {
        this.enclosure = enclosure;
    }
}
