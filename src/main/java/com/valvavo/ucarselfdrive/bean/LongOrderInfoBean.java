/*
 * One key-value pair of long-term order information, both strings; each getter replaces a value
 * flagged by CommonUtils.isEmptyOrNullString with "" and stores it back.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class LongOrderInfoBean implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        key = CommonUtils.isEmptyOrNullString(key) ? "" : key;
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        value = CommonUtils.isEmptyOrNullString(value) ? "" : value;
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
