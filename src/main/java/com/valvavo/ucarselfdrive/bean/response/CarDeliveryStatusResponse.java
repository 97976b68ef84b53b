/*
 * Carries car delivery status as a CarDeliveryStatusInfo in data; getData hands back the same
 * reference, or null if it was never set.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CarDeliveryStatusInfo;

/**
 * @描述: 送车状态
 */
public class CarDeliveryStatusResponse extends BaseResponse {
    private CarDeliveryStatusInfo data;

    public CarDeliveryStatusInfo getData() {
        return data;
    }
}
