/*
 * Request parameters holding devID and rfID strings, the same two fields that FindCarRequest
 * carries.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class CloseDoorRequest extends BaseRequestParams {
    public String devID;
    public String rfID;

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public void setRfID(String rfID) {
        this.rfID = rfID;
    }
}
