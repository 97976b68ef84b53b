/*
 * Data holder for one signature in the seal signing flow: the signer, the result PNG as Base64 in
 * Content, its comments and evidence, and the size and pen settings of the signing box. Fields are
 * public and read directly by the signing code. Only signType sits behind accessors; it defaults
 * to a plain signature.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

import java.util.ArrayList;

/**
 * 签章流程中的签名
 */
public class SealSignObj {
    public int signIndex;
    public Signer Signer;
    /** 签名图片，Base64编码的PNG */
    public String Content;
    public boolean nessesary = true;
    public ArrayList<SealCommentObj> RemarkArray;
    public ArrayList<DataObj> Evidences = new ArrayList<DataObj>();
    public String title;
    public int titleSpanFromOffset;
    public int titleSpanToOffset;
    /**
     * Default sizes: 100 by 100 for the signature and 600 by 500 for the signing dialog.
     */
    public int single_width = 100;
    public int single_height = 100;
    public int single_dialog_width = 600;
    public int single_dialog_height = 500;
    public int penColor = 0xff000000;
    public boolean antialias = true;
    public int lines;
    public CommentInputType mass_dlg_type = CommentInputType.Scrollable;
    private SignatureType signType = SignatureType.SIGN_TYPE_SIGN;

    public SignatureType getSignType() {
        return signType;
    }

    public void setSignType(SignatureType signType) {
        this.signType = signType;
    }

    /**
     * 加入一条证据，同一编号的证据被替换
     *
     * @return 0 成功
     */
    public int addEvidence(SealSignObj obj, int eviNo, String content, DataType dataType, String format) {
        DataObj evidence = new DataObj();
        evidence.Cid = eviNo;
        evidence.Data = content;
        evidence.Format = format;
        for (int i = 0; i < obj.Evidences.size(); i++) {
            if (obj.Evidences.get(i).Cid == eviNo) {
                obj.Evidences.set(i, evidence);
                return 0;
            }
        }
        obj.Evidences.add(evidence);
        return 0;
    }
}
