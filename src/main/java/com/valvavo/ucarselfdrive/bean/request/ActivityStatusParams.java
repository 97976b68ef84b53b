/*
 * Request parameters pairing an activity id with a city operator id. Both fields are public, so
 * assigning them directly has the same effect as calling the setters.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ActivityStatusParams extends BaseRequestParams {
    public String activityId;
    public String cityOperatorId;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }
}
