/*
 * Request parameters carrying one idea string, stored unchanged by setIdea.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class FeedBackRequest extends BaseRequestParams {
    public String idea;

    public void setIdea(String idea) {
        this.idea = idea;
    }
}
