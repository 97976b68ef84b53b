/*
 * Carries a CertInfo as data; UploadCertNumberResponse uses the same payload type.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CertInfo;

/**
 * @描述: 证件图片识别结果
 */
public class UploadCertImageResponse extends BaseResponse {
    private CertInfo data;

    public CertInfo getData() {
        return data;
    }
}
