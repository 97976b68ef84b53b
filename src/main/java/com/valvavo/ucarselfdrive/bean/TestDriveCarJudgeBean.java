/*
 * Wraps the single succ string from a test-drive check and returns it as "" when
 * CommonUtils.isEmptyOrNullString flags it, writing that back into the field.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

/**
 * 试驾车判断结果
 */

public class TestDriveCarJudgeBean implements Serializable {

    private String succ;

    public String getSucc() {
        succ = CommonUtils.isEmptyOrNullString(succ) ? "" : succ;
        return succ;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }
}
