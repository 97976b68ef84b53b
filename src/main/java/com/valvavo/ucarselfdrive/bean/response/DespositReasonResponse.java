/*
 * Carries refund reasons nested two levels deep: getData returns a DespositReasonList, whose
 * getList gives the ArrayList of DespositeReasonBean.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.DespositeReasonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 押金退款原因
 */
public class DespositReasonResponse extends BaseResponse {
    private DespositReasonList data;

    public DespositReasonList getData() {
        return data;
    }

    /**
     * 原因列表
     */
    public static class DespositReasonList implements Serializable {
        /**
         * The list is returned by reference, so edits made by callers change this object; it is
         * null when absent.
         */
        private ArrayList<DespositeReasonBean> list;

        public ArrayList<DespositeReasonBean> getList() {
            return list;
        }
    }
}
