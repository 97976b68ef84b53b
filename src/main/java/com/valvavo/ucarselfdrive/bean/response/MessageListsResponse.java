/*
 * Carries messages as an ArrayList of MessageListsData; data is public, so it can be read or
 * replaced without going through getData.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.util.ArrayList;

/**
 * @描述: 消息列表
 */
public class MessageListsResponse extends BaseResponse {
    public ArrayList<MessageListsData> data;

    public ArrayList<MessageListsData> getData() {
        return data;
    }
}
