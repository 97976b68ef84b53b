/*
 * Holds the explanation shown for cancelling an automatically charged order: a description, a list
 * of item entries, a free-cancel flag and its message. There are no setters, and the description,
 * list and message are returned unchanged, so each may be null.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述:自助取消计费说明
 */

public class AOrderAutoChargingCancleInfo implements Serializable {

    private String p1;
    private ArrayList<AOrderAutoChargingCancleInfoItem> p2;
    private String p7; // 是否可以免费取消:0=可免费取消
    private String p8; // 免费取消提示语

    public AOrderAutoChargingCancleInfo() {
    }

    public String getAOrderAutoChargingCancleDescription() {
        return p1;
    }

    public ArrayList<AOrderAutoChargingCancleInfoItem> getAOrderAutoChargingCancleInfoItems() {
        return p2;
    }

    /**
     * Only the exact text "0" counts as free cancellation; null, empty or any other value gives
     * false.
     */
    public  boolean isCanFreeCancle() {
        return !CommonUtils.isEmptyOrNullString(p7) && "0".equals(p7);
    }

    public String getFreeCancleMsg() {
        return p8;
    }
}
