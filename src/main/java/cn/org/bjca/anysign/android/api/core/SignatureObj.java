/*
 * Signature description that adds to BJCAAnySignSignatureObj the control number, signer, placement
 * rule, required flag, camera options and an evidence list. After confirm, Points holds the
 * encoded stroke track.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;

import java.util.ArrayList;

/**
 * 签名对象：签名人、位置规则、签名框属性及签名结果（Image、Points）
 */
public class SignatureObj extends BJCAAnySignSignatureObj {
    /** 控件编号，加入SignatureAPI时加200 */
    public int Cid;
    public Signer Signer;
    public SignRule SignRule;
    /** 编码后的签名轨迹 */
    public GenUtil.TrackInfo Points;
    /** 是否必签 */
    public boolean nessesary = true;
    public boolean openCamera;
    public boolean openFaceDetection;
    /** 附加证据 */
    public ArrayList<DataObj> Evidences = new ArrayList<DataObj>();

    /**
     * Stores id as Cid unchanged.
     */
    public SignatureObj(int id, SignRule signRule, Signer signer) {
        this.Cid = id;
        this.SignRule = signRule;
        this.Signer = signer;
    }

    /**
     * 签名框读取属性的对象
     */
    public Object getWriteObj(SignatureObj obj) {
        return obj;
    }

    /**
     * 加入一条证据，同一编号的证据被替换
     *
     * @return 0 成功
     */
    public int addEvidence(SignatureObj obj, int type, String content, BioType bioType, DataType dataType) {
        DataObj evidence = new DataObj();
        evidence.Cid = type;
        evidence.Data = content;
        // With a bioType, the format is bio/ plus its lowercase name, so a constant named X gives
        // bio/x. Without one, it is the dataType name, so dataType must then be non-null.
        evidence.Format = bioType != null ? "bio/" + bioType.name().toLowerCase() : dataType.name();
        // Evidence added this way is always marked as not required.
        evidence.nessesary = false;
        for (int i = 0; i < obj.Evidences.size(); i++) {
            if (obj.Evidences.get(i).Cid == type) {
                obj.Evidences.set(i, evidence);
                return 0;
            }
        }
        obj.Evidences.add(evidence);
        return 0;
    }
}
