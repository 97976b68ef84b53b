/*
 * Base for push-message payloads, holding only the message type string set by deserialization.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * 推送消息的公共部分：消息类型
 */
public class UmMessageDataBase implements Serializable {

    private String type;

    public String getType() {
        return type;
    }
}
