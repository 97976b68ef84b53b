/*
 * Holds a city protocol response in the private fields p1, p2 and p3, read through getAgreementId,
 * getAgreementTitle and getAgreementUrl respectively.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.utils.CommonUtils;

/**
 * @描述: 城市协议
 */

public class ProtocolInfo extends BaseResponse {
    private String p1;//协议id
    private String p2;// 协议标题
    private String p3;//协议内容URL

    /**
     * Each getter replaces a value that isEmptyOrNullString reports as empty with "" in the field
     * before returning it; setters store values unchanged.
     */
    public String getAgreementId() {
        p1 = CommonUtils.isEmptyOrNullString(p1) ? "" : p1;
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getAgreementTitle() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getAgreementUrl() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }
}
