/*
 * Nests a single callbackUrl string inside a ZhimaSchame holder. Reading it takes
 * getData().getCallbackUrl(), and either step may return null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 芝麻信用授权地址
 */
public class AlipayZhimSchameResponse extends BaseResponse {
    private ZhimaSchame data;

    public ZhimaSchame getData() {
        return data;
    }

    /**
     * 授权跳转地址
     */
    public static class ZhimaSchame implements Serializable {
        private String callbackUrl;

        public String getCallbackUrl() {
            return callbackUrl;
        }
    }
}
