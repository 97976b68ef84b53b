/*
 * Request parameters carrying a single id; setId stores the value as given, null included.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class InvoiceDetailRequest extends BaseRequestParams {
    public String id;

    public void setId(String id) {
        this.id = id;
    }
}
