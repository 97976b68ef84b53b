/*
 * Carries the rent-extension confirmation check as a ConfirmReletValidateBean in data; getData
 * returns it unchanged, or null when absent.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ConfirmReletValidateBean;

/**
 * @描述: 续租确认校验
 */
public class ConfirmReletValidateResponse extends BaseResponse {
    private ConfirmReletValidateBean data;

    public ConfirmReletValidateBean getData() {
        return data;
    }
}
