/*
 * Paging parameters pageNum and pageSize as strings, the same shape as FeedBackParams but a
 * separate type.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class IllegalAccidentRequest extends BaseRequestParams {
    public String pageNum;
    public String pageSize;

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
