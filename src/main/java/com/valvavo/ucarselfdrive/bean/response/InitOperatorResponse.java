/*
 * Carries operator information as an OperatorInfo in data; getData returns that object unchanged,
 * or null when unset.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.OperatorInfo;

/**
 * @描述: 运营商信息
 */
public class InitOperatorResponse extends BaseResponse {
    private OperatorInfo data;

    public OperatorInfo getData() {
        return data;
    }
}
