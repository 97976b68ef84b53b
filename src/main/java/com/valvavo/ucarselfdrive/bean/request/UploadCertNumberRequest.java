/*
 * Groups a number, a type and a user name as strings; the class does not validate the number
 * against the type.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class UploadCertNumberRequest extends BaseRequestParams {
    public String num;
    public String type;
    public String userName;

    public void setNum(String num) {
        this.num = num;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
