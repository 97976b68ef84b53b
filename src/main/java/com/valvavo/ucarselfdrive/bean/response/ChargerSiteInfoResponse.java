/*
 * Carries a single ChargeSite as station detail, the same type ChargeSiteResponse uses for each
 * entry of its list.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ChargeSite;

/**
 * @描述: 充电站详情
 */
public class ChargerSiteInfoResponse extends BaseResponse {
    private ChargeSite data;

    public ChargeSite getData() {
        return data;
    }
}
