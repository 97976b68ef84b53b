/*
 * Carries the chosen city's long-rental activity on its own, the same type LongRentBeanResponse
 * nests as nowCityActivityBean.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CityActivityForLongBean;

/**
 * @描述: 长租城市活动
 */
public class LongSelectCityResponse extends BaseResponse {
    private CityActivityForLongBean data;

    public CityActivityForLongBean getData() {
        return data;
    }
}
