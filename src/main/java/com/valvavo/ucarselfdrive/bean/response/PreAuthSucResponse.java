/*
 * Holds pre-authorization deduction details in a nested Serializable wrapper whose list holds
 * PreSucDetailInfo entries. Reading the items takes getData().getList(), with a null check at each
 * level.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.PreSucDetailInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 预授权扣款明细
 */
public class PreAuthSucResponse extends BaseResponse {
    private PreSucDetailList data;

    public PreSucDetailList getData() {
        return data;
    }

    /**
     * 明细
     */
    public static class PreSucDetailList implements Serializable {
        private ArrayList<PreSucDetailInfo> list;

        public ArrayList<PreSucDetailInfo> getList() {
            return list;
        }
    }
}
