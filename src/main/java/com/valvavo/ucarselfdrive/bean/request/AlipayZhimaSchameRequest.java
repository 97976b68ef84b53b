/*
 * Request parameters with one type string, set through setType or by direct assignment.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class AlipayZhimaSchameRequest extends BaseRequestParams {
    public String type;

    public void setType(String type) {
        this.type = type;
    }
}
