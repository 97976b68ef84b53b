/*
 * Carries test drive order pricing as a GetTestDriveOrderPriceMsg in data; getData returns it
 * unchanged, or null when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.GetTestDriveOrderPriceMsg;

/**
 * @描述: 试驾订单价格信息
 */
public class GetTestDriveOrderPriceMsgResponse extends BaseResponse {
    private GetTestDriveOrderPriceMsg data;

    public GetTestDriveOrderPriceMsg getData() {
        return data;
    }
}
