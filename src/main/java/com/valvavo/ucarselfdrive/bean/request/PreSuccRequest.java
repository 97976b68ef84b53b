/*
 * Carries one order ID as id. getId returns "" in place of a value that
 * CommonUtils.isEmptyOrNullString flags and stores that in the field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class PreSuccRequest  extends BaseRequestParams {
    public String id;//订单ID

    public String getId() {
        id = CommonUtils.isEmptyOrNullString(id) ? "" : id;
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
