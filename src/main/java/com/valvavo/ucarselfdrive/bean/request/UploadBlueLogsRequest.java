/*
 * Carries one data string holding the whole payload, which the caller must encode before setData.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class UploadBlueLogsRequest extends BaseRequestParams {
    public String data;

    public void setData(String data) {
        this.data = data;
    }
}
