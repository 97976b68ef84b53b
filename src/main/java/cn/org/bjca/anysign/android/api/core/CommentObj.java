/*
 * Comment request and result holder that the upload message serializes as is, so its public field
 * names become JSON keys.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

/**
 * 批注对象：批注人、位置规则、批注框属性及批注结果
 */
public class CommentObj {
    /** 控件编号，加入时加300 */
    public int Cid;
    public Signer Signer;
    public SignRule SignRule;
    /** 批注图片，Base64编码的PNG */
    public String Image;
    /**
     * Set by CommentActivity on confirm; transient, so Gson leaves it out of the upload JSON.
     */
    public transient Bitmap signature;
    /**
     * Opaque black in ARGB.
     */
    public int penColor = 0xff000000;
    public boolean antialias = true;
    /** 需书写的批注文字 */
    public String commitment;
    public boolean isdistinguish;
    public int mass_word_width;
    public int mass_word_height;
    public int mass_words_in_single_line = 10;
    /**
     * Chooses which comment box layout SignInputView builds; it is Normal unless changed.
     */
    public CommentInputType mass_dlg_type = CommentInputType.Normal;
    public boolean isShowBgText;
    public int editBarTextColor = -1;
    public int editBarTextSize;
    public int currentEditBarTextColor = -1;
    public float currentEditBarTextSize;

    public CommentObj(int id, SignRule signRule, Signer signer) {
        this.Cid = id;
        this.SignRule = signRule;
        this.Signer = signer;
    }
}
