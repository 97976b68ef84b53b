/*
 * Holds one address string; this class has no coordinate field to go with it.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class UploadUserAddressRequest extends BaseRequestParams {
    public String address;

    public void setAddress(String address) {
        this.address = address;
    }
}
