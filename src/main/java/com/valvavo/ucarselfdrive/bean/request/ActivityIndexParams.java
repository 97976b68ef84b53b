/*
 * Request parameters for an activity: an activity id, a city operator id, a height and width, and
 * a latitude and longitude, all as strings.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ActivityIndexParams extends BaseRequestParams {
    public String activityId;
    public String cityOperatorId;
    public String height;
    public String width;
    public String lat;
    public String lon;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    /**
     * Height and width are strings, so callers convert numeric sizes themselves; for example, 1080
     * becomes "1080".
     */
    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
