/*
 * Reports the result of clearing messages through getData and then getIsClear on the nested
 * EmptyMessage.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 清空消息结果
 */
public class EmptyMessageResponse extends BaseResponse {
    private EmptyMessage data;

    public EmptyMessage getData() {
        return data;
    }

    /**
     * 结果
     */
    public static class EmptyMessage implements Serializable {
        /**
         * This is a String marker, so test it with equals on the text rather than as a boolean.
         */
        private String isClear;//"1" 已清空

        public String getIsClear() {
            return isClear;
        }
    }
}
