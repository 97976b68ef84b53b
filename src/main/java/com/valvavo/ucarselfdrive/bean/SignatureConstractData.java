/*
 * Describes a contract waiting to be signed: its id and code, the file URL, a channel id, a sign
 * keyword, the signer's name and a document page number.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 待签署合同
 */
public class SignatureConstractData implements Serializable {
    private String contractId;
    private String contractCode;
    private String fileUrl;
    private String channelId;
    private String signKeyword;
    private String signPersonName;
    /**
     * The page number is a string that may be null, so check it and convert it before using it as
     * a page index.
     */
    private String signDocumentPageNum;

    public String getContractId() {
        return contractId;
    }

    public String getContractCode() {
        return contractCode;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSignKeyword() {
        return signKeyword;
    }

    public String getSignPersonName() {
        return signPersonName;
    }

    public String getSignDocumentPageNum() {
        return signDocumentPageNum;
    }
}
