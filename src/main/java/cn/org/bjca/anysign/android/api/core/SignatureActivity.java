/*
 * Activity that hosts one signing. It is started by either JumpActivity overload, and onCreate
 * sees which extra was sent and finds the object in the matching memcache. For plain signatures it
 * shows the object's customSignature view inside the activity, or else a SingleInputDialogApi;
 * seal signatures always use the dialog. On confirm the scaled ink is written back onto the object
 * and reported. Cancel and dismiss are forwarded, and the dialog paths finish the activity
 * themselves. Any failure during setup is logged and closes the activity.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;

import java.io.ByteArrayOutputStream;

/**
 * 单签签名界面：有自定义签名框(customSignature)时显示之，否则弹出默认签名框；
 * 确认后写回签名对象并回调结果监听
 */
public class SignatureActivity extends Activity {
    /**
     * Only one of the two extras is put on an intent, and its presence decides the flow in
     * onCreate.
     */
    private static final String EXTRA_CID = "anysign_cid";
    private static final String EXTRA_SEAL = "anysign_seal";
    /**
     * Offset between a stored Cid and the index reported to listeners; for example, cid 203
     * becomes index 3.
     */
    private static final int SIGNATURE_CID_BASE = 200;

    private SignatureObj signatureObj;
    private SealSignObj sealSignObj;
    private BJCAAnySignISingleInputApi customInput;
    private SingleInputDialogApi dialogInput;
    /**
     * Sent as signIndex in every result: cid minus 200 for plain signatures, or the seal index as
     * received.
     */
    private int index;

    /**
     * 打开签名对象cid(已加200)的签名界面
     */
    public static void JumpActivity(Context context, int cid, AnySignMemcache memcache) {
        Intent intent = new Intent(context, SignatureActivity.class);
        intent.putExtra(EXTRA_CID, cid);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开签章流程中第seal个签名的签名界面
     */
    public static void JumpActivity(Context context, int seal, AnySignSealMemcache memcache) {
        Intent intent = new Intent(context, SignatureActivity.class);
        intent.putExtra(EXTRA_SEAL, seal);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            // Presence, not value, selects the seal flow, so a seal intent never reaches the cid
            // lookup.
            if (intent.hasExtra(EXTRA_SEAL)) {
                index = intent.getIntExtra(EXTRA_SEAL, -1);
                showSealSignature();
            } else {
                int cid = intent.getIntExtra(EXTRA_CID, -1);
                // For example, cid 205 gives index 5; a missing extra gives -1 and, after the
                // lookup fails, a silent finish.
                index = cid - SIGNATURE_CID_BASE;
                // Linear search by Cid in which the first match wins.
                for (SignatureObj obj : AnySignMemcache.getInstance().getSignatureObjs()) {
                    if (obj.Cid == cid) {
                        signatureObj = obj;
                        break;
                    }
                }
                // With no matching object the activity closes without calling any listener.
                if (signatureObj == null) {
                    finish();
                    return;
                }
                showSignature();
            }
        } catch (Throwable t) {
            if (t.getMessage() != null) {
                AnySignLogger.w_full(t.getMessage());
            }
            finish();
        }
    }

