/*
 * Wraps a SignatureConstractData as data on BaseResponse; getData returns the raw field, so
 * callers should check it for null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.SignatureConstractData;

/**
 * @描述: 签署合同信息
 */
public class SignnatureContractResponse extends BaseResponse {
    private SignatureConstractData data;

    public SignatureConstractData getData() {
        return data;
    }
}
