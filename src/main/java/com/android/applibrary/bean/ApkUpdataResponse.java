/*
 * Holds the version-update reply. BaseResponse supplies status and message, and data carries the
 * newest version's code, name, notes, force flag, download address and size, all kept as strings.
 */
package com.android.applibrary.bean;

import java.io.Serializable;

/**
 * @描述: 版本更新
 */
public class ApkUpdataResponse extends BaseResponse {
    private ApkUpdataInfo data;

    public ApkUpdataInfo getData() {
        return data;
    }

    /**
     * 最新版本
     */
    public static class ApkUpdataInfo implements Serializable {
        private String versionCode;
        private String versionName;
        private String updataMessage;
        private String shouldForceUpdata;//"1" 强制更新
        private String downloadUrl;
        private String apksize;//字节数

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUpdataMessage() {
            return updataMessage;
        }

        /**
         * Only the exact string "1" counts as forced. Null, "0" or " 1" all give false, and
         * "1".equals does not throw on a null field.
         */
        public boolean isShouldForceUpdata() {
            return "1".equals(shouldForceUpdata);
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getApksize() {
            return apksize;
        }
    }
}
