/*
 * Unlike most siblings, stores latitude and longitude as doubles, so an unset coordinate reads 0.0
 * rather than null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class PartSetMeetRequest extends BaseRequestParams {
    public double latitude;
    public double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
