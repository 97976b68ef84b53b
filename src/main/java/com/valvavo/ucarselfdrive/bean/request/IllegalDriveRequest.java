/*
 * Request parameters with one listType string, assigned as passed by setListType.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class IllegalDriveRequest extends BaseRequestParams {
    public String listType;

    public void setListType(String listType) {
        this.listType = listType;
    }
}
