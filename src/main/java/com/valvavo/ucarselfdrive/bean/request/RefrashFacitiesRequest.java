/*
 * Carries a single gps string whose coordinate format is chosen by the caller.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class RefrashFacitiesRequest extends BaseRequestParams {
    public String gps;

    public void setGps(String gps) {
        this.gps = gps;
    }
}
