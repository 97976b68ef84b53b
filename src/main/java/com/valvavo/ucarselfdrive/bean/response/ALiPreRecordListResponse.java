/*
 * Wraps the record list two levels deep: getData returns the holder, and the holder's
 * getPreauthList returns the list itself. Nothing here assigns either level, so both can be null
 * and callers should check each before iterating.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ALiPreAuthRecordBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 支付宝预授权记录
 */
public class ALiPreRecordListResponse extends BaseResponse {
    private ALiPreRecordList data;

    public ALiPreRecordList getData() {
        return data;
    }

    /**
     * 预授权记录列表
     */
    public static class ALiPreRecordList implements Serializable {
        private ArrayList<ALiPreAuthRecordBean> preauthList;

        public ArrayList<ALiPreAuthRecordBean> getPreauthList() {
            return preauthList;
        }
    }
}
