/*
 * Carries one AOrderAutoChargingCancleInfo object. The class never assigns data itself, so getData
 * returns null until the field is filled.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.AOrderAutoChargingCancleInfo;

/**
 * @描述: 取消自动充电信息
 */
public class AOrderAutoChargingCancleResponse extends BaseResponse {
    private AOrderAutoChargingCancleInfo data;

    public AOrderAutoChargingCancleInfo getData() {
        return data;
    }
}
