/*
 * The nested ReZhimaCert turns the string flag into a boolean that is true only for exactly "1".
 * Null, "0" or any other value therefore reads as not certified.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 芝麻认证结果
 */
public class ReAliPayZhimaCertResponse extends BaseResponse {
    private ReZhimaCert data;

    public ReZhimaCert getData() {
        return data;
    }

    /**
     * 认证结果
     */
    public static class ReZhimaCert implements Serializable {
        private String reAlipayZhimaCertSucess;//"1" 认证成功

        public boolean isReAlipayZhimaCertSucess() {
            return "1".equals(reAlipayZhimaCertSucess);
        }
    }
}
