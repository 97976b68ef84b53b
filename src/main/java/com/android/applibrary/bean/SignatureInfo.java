/*
 * Immutable pair of expected certificate fingerprints, MD5 and SHA1, fixed at construction and
 * exposed only through getters.
 */
package com.android.applibrary.bean;

/**
 * 安装包签名证书的期望指纹（MD5、SHA1）
 */
public class SignatureInfo {

    private String md5;
    private String sha1;

    public SignatureInfo(String md5, String sha1) {
        this.md5 = md5;
        this.sha1 = sha1;
    }

    public String getMd5() {
        return md5;
    }

    public String getSha1() {
        return sha1;
    }
}
