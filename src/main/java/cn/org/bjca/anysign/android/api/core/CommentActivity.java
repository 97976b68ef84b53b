/*
 * Full-screen host for one comment entry: it finds the comment object in AnySignMemcache by Cid,
 * builds a SignInputView on it, and on confirm stores the drawn bitmap and its Base64 PNG back
 * into that object before reporting to the session's result listener. Cancel and dismissal are
 * forwarded to the same listener with the comment's index. The index is the Cid minus 300,
 * matching the offset added when comments are registered.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

import java.io.ByteArrayOutputStream;

/**
 * 批注界面：显示批注框，确认后写回批注对象并回调结果监听
 */
public class CommentActivity extends Activity {
    private static final String EXTRA_CID = "anysign_cid";
    private static final int COMMENT_CID_BASE = 300;

    private CommentObj commentObj;
    private SignInputView inputView;
    private int index;

    /**
     * 打开批注对象cid(已加300)的批注界面
     */
    public static void JumpActivity(Context context, int cid, AnySignMemcache memcache) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(EXTRA_CID, cid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int cid = getIntent().getIntExtra(EXTRA_CID, -1);
        // Example: Cid 302 gives index 2. A missing extra gives Cid -1, which matches no object.
        index = cid - COMMENT_CID_BASE;
        // If Cids are duplicated, the first object with a matching Cid wins.
        for (CommentObj obj : AnySignMemcache.getInstance().getCommentObjs()) {
            if (obj.Cid == cid) {
                commentObj = obj;
                break;
            }
        }
        // Without a matching object there is nothing to draw on, so the activity closes before
        // building any UI.
        if (commentObj == null) {
            finish();
            return;
        }
        SignInputView.setHostActivity(this);
        inputView = new SignInputView(commentObj.mass_dlg_type, this, commentObj, null);
        inputView.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm() {
                Bitmap bitmap = inputView.getSignatureBitmap();
                commentObj.signature = bitmap;
                // With no bitmap, Image keeps whatever value it had before.
                if (bitmap != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    commentObj.Image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                }
                OnSignatureResultListener listener = AnySignMemcache.getInstance().getResultListener();
                if (listener != null) {
                    SignResult result = new SignResult();
                    result.signIndex = index;
                    result.resultCode = 0;
                    result.signType = SignatureType.SIGN_TYPE_COMMENT;
                    result.signature = bitmap;
                    listener.onSignResult(result);
                }
                if (!isFinishing()) {
                    finish();
                }
            }

            @Override
            public void onCancel() {
                OnSignatureResultListener listener = AnySignMemcache.getInstance().getResultListener();
                if (listener != null) {
                    listener.onCancel(index, SignatureType.SIGN_TYPE_COMMENT);
                }
                if (!isFinishing()) {
                    finish();
                }
            }

            // Dismissal only notifies; unlike confirm and cancel, it does not close the activity.
            @Override
            public void onDismiss() {
                OnSignatureResultListener listener = AnySignMemcache.getInstance().getResultListener();
                if (listener != null) {
                    listener.onDismiss(index, SignatureType.SIGN_TYPE_COMMENT);
                }
            }
        });
        inputView.show();
        View content = SignInputView.getContentView(commentObj.mass_dlg_type);
        // A view that already has a parent cannot be added again (Android throws), so it is set
        // only when it is detached.
        if (content != null && content.getParent() == null) {
            setContentView(content);
        }
    }
}
