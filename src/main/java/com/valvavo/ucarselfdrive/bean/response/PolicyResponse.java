/*
 * The policy list sits two levels down: data is a PolicyList whose policys field holds the Policys
 * entries. Callers read response.getData().getPolicys() and must check both levels for null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.Policys;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 保单列表
 */
public class PolicyResponse extends BaseResponse {
    private PolicyList data;

    public PolicyList getData() {
        return data;
    }

    /**
     * 保单
     */
    public static class PolicyList implements Serializable {
        private ArrayList<Policys> policys;

        public ArrayList<Policys> getPolicys() {
            return policys;
        }
    }
}
