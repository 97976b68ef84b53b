/*
 * Holds an editable email and nickname. Neither is format-checked, and a field left unset stays
 * null.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class UserInfoEditRequest extends BaseRequestParams {
    public String email;
    public String nickName;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
