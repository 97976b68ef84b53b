/*
 * Holds a list of ApplyUseCarListItemData directly as data; getData returns the stored list
 * itself, not a copy.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarListItemData;

import java.util.ArrayList;

/**
 * @描述: 用车申请历史列表
 */
public class ApplyUseCarHistoryListResponse extends BaseResponse {
    private ArrayList<ApplyUseCarListItemData> data;

    public ArrayList<ApplyUseCarListItemData> getData() {
        return data;
    }
}
