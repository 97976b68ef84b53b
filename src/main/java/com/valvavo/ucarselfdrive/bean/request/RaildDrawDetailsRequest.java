/*
 * Carries one railId string, assigned as given by setRailId, null included.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class RaildDrawDetailsRequest extends BaseRequestParams {
    public String railId;

    public void setRailId(String railId) {
        this.railId = railId;
    }
}
