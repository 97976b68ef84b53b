/*
 * Request parameters linking an order to a contract by contract code, id and URL. These are plain
 * strings like the contractCode, contractId and fileUrl of SignatureConstractData, so those values
 * can be passed across unchanged.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class CaUploadSignDataRequest extends BaseRequestParams {
    public String orderId;
    public String contractCode;
    public String contractId;
    public String contractUrl;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }
}
