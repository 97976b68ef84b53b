/*
 * Holds the total pre-authorization amount, an explanation, a status and a list of PreDetailInfo
 * items. The total and explanation getters replace a value that isEmptyOrNullString reports as
 * empty with "" in the field itself. The status and the list are returned exactly as set, so
 * either can be null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.PreDetailInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class PreAuthInfo implements Serializable {
    public String totalPreauth;//	预授权总金额
    public String preauthExplain;//	预授权说明
    public String preaurhStatus;//	预授权状态
    public ArrayList<PreDetailInfo> preauthList;

    /**
     * The amount stays text, so a missing total reads as "" rather than "0"; callers that parse it
     * need to handle that.
     */
    public String getTotalPreauth() {
        totalPreauth = CommonUtils.isEmptyOrNullString(totalPreauth) ? "" : totalPreauth;
        return totalPreauth;
    }

    public void setTotalPreauth(String totalPreauth) {
        this.totalPreauth = totalPreauth;
    }

    public String getPreauthExplain() {
        preauthExplain = CommonUtils.isEmptyOrNullString(preauthExplain) ? "" : preauthExplain;
        return preauthExplain;
    }

    public void setPreauthExplain(String preauthExplain) {
        this.preauthExplain = preauthExplain;
    }

    public ArrayList<PreDetailInfo> getPreauthList() {
        return preauthList;
    }

    public void setPreauthList(ArrayList<PreDetailInfo> preauthList) {
        this.preauthList = preauthList;
    }

    /**
     * Unlike getTotalPreauth and getPreauthExplain, this getter applies no normalization and may
     * return null.
     */
    public String getPreaurhStatus() {
        return preaurhStatus;
    }

    public void setPreaurhStatus(String preaurhStatus) {
        this.preaurhStatus = preaurhStatus;
    }
}
