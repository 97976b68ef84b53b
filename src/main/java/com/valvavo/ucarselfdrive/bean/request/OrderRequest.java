/*
 * Holds a single countDownEnd value as a string whose format is set entirely by the caller.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class OrderRequest extends BaseRequestParams {
    public String countDownEnd;

    public void setCountDownEnd(String countDownEnd) {
        this.countDownEnd = countDownEnd;
    }
}
