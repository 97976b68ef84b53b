package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class SubmitBookingRequest extends BaseRequestParams {
    public String preAuthorFlag;

    public void setPreAuthorFlag(String preAuthorFlag) {
        this.preAuthorFlag = preAuthorFlag;
    }
}
