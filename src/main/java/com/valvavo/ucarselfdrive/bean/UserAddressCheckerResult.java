/*
 * Reads a server result in which p1 equal to "1" makes hasAddress true, while addressNoticeStr
 * returns p2, or "" when p2 is empty or null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

public class UserAddressCheckerResult {
    private String p1;// 1： 用户住址，注册地址，证件地址都不为空,则弹出窗口提醒用户； 0,则不去请求服务器弹窗
    private String p2; // 状态为1时才会有

    public boolean hasAddress() {
        return !CommonUtils.isEmptyOrNullString(p1) && "1".equals(p1);
    }

    public String addressNoticeStr() {
        return !CommonUtils.isEmptyOrNullString(p2) ? p2 : "";
    }
}
