/*
 * Identifies the person signing by name, ID number and card type; the constructor stores the three
 * values as given, and identity card is the only card type defined.
 */
package cn.org.bjca.anysign.android.api.core;

/**
 * 签名人
 */
public class Signer {
    public String UName;
    public String IDNumber;
    public SignerCardType CardType;

    public Signer(String name, String idNumber, SignerCardType cardType) {
        this.UName = name;
        this.IDNumber = idNumber;
        this.CardType = cardType;
    }

    /**
     * 证件类型
     */
    public enum SignerCardType {
        TYPE_IDENTITY_CARD
    }
}
