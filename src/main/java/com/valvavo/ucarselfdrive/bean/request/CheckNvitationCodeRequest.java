/*
 * Request parameters carrying one inviteCode string; no trimming or checking happens here.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class CheckNvitationCodeRequest extends BaseRequestParams {
    public String inviteCode;

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
