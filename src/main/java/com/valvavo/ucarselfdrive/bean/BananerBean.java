/*
 * Stores three banner strings; only the title getter guards against null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class BananerBean implements Serializable {

    private String p1_1;
    private String p1_2;
    /**
     *     banner标题
     */
    private String p1_3;

    public String getP1_1() {
        return p1_1;
    }

    public void setP1_1(String bannerUrl) {
        this.p1_1 = bannerUrl;
    }

    public String getP1_2() {
        return p1_2;
    }

    public void setP1_2(String bannerLinkUrl) {
        this.p1_2 = bannerLinkUrl;
    }

    public String getP1_3() {
        // Replaces null or empty with "" and stores it back, so after this call the field is ""
        // rather than null.
        p1_3 = CommonUtils.isEmptyOrNullString(p1_3) ? "" : p1_3;
        return p1_3;
    }

    public void setP1_3(String bannerTitle) {
        this.p1_3 = bannerTitle;
    }
}
