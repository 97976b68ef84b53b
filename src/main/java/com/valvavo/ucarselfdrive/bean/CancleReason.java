/*
 * Holds the cancel-reason list and an on/off switch string for it.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

//获取取消订单原因
public class CancleReason  implements Serializable {

    private String status;//原因开关：0关闭 1打开

    private ArrayList<CancleReasonItemInfo> list;//原因集合

    /**
     * Returned as stored, so it may be null.
     */
    public ArrayList<CancleReasonItemInfo> getReasons() {
        return list;
    }

    // 判断订单原因是否打开
    public boolean isOpenOrderCancleReason() {
        // True only for the exact string "1"; null, empty or "0" mean closed.
        boolean isOpen = !CommonUtils.isEmptyOrNullString(status) && "1".equals(status);
        return isOpen;
    }
}
