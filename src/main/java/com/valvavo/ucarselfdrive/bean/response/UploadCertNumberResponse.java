/*
 * Shares CertInfo as its data type with UploadCertImageResponse; getData returns the field,
 * possibly null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CertInfo;

/**
 * @描述: 证件号码校验结果
 */
public class UploadCertNumberResponse extends BaseResponse {
    private CertInfo data;

    public CertInfo getData() {
        return data;
    }
}
