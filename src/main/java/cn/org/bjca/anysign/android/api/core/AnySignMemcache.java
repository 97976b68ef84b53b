/*
 * Process-wide store for one signing session: callers fill the live lists and strings,
 * GenUtil.getMSPSUploadDataGram serializes them in order, and clearAll resets everything except
 * the result listener. CommentActivity looks up comment objects here by Cid and reports through
 * the stored listener, so the listener must be set before a comment screen is opened for results
 * to reach the caller.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;

import java.util.ArrayList;

/**
 * 一次签名会话的数据：签名、批注、单位签章、数据对象、原文描述、渠道号和结果监听
 */
public class AnySignMemcache {
    private static AnySignMemcache instance;

    private ArrayList<SignatureObj> signatureObjs = new ArrayList<SignatureObj>();
    private ArrayList<CommentObj> commentObjs = new ArrayList<CommentObj>();
    private ArrayList<CachetObj> cachetObjs = new ArrayList<CachetObj>();
    private ArrayList<DataObj> datas = new ArrayList<DataObj>();
    private String originalContentInfo;
    private String password;
    private OnSignatureResultListener resultListener;

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot create two
     * instances.
     */
    public static synchronized AnySignMemcache getInstance() {
        if (instance == null) {
            instance = new AnySignMemcache();
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy; callers add objects directly and clearAll empties this
     * same list.
     */
    public ArrayList<SignatureObj> getSignatureObjs() {
        return signatureObjs;
    }

    public ArrayList<CommentObj> getCommentObjs() {
        return commentObjs;
    }

    public ArrayList<CachetObj> getCachetObjs() {
        return cachetObjs;
    }

    public ArrayList<DataObj> getDatas() {
        return datas;
    }

    public String getOriginalContentInfo() {
        return originalContentInfo;
    }

    public void setOriginalContentInfo(String info) {
        this.originalContentInfo = info;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public OnSignatureResultListener getResultListener() {
        return resultListener;
    }

    public void setResultListener(OnSignatureResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * 清空会话数据，结果监听保留
     */
    public void clearAll() {
        signatureObjs.clear();
        commentObjs.clear();
        cachetObjs.clear();
        datas.clear();
        originalContentInfo = null;
        password = null;
    }
}
