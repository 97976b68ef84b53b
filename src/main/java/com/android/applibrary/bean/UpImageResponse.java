/*
 * Holds the reply to a photo upload; data carries the stored photo's id, full address and
 * thumbnail address. Unlike UpImageBean, this thumbnail getter has no fallback, so smallPicUrl may
 * be null.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * @描述: 取还车照片上传结果
 */
public class UpImageResponse extends BaseResponse {
    private UpImage data;

    public UpImage getData() {
        return data;
    }

    /**
     * 照片
     */
    public static class UpImage implements Serializable {
        private String picId;
        private String picUrl;
        private String smallPicUrl;

        public String getPicId() {
            return picId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getSmallPicUrl() {
            return smallPicUrl;
        }
    }
}
