/*
 * Carries price information for a short rental or an extension as a PreBookOrderPriceMsg in data,
 * which getData returns unchanged.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PreBookOrderPriceMsg;

/**
 * @描述: 短租/续租价格信息
 */
public class GetPreBookOrderPriceMsgResponse extends BaseResponse {
    private PreBookOrderPriceMsg data;

    public PreBookOrderPriceMsg getData() {
        return data;
    }
}
