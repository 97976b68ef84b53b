/*
 * Push payload that does not extend BaseResponse. The nested message carries an int status, which
 * stays 0 unless set.
 */
package com.valvavo.ucarselfdrive.bean.response;

import java.io.Serializable;

/**
 * @描述: 用户审核结果推送
 */
public class UserInfoJustMentPushDataResponse {
    private JustMentMessage message;

    public JustMentMessage getMessage() {
        return message;
    }

    /**
     * 审核消息
     */
    public static class JustMentMessage implements Serializable {
        private int status;//1 审核有结果

        public int getStatus() {
            return status;
        }
    }
}
