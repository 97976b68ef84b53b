/*
 * Pairs a type with an id, both strings; the setters store them unchanged and enforce no
 * combination.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ShareConfigRequest extends BaseRequestParams {
    public String type;
    public String id;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }
}
