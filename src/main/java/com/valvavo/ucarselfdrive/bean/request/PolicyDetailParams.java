/*
 * Carries one agreement ID. getId stores and returns "" in place of a value that
 * CommonUtils.isEmptyOrNullString flags.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class PolicyDetailParams extends BaseRequestParams {
    public String id;//协议ID

    public String getId() {
        id = CommonUtils.isEmptyOrNullString(id) ? "" : id;
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
