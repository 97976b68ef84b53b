/*
 * One message entry with a title, content and creation time, used as the element type of
 * MessageListsResponse.
 */
package com.valvavo.ucarselfdrive.bean.response;

import java.io.Serializable;
import java.util.Date;

/**
 * @描述: 消息
 */
public class MessageListsData implements Serializable {
    private String title;
    private String content;
    /**
     * A java.util.Date, which is mutable, so callers can change the object the getter returns.
     */
    private Date createTime;//创建时间

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
