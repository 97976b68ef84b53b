/*
 * Process-wide store for one seal-signing session: serial number, seal original and sign objects,
 * which GenUtil.getMSDSUploadDataGram packs into the upload message. clearAll resets the session
 * data but keeps the result listener.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealOriginal;

import java.util.ArrayList;

/**
 * 签章会话的数据
 */
public class AnySignSealMemcache {
    private static AnySignSealMemcache instance;

    private ArrayList<SealSignObj> signObjs = new ArrayList<SealSignObj>();
    private String serial;
    private SealOriginal sealOriginal;
    private OnSealSignResultListener resultListener;

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized AnySignSealMemcache getInstance() {
        if (instance == null) {
            instance = new AnySignSealMemcache();
        }
        return instance;
    }

    /**
     * Live list returned directly; whatever callers add here is what the upload message later
     * contains.
     */
    public ArrayList<SealSignObj> getSignObjs() {
        return signObjs;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public SealOriginal getSealOriginal() {
        return sealOriginal;
    }

    public void setSealOriginal(SealOriginal sealOriginal) {
        this.sealOriginal = sealOriginal;
    }

    public OnSealSignResultListener getResultListener() {
        return resultListener;
    }

    public void setResultListener(OnSealSignResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * The list is emptied in place and the listener is kept, so the next session reuses the same
     * callback.
     */
    public void clearAll() {
        signObjs.clear();
        serial = null;
        sealOriginal = null;
    }
}
