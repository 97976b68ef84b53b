/*
 * Request parameters with one pId string; setpId stores it unchanged, null included.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ALiAuthPreDetailParams extends BaseRequestParams {
    public String pId;

    public void setpId(String pId) {
        this.pId = pId;
    }
}
