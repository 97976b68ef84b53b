/*
 * Read-only feedback record; status and timestamp come back as raw strings, so comparing status or
 * sorting by time needs parsing by the caller.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 意见反馈记录
 */
public class FeedBackBean implements Serializable {
    private String idea;
    private String remark;
    private String status;//0待回复 1已回复
    private String timestamp;

    public String getIdea() {
        return idea;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
