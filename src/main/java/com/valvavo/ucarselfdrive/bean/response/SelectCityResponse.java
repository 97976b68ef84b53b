/*
 * Carries a CityActivityBean as data; getData returns the field with no default, so the result may
 * be null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CityActivityBean;

/**
 * @描述: 城市活动
 */
public class SelectCityResponse extends BaseResponse {
    private CityActivityBean data;

    public CityActivityBean getData() {
        return data;
    }
}
