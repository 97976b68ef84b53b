/*
 * Result of a pre-authorization cancel; hasCancleSucess is true only for status "1", and msg is
 * returned as sent.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 取消支付宝预授权结果
 */
public class CancleAliPreAuthorResult implements Serializable {
    private String status;//1成功
    private String msg;

    public String getMsg() {
        return msg;
    }

    public boolean hasCancleSucess() {
        return "1".equals(status);
    }
}
