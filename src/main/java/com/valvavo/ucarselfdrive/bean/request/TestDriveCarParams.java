/*
 * Pairs a city operator id with a searchParams string on top of BaseRequestParams; each getter
 * stores and returns "" when CommonUtils.isEmptyOrNullString returns true for its field, and
 * otherwise returns the field unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class TestDriveCarParams extends BaseRequestParams
{

    public String cityOperatorId;
    public String searchParams;

    public String getCityOperatorId() {
        cityOperatorId = CommonUtils.isEmptyOrNullString(cityOperatorId) ? "" : cityOperatorId;
        return cityOperatorId;
    }

    public void setCityOperatorId(String cityOperatorId) {
        this.cityOperatorId = cityOperatorId;
    }

    public String getSearchParams() {
        searchParams = CommonUtils.isEmptyOrNullString(searchParams) ? "" : searchParams;
        return searchParams;
    }

    public void setSearchParams(String searchParams) {
        this.searchParams = searchParams;
    }
}
