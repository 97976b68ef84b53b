/*
 * Nests the upload result in a SignDataUpload holder carrying the order id and the signed document
 * URL, both strings. Reading either takes two steps, getData() and then the getter, and both steps
 * can yield null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 签名数据上传结果
 */
public class CaSignDataUploadResponse extends BaseResponse {
    private SignDataUpload data;

    public SignDataUpload getData() {
        return data;
    }

    /**
     * 上传结果
     */
    public static class SignDataUpload implements Serializable {
        private String orderId;
        private String signedDocumentUrl;

        public String getOrderId() {
            return orderId;
        }

        public String getSignedDocumentUrl() {
            return signedDocumentUrl;
        }
    }
}