    private void showSignature() throws Throwable {
        // A custom input is shown as this activity's content. The static setmActivity hands it
        // this activity before its dialog is built.
        if (signatureObj.customSignature != null) {
            customInput = signatureObj.customSignature;
            BJCAAnySignAbsSingleInputApi.setmActivity(this);
            customInput.showSignatureDialog();
            setContentView(customInput.getMySingleView());
            // Unlike the dialog path below, these callbacks do not finish the activity on confirm
            // or cancel.
            customInput.setOnConfirmListener(new BJCAAnySignOnConfirmListener() {
                @Override
                public void onConfirm() {
                    try {
                        // A zoom factor of 1 takes the signature at its drawn scale.
                        onSignatureConfirmed(customInput.scaleSignature(1));
                    } catch (Throwable t) {
                        reportFailure(t);
                    }
                }

                @Override
                public void onCancel() {
                    notifyCancel();
                }

                @Override
                public void onDismiss() {
                    notifyDismiss();
                }

                @Override
                public void onCameraConfirm(int index, byte[] data) {
                }
            });
        } else {
            // With no custom input, the default dialog is used and the activity finishes from
            // inside its callbacks.
            dialogInput = newDialogInput(signatureObj);
            dialogInput.setOnConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    try {
                        onSignatureConfirmed(dialogInput.scaleSignature(1));
                    } catch (Throwable t) {
                        reportFailure(t);
                    }
                    // finish runs after success and after failure alike.
                    finish();
                }

                @Override
                public void onCancel() {
                    notifyCancel();
                    finish();
                }

                @Override
                public void onDismiss() {
                    notifyDismiss();
                }
            });
            dialogInput.showSignatureDialog();
        }
    }

    /**
     * Builds the default dialog for obj, a SignatureObj or a SealSignObj, with the global memcache
     * and two sizes fitted by ConfigManager from 100 and 50.
     */
    private SingleInputDialogApi newDialogInput(Object obj) {
        ConfigManager config = ConfigManager.getInstance(this);
        return new SingleInputDialogApi(this, AnySignMemcache.getInstance(), obj, config,
                config.getFitPxSize(100), config.getFitPxSize(50));
    }

    /**
     * Stores the bitmap, calls a, fills Points from the stroke string when it is still null, then
     * reports success with code 0. If Points was already set, the earlier track is kept.
     */
    private void onSignatureConfirmed(Bitmap bitmap) {
        signatureObj.signature = bitmap;
        signatureObj.a();
        if (signatureObj.Points == null) {
            // The track is encoded from the signer, pen color, raw strokes and the dialog's width
            // and height.
            signatureObj.Points = GenUtil.getEncodedTrackInfo(signatureObj.Signer, signatureObj.penColor,
                    signatureObj.pointStrackString, null, signatureObj.single_dialog_width,
                    signatureObj.single_dialog_height);
        }
        OnSignatureResultListener listener = AnySignMemcache.getInstance().getResultListener();
        if (listener != null) {
            SignResult result = new SignResult();
            result.signIndex = index;
            result.resultCode = 0;
            result.signType = SignatureType.SIGN_TYPE_SIGN;
            result.signature = bitmap;
            // The stroke text is split into one entry per line only when recording is enabled and
            // strokes exist; otherwise pointStack is left unset.
            if (signatureObj.enableSignatureRecording && signatureObj.pointStrackString != null) {
                result.pointStack = signatureObj.pointStrackString.split("\n");
            }
            listener.onSignResult(result);
        }
    }

    /**
     * Every failure with a message is logged, but only an OutOfMemoryError reaches the listener,
     * with code 31000404; other failures produce no result.
     */
    private void reportFailure(Throwable t) {
        if (t.getMessage() != null) {
            AnySignLogger.w_full(t.getMessage());
        }
        OnSignatureResultListener listener = AnySignMemcache.getInstance().getResultListener();
        if (t instanceof OutOfMemoryError && listener != null) {
            SignResult result = new SignResult();
            result.signIndex = index;
            result.resultCode = 31000404;
            result.signType = SignatureType.SIGN_TYPE_SIGN;
            listener.onSignResult(result);
        }
    }

    /**
     * Forwards cancel with this index and the plain sign type, and does nothing when no listener
     * is registered; notifyDismiss below works the same way.
     */
    private void notifyCancel() {
        OnSignatureResultListener listener = AnySignMemcache.getInstance().getResultListener();
        if (listener != null) {
            listener.onCancel(index, SignatureType.SIGN_TYPE_SIGN);
        }
    }

    private void notifyDismiss() {
        OnSignatureResultListener listener = AnySignMemcache.getInstance().getResultListener();
        if (listener != null) {
            listener.onDismiss(index, SignatureType.SIGN_TYPE_SIGN);
        }
    }

    /**
     * Seal flow: takes the first SealSignObj whose signIndex equals index, or finishes silently
     * when there is none.
     */
    private void showSealSignature() throws Throwable {
        for (SealSignObj obj : AnySignSealMemcache.getInstance().getSignObjs()) {
            if (obj.signIndex == index) {
                sealSignObj = obj;
                break;
            }
        }
        if (sealSignObj == null) {
            finish();
            return;
        }
        dialogInput = newDialogInput(sealSignObj);
        dialogInput.setOnConfirmListener(new OnConfirmListener() {
            // On confirm the ink is PNG-encoded to Base64 in Content. Any throwable switches the
            // code to 31010404 and leaves Content unchanged. The result goes to the listener if
            // one exists, and the activity always finishes.
            @Override
            public void onConfirm() {
                OnSealSignResultListener listener = AnySignSealMemcache.getInstance().getResultListener();
                SealSignResult result = new SealSignResult();
                result.signIndex = index;
                result.signType = SignatureType.SIGN_TYPE_SIGN;
                try {
                    Bitmap bitmap = dialogInput.scaleSignature(1);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    sealSignObj.Content = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                    result.resultCode = 0;
                } catch (Throwable t) {
                    result.resultCode = 31010404;
                }
                if (listener != null) {
                    listener.onSignResult(result);
                }
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onDismiss() {
            }
        });
        dialogInput.showSignatureDialog();
    }

    @Override
    public void onBackPressed() {
        if (customInput instanceof BJCAAnySignAbsSingleInputApi) {
            ((BJCAAnySignAbsSingleInputApi) customInput).cancel();
        } else if (dialogInput != null) {
            dialogInput.cancel();
        } else {
            super.onBackPressed();
        }
    }
}
