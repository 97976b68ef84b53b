/*
 * Carries pageNum as an int, so it is 0 when never set, unlike the string page numbers used
 * elsewhere.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class ActivitesRequest extends BaseRequestParams {
    public int pageNum;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
