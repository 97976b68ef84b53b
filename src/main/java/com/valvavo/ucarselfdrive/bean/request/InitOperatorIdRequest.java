/*
 * Request parameters carrying only a latitude and longitude as strings, which callers format
 * before setting them.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class InitOperatorIdRequest extends BaseRequestParams {
    public String latitude;
    public String longitude;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
