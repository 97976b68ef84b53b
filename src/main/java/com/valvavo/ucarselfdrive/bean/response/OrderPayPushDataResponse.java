/*
 * Holds a pushed payment notice; unlike the other responses it does not extend BaseResponse and
 * exposes only message.
 */
package com.valvavo.ucarselfdrive.bean.response;

import java.io.Serializable;

/**
 * @描述: 订单支付推送
 */
public class OrderPayPushDataResponse {
    private PayMessage message;

    public PayMessage getMessage() {
        return message;
    }

    /**
     * 支付消息
     */
    public static class PayMessage implements Serializable {
        /**
         * A String, so test it by text with equals, allowing for null.
         */
        private String payStatus;//"1" 支付成功

        public String getPayStatus() {
            return payStatus;
        }
    }
}
