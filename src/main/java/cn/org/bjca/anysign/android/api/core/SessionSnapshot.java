/*
 * Collects the SignatureObj and CommentObj items of a session for local saving, each kind in its
 * own list in the order added. add is overloaded on the argument type, and both getters return the
 * live lists.
 */
package cn.org.bjca.anysign.android.api.core;

import java.util.ArrayList;

/**
 * 保存到本地的会话：签名与批注
 */
public class SessionSnapshot {
    private ArrayList<SignatureObj> signatureObjs = new ArrayList<SignatureObj>();
    private ArrayList<CommentObj> commentObjs = new ArrayList<CommentObj>();

    public void add(SignatureObj obj) {
        signatureObjs.add(obj);
    }

    public void add(CommentObj obj) {
        commentObjs.add(obj);
    }

    public ArrayList<SignatureObj> getSignatureObjs() {
        return signatureObjs;
    }

    public ArrayList<CommentObj> getCommentObjs() {
        return commentObjs;
    }
}
