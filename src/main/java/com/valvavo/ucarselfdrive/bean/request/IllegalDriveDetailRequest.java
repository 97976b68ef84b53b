/*
 * Traffic-violation detail request carrying one id. getId maps a null or empty id to "" and stores
 * it in the public field.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

/**
 * 违章详情的请求参数
 */

public class IllegalDriveDetailRequest extends BaseRequestParams{
    public String id;

    public String getId() {
        id = CommonUtils.isEmptyOrNullString(id) ? "" : id;
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
