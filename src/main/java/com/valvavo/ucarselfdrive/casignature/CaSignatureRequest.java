/*
 * Holds the five inputs of one signature request. Every field is set only in the constructor, and
 * there are no setters, so an instance keeps its values.
 */
package com.valvavo.ucarselfdrive.casignature;

/**
 * 签名配置：渠道号、关键字及其所在页、签名人姓名和证件号
 */
public class CaSignatureRequest {
    private String channel;
    private String keyWord;
    /**
     * An int, so it is never null; no range is checked and any value passed in is kept.
     */
    private int keyWordPage;
    private String personName;
    private String personIdentityNumber;

    public CaSignatureRequest(String channel, String keyWord, int keyWordPage, String personName, String personIdentityNumber) {
        this.channel = channel;
        this.keyWord = keyWord;
        this.keyWordPage = keyWordPage;
        this.personName = personName;
        this.personIdentityNumber = personIdentityNumber;
    }

    public String getChannel() {
        return channel;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public int getKeyWordPage() {
        return keyWordPage;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPersonIdentityNumber() {
        return personIdentityNumber;
    }
}
