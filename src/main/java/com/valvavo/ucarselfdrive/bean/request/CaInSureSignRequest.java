/*
 * Request parameters with one detailsId string, assigned as given by setDetailsId.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class CaInSureSignRequest extends BaseRequestParams {
    public String detailsId;

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }
}
