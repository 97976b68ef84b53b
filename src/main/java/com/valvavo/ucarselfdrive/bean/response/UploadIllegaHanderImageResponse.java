/*
 * The upload result is a nested Serializable IllegaHanderImage holding a single imgeUrl string.
 * Read it as getData().getImgeUrl(), checking data for null first.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 违章处理图片上传结果
 */
public class UploadIllegaHanderImageResponse extends BaseResponse {
    private IllegaHanderImage data;

    public IllegaHanderImage getData() {
        return data;
    }

    /**
     * 图片
     */
    public static class IllegaHanderImage implements Serializable {
        private String imgeUrl;

        public String getImgeUrl() {
            return imgeUrl;
        }
    }
}
