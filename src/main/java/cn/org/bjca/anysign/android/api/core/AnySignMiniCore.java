/*
 * Drives one signing session on Android. Signature, comment, data and seal beans are validated and
 * stored in the shared AnySignMemcache singleton, with caller IDs shifted into fixed Cid ranges.
 * From there they are shown in the signature or comment activities, snapshotted to encrypted
 * storage, or packed into upload datagrams. The flags initialized, passwordSet and submitted set
 * the call order: construct, then setPassword and setOriginalContent, then add and capture
 * signatures. Only after that do getBatchUpload and getMspsUpload return data, since both go
 * through checkState. reset clears the session but keeps the core usable, while destroy makes
 * every guarded method return 31000101.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.R3.api.bean.SignatureObj.Parameters;
import cn.org.bjca.anysign.android.R3.api.core.AnysignMemcacheR3;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.storage.MemCache;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.config.PermissionList;
import cn.org.bjca.anysign.android.api.core.UI.FaceSpan;
import cn.org.bjca.anysign.android.api.core.core.bean.DataObjDescripter;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.ContextID;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.timer.ByteUtil;
import cn.org.bjca.anysign.android.api.core.digest.DigestUtil;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import com.bjca.xinshoushu.utils.EncryptEngine;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AnySignMiniCore {

    /**
     * Caller IDs are offset by these bases before lookup or storage, so signature id 1 is stored
     * as Cid 201, comment id 1 as Cid 301 and data id 1 as Cid 501; every lookup must add the same
     * base or it will miss.
     */
    private final int signatureCidBase = 200; // Cid base for signature beans
    private final int commentCidBase = 300; // Cid base for comment beans
    private final int dataCidBase = 500; // Cid base for data beans
    private final String version = "AnySignMiniCoreV2.4.310494";

    private Context context;
    private AnySignMemcache memcache;
    private ConfigManager configManager;
    private boolean commentLocked = false; // when set, jumpToComment is refused
    private String storeKey, encryptKey;
    /**
     * initialized guards almost every method; passwordSet and submitted are both required by
     * checkState; titleSpanValid is recomputed by jumpToSignature and openCamera from the matched
     * bean's title offsets.
     */
    private boolean initialized = false, submitted = false, passwordSet = false, titleSpanValid = true;
    private final int maxPasswordLength = 20;
    /**
     * Cleared whenever a session is loaded, reset or destroyed, so no cached face spans survive
     * into a different session.
     */
    private SparseArray<FaceSpan[]> viewCache = new SparseArray<FaceSpan[]>();

    /**
     *
     * @param ctx current task's context
     */
    protected AnySignMiniCore(Context ctx) {

        context = ctx;
        memcache = AnySignMemcache.getInstance();
        configManager = ConfigManager.getInstance(ctx);
        // The config buffer is cleared first so state from an earlier core instance does not leak
        // into this one.
        configManager.clearBuffer();

        String ss = "";

        // Missing permissions are only logged, padded to a 55-column boxed layout, and never stop
        // construction; the list is passed on to PermissionList even when it is null or empty.
        final ArrayList<String> list = configManager.getUnsupportedPermissions();
        if (list != null && list.size() != 0) {

            String str;
            AnySignLogger.w("--------------------------------------------------------");
            str = "AnySign requires permissions:";
            AnySignLogger.w(String.format("%-55s|\n", "| " + str));
            str = "(lack of any one of those may cause function loss)";
            AnySignLogger.w(String.format("%-55s|\n", "| " + str));
            AnySignLogger.w("--------------------------------------------------------");
            for (String s : list) {
                ss = ss + String.format("%-55s|\n", "| " + s);
            }
            AnySignLogger.w(ss);
            AnySignLogger.w("--------------------------------------------------------");
            AnySignLogger.saveLogIfDebug(ss, true);
        }
        PermissionList.setUnsupportedList(list);

        initialized = true;
    }

    /**
     * Unlisted DataType values fall through the switch and keep the PNG default, so the result is
     * never null.
     */
    private String getMimeType(DataType dataType) {

        String mime = "image/png";

        switch (dataType) {

            case IMAGE_PNG:
                mime = "image/png";
                break;
            case IMAGE_JPEG:
                mime = "image/jpeg";
                break;
            case IMAGE_GIF:
                mime = "image/gif";
                break;
            case MEDIA_AU:
                mime = "media/au";
                break;
            case MEDIA_AIFF:
                mime = "media/aiff";
                break;
            case MEDIA_WAVE:
                mime = "media/wave";
                break;
            case MEDIA_MIDI:
                mime = "media/midi";
                break;
            case MEDIA_MP4:
                mime = "media/mp4";
                break;
            case MEDIA_M4V:
                mime = "media/m4v";
                break;
            case MEDIA_3G2:
                mime = "media/3g2";
                break;
            case MEDIA_3GP2:
                mime = "media/3gp2";
                break;
            case MEDIA_3GP:
                mime = "media/3gp";
                break;
            case MEDIA_3GPP:
                mime = "media/3gpp";
                break;
        }

        return mime;
    }

    /**
     * Replaces the first data entry with the same Cid, or appends if none matches, so each Cid
     * appears at most once through this path.
     */
    private void putData(OriginalContent dataObj) {

        boolean found = false;
        ArrayList<DataObj> list = memcache.getDatas();
        int size = list.size();

        for (int i = 0; i < size; i++) {

            if (list.get(i).Cid == dataObj.Cid) {

                found = true;
                list.set(i, dataObj);
                break;
            }
        }

        if (!found)
            list.add(dataObj);
    }

    /**
     * Save signature/comment into caches.
     */
    private boolean saveSignatures() {

        // Returns false without touching storage unless at least one signature or comment already
        // has an Image, and returns false if serialization, encryption or storing throws.
        boolean ok = true;

        MemCache mc = MemCache.getInstance(context);

        AnySignMemcache cache = memcache;
        ArrayList<SignatureObj> signs = cache.getSignatureObjs();
        ArrayList<CommentObj> cmts = cache.getCommentObjs();
        boolean sigNull = true;
        if (!signs.isEmpty())
            for (int i = 0; i < signs.size(); i++)
                if (signs.get(i).Image != null) {

                    sigNull = false;
                    break;
                }
        boolean cmtNull = true;
        if (!cmts.isEmpty())
            for (int i = 0; i < cmts.size(); i++)
                if (cmts.get(i).Image != null) {

                    cmtNull = false;
                    break;
                }

        // Both scans must find no captured image for the save to be skipped; one signed comment
        // alone is enough to save.
        if (sigNull && cmtNull)
            ok = false;
        else
            try {

                Gson gson = new Gson();

                String tag = storeKey;
                // The snapshot holds all signature beans followed by all comment beans;
                // loadSession restores them by list position in the same grouping.
                SessionSnapshot sc = new SessionSnapshot();

                if (!signs.isEmpty())
                    for (int i = 0; i < signs.size(); i++)
                        sc.add(signs.get(i));
                if (!cmts.isEmpty())
                    for (int i = 0; i < cmts.size(); i++)
                        sc.add(cmts.get(i));

                mc.checkStatus(tag, true, false);

                // The JSON is encrypted with encryptKey and stored under storeKey together with a
                // class descriptor, which loadSession uses to choose the class to deserialize
                // into.
                mc.putData(tag, DataObjDescripter.getDescriptionFromClass(sc.getClass()),
                        EncryptEngine.bjcaEncrypt(gson.toJson(sc).getBytes(), encryptKey.getBytes()), false, false);
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
                mc.markSuccess(storeKey, false, true, true);
            }

        return ok;
    }

    /**
     * Check the state of the AnySignMiniCore. Used before getting upload datagram.
     *
     * @return ErrorCode 0 for normal.
     */
    protected int checkState() {

        // Checks run in a fixed order and the first failure wins: initialization, then password,
        // then original content, then each required signature having an image, then at least one
        // single-input signature being signed.
        int ret = 0, i;

        if (!initialized)
            ret = 31000101;
        else if (!passwordSet)
            ret = 31000202;
        else if (!submitted)
            ret = 31000301;
        else {

            AnySignMemcache cache = memcache;
            ArrayList<SignatureObj> list = cache.getSignatureObjs();
            SignatureObj obj;
            boolean singleSigned = false;

            for (i = 0; i < list.size(); i++) {

                obj = list.get(i);
                // A signature marked nessesary but without an Image stops the scan at once, so
                // later beans are not checked for the single-input condition.
                if (obj.Image == null && obj.nessesary) {

                    ret = 31000601;
                    break;
                }
                if (obj.Image != null && ContextID.isSingleInput(obj.Cid))
                    singleSigned = true;
            }

            // Reached only when no required signature is missing; example: two optional
            // signatures, neither signed, gives 31000602.
            if (ret == 0 && !singleSigned)
                ret = 31000602;
        }

        return ret;
    }


    /**
     * Jump to the activity of the signature ID (sid).
     *
     * @return ErrorCode 0 for normal.
     */
    protected int jumpToSignature(int sid) {

        if (initialized) {

            // The caller's sid is shifted here, and the shifted value is also what the activity
            // receives.
            sid += signatureCidBase;
            boolean found = false;
            AnySignMemcache cache = memcache;
            ArrayList<SignatureObj> signs = cache.getSignatureObjs();

            for (SignatureObj cp : signs)
                if (cp.Cid == sid) {
                    found = true;
                    // The title span is valid when there is no title, or when 0 <= from <= to <
                    // title length; for the title "Sign here" (length 9), from 0 to 8 passes but
                    // to 9 fails.
                    titleSpanValid = (cp.title != null
                            ? (cp.titleSpanFromOffset < 0
                            || cp.titleSpanFromOffset > cp.titleSpanToOffset
                            || cp.titleSpanToOffset >= cp.title.length()
                            ? false
                            : true)
                            : true);
                    break;
                }
            if (!found)
                return 31000406;
            if (!titleSpanValid)
                return 31000411;
            // memcache is set in the constructor from a singleton, so this branch only matters if
            // that singleton lookup yields null.
            if (cache != null) {
                SignatureActivity.JumpActivity(context, sid, cache);
            } else {
                return 31000412;
            }
            return 0;
        }
        return 31000101;
    }

    /**
     * Records text evidence for a signature that has not been captured yet; once the bean has an
     * Image it rejects further evidence with 31000501.
     */
    protected int inputText(int sid, int type, String content, DataType dataType) {

        if (!initialized)
            return 31000101;

        SignatureObj obj = null;
        AnySignMemcache cache = memcache;
        ArrayList<SignatureObj> signs = cache.getSignatureObjs();

        sid += signatureCidBase;
        for (SignatureObj cp : signs)
            if (cp.Cid == sid) {

                obj = cp;
                break;
            }
        if (obj == null)
            return 31000406;
        if (obj.Image != null)
            return 31000501;
        if (content == null || content.length() <= 0)
            return 31000504;
        // The return value of addEvidence becomes this method's error code.
        return obj.addEvidence(obj, type, content, null, dataType);
    }

    protected int inputBio(int sid, int type, byte[] content, BioType bioType, DataType dataType) {

        if (!initialized)
            return 31000101;
        SignatureObj obj = null;
        AnySignMemcache cache = memcache;
        ArrayList<SignatureObj> signs = cache.getSignatureObjs();
        sid += signatureCidBase;
        for (SignatureObj cp : signs)
            if (cp.Cid == sid) {

                obj = cp;
                break;
            }
        if (obj == null)
            return 31000406;
        if (obj.Image != null)
            return 31000501;
        if (content == null || content.length <= 0)
            return 31000502;
        // Only the SHA-1 hex digest of the biometric bytes is stored as evidence, not the raw
        // content.
        String sha1HashString = DigestUtil.sha1Hex(content);
        return obj.addEvidence(obj, type, sha1HashString, bioType, dataType);
    }

    /**
     * 指定该控件可打开摄像头获取图像
     */
    protected int openCamera(int sid, Parameters params) {

        // Marks the matching signature for camera capture and copies the face-detection choice
        // from params, then opens the signature activity as jumpToSignature does.
        if (!initialized)
            return 31000101;
        boolean found = false;
        AnySignMemcache cache = memcache;
        ArrayList<SignatureObj> signObjs = cache.getSignatureObjs();
        sid += signatureCidBase;
        for (SignatureObj cp : signObjs)
            if (cp.Cid == sid) {

                // These flags are set on the bean before the title span is checked, so they stay
                // set even when 31000411 is returned.
                cp.openCamera = true;
                cp.openFaceDetection = params.getOpenFaceDetection();
                found = true;
                titleSpanValid = (cp.title != null
                        ? (cp.titleSpanFromOffset < 0
                        || cp.titleSpanFromOffset > cp.titleSpanToOffset
                        || cp.titleSpanToOffset >= cp.title.length()
                        ? false
                        : true)
                        : true);
                break;
            }
        if (!found)
            return 31000406;
        if (!titleSpanValid)
            return 31000411;
        if (cache != null) {
            SignatureActivity.JumpActivity(context, sid, cache);
        } else {
            return 31000412;
        }
        return 0;
    }

    /**
     * Stores caller data Base64-encoded without line breaks under Cid ncid + 500, with its MIME
     * type from getMimeType.
     */
    protected int inputData(int ncid, byte[] contentData, DataType dataType) {

        int ret = 0;

        if (!initialized)
            ret = 31000101;
        else {

            ncid += dataCidBase;
            String mime = getMimeType(dataType);

            // IDs that ContextID does not accept as data inputs are rejected with 31000801 and
            // nothing is stored.
            if (ContextID.isDataInput(ncid)) {

                boolean found = false;
                AnySignMemcache cache = memcache;
                ArrayList<DataObj> list = cache.getDatas();
                int size = list.size();

                for (int i = 0; i < size; i++)
                    if (list.get(i).Cid == ncid) {

                        found = true;
                        // An existing entry is updated in place, so its nessesary flag keeps
                        // whatever value it already had.
                        list.get(i).Data = Base64.encodeToString(contentData, Base64.NO_WRAP);
                        list.get(i).Format = mime;
                        break;
                    }

                if (!found) {

                    DataObj data = new DataObj();
                    data.Cid = ncid;
                    data.Format = mime;
                    // New entries created here are always marked as required.
                    data.nessesary = true;
                    data.Data = Base64.encodeToString(contentData, Base64.NO_WRAP);
                    list.add(data);
                }
            } else
                ret = 31000801;
        }

        return ret;
    }

    protected int addCachet(CachetObj ctBean) {

        int ret = 0;

        if (!initialized)
            ret = 31000101;
        else if (ctBean == null)
            ret = 31000701;
        else {

            boolean found = false;
            ArrayList<CachetObj> list = memcache.getCachetObjs();
            int size = list.size();

            // Seals are keyed by AppName: adding a seal whose AppName equals a stored one replaces
            // it instead of adding a second.
            for (int i = 0; i < size; i++)
                if (list.get(i).AppName.equals(ctBean.AppName)) {

                    found = true;
                    list.set(i, ctBean);
                    break;
                }
            if (!found)
                memcache.getCachetObjs().add(ctBean);
        }

        return ret;
    }

    /**
     * Validates the comment's signer and placement rule, then stores it under Cid + 300, replacing
     * any comment with the same Cid.
     */
    protected int addComment(CommentObj bean) {

        int ret = 0;

        if (!initialized)
            ret = 31000101;
        else if (bean.Signer == null)
            ret = 31000401;
        else if (bean.SignRule == null)
            ret = 31000402;
        else {

            // Rule types not listed here pass validation with no extra checks.
            switch (bean.SignRule.mSignRuleType) {

                case TYPE_KEY_WORD:
                    if (bean.SignRule.KWRule == null || bean.SignRule.KWRule.KW == null || bean.SignRule.KWRule.KW.length() == 0) {

                        ret = 31000408;
                    }
                    break;
                case TYPE_XYZ:
                    // XYZ coordinates must be non-negative with Top >= Bottom and Right >= Left;
                    // for example Left 10, Right 5 fails with 31000409.
                    if (bean.SignRule.XYZRule == null
                            || bean.SignRule.XYZRule.Bottom < 0 || bean.SignRule.XYZRule.Left < 0
                            || bean.SignRule.XYZRule.Top < 0 || bean.SignRule.XYZRule.Right < 0
                            || bean.SignRule.XYZRule.Top < bean.SignRule.XYZRule.Bottom
                            || bean.SignRule.XYZRule.Right < bean.SignRule.XYZRule.Left) {

                        ret = 31000409;
                    }
                    break;
                case TYPE_USE_SERVER_SIDE_CONFIG:
                    if (bean.SignRule.Tid == null || bean.SignRule.Tid.length() == 0) {

                        ret = 31000410;
                    }
                    break;
            }

            // The range check uses Cid + 300 without changing the bean, so a rejected bean keeps
            // its original Cid.
            if (ret == 0)
                if (ContextID.isMassInput(bean.Cid + commentCidBase)) {

                    bean.Cid += commentCidBase;
                    boolean found = false;
                    ArrayList<CommentObj> list = memcache.getCommentObjs();
                    int size = list.size();

                    for (int i = 0; i < size; i++)
                        if (list.get(i).Cid == bean.Cid) {

                            found = true;
                            list.set(i, bean);
                            break;
                        }

                    if (!found)
                        list.add(bean);
                } else
                    ret = 31000405;
        }

        return ret;
    }

    /**
     * The original content can be set only once per session: a second call returns 31000302 until
     * reset clears submitted, and null returns 31000301.
     */
    protected int setOriginalContent(OriginalContent oc) {

        int ret = 0;

        if (!initialized)
            ret = 31000101;
        else if (submitted)
            ret = 31000302;
        else if (oc != null) {

            memcache.setOriginalContentInfo(oc.getContentInfo());
            putData(oc);
            // submitted is required by checkState, so uploads are refused until this succeeds.
            submitted = true;
        } else
            ret = 31000301;

        return ret;
    }

    /**
     * Add a signature anytime before uploading.
     */
    protected int addSignature(SignatureObj bean) {

        // Works like addComment but for signatures: the bean is validated, checked with
        // isSingleInput, shifted by 200 and then replaces or appends by Cid.
        int ret = 0;

        if (!initialized)
            ret = 31000101;
        else if (bean.Signer == null)
            ret = 31000401;
        else if (bean.SignRule == null)
            ret = 31000402;
        else {

            switch (bean.SignRule.mSignRuleType) {

                case TYPE_KEY_WORD:
                    if (bean.SignRule.KWRule == null || bean.SignRule.KWRule.KW == null || bean.SignRule.KWRule.KW.length() == 0) {

                        ret = 31000408;
                    }
                    break;
                case TYPE_XYZ:
                    if (bean.SignRule.XYZRule == null
                            || bean.SignRule.XYZRule.Bottom < 0 || bean.SignRule.XYZRule.Left < 0
                            || bean.SignRule.XYZRule.Top < 0 || bean.SignRule.XYZRule.Right < 0
                            || bean.SignRule.XYZRule.Top < bean.SignRule.XYZRule.Bottom
                            || bean.SignRule.XYZRule.Right < bean.SignRule.XYZRule.Left) {

                        ret = 31000409;
                    }
                    break;
                case TYPE_USE_SERVER_SIDE_CONFIG:
                    if (bean.SignRule.Tid == null || bean.SignRule.Tid.length() == 0) {

                        ret = 31000410;
                    }
                    break;
            }

            if (ret == 0)
                if (ContextID.isSingleInput(bean.Cid + signatureCidBase)) {

                    bean.Cid += signatureCidBase;
                    boolean found = false;
                    ArrayList<SignatureObj> list = memcache.getSignatureObjs();
                    int size = list.size();

                    for (int i = 0; i < size; i++)
                        if (list.get(i).Cid == bean.Cid) {

                            found = true;
                            list.set(i, bean);
                            break;
                        }

                    if (!found)
                        list.add(bean);
                } else
                    ret = 31000405;
        }

        return ret;
    }

    /**
     * Hands the capture to the OCR singleton and always reports success.
     */
    public int setOCRCapture3(BJCAAnySignOCRCapture capture) {

        BJCAAnySignOCRObj.getSingleton().setOCRCapture(capture);
        return 0;
    }

    /**
     * Set the password.
     *
     * @return ErrorCode 0 for normal.
     */
    protected int setPassword(String pwd) {

        // An empty or null password gives the same code that checkState reports when no password
        // was set.
        int ret = 0;

        if (initialized == false)
            ret = 31000101;
        else if (pwd == null || pwd.equals(""))
            ret = 31000202;
        else {

            // Rejects passwords longer than 20 characters or containing any Latin letter in either
            // case; "123456" is accepted, while "12a" or a 21-digit string returns 31000201.
            if (pwd.length() > maxPasswordLength || Pattern.compile("(?i)[a-z]").matcher(pwd).find())
                ret = 31000201;
            else {

                memcache.setPassword(pwd);
                passwordSet = true;
            }
        }

        return ret;
    }

    /**
     * Sets the storage tag and encryption key and then saves right away, so they must be set while
     * at least one signature or comment has an image, otherwise 31000902 is returned.
     */
    protected int setSession(String st, String et) {

        int ret = 0;

        if (!initialized)
            ret = 31000101;
        else if ((st == null || et == null) || (st.equals("") || et.equals("")))
            ret = 31000901;
        else {

            storeKey = st;
            encryptKey = et;

            if (!saveSignatures())
                ret = 31000902;
        }

        return ret;
    }

    protected List<String> getBatchUpload(AnysignMemcacheR3 cache) {

        int err = checkState();

        // Any checkState failure turns into null, so callers who need the reason must call
        // checkState themselves.
        return (err != 0 ? null : GenUtil.getBatchUploadDataGram(context, cache, configManager, memcache));
    }

    /**
     * set current context.
     */
    protected void setContext(Context ctx) {

        // A null context is ignored, keeping the previous one for both this core and the config
        // manager.
        if (ctx != null) {

            context = ctx;
            configManager.setContext(context);
        }
    }

    protected void setResultListener(OnSignatureResultListener listener) {

        memcache.setResultListener(listener);
    }

    /**
     * Opens the comment activity for comment cid, unless commentLocked is set, in which case
     * 31000403 is returned.
     */
    protected int jumpToComment(int cid) {

        int ret = 0;

        if (!initialized)
            ret = 31000101;
        else if (commentLocked)
            ret = 31000403;
        else {

            // cid is converted to its stored Cid here, as in getCommentBitmap.
            cid += commentCidBase;
            boolean found = false;
            AnySignMemcache cache = memcache;
            ArrayList<CommentObj> signs = cache.getCommentObjs();

            for (CommentObj cp : signs)
                if (cp.Cid == cid) {

                    found = true;
                    break;
                }

            if (!found)
                ret = 31000406;
            else if (cache != null) {

                CommentActivity.JumpActivity(context, cid, cache);
            } else {
                ret = 31000412;//让sdk跳转到批注界面时内存资源被释放
            }
        }

        return ret;
    }

    /**
     * Restores a saved snapshot into the in-memory beans and takes st and et as the session's
     * storage tag and key for later saves; any exception while reading, decrypting or parsing
     * gives 31000903.
     */
    protected int loadSession(String st, String et) {

        int ret = 0;

        if (!initialized)
            ret = 31000101;
        else if (st == null || et == null)
            ret = 31000903;
        else {

            try {

                MemCache mc = MemCache.getInstance(context);
                Gson gson = new Gson();
                // A null result means nothing is stored under st, and the method returns early
                // without clearing any caches.
                byte[][] objs = mc.readCacheEntries(st);

                if (objs == null) {

                    return 31000903;
                } else {

                    int i, classDescriptor;
                    SessionSnapshot tempCC = new SessionSnapshot();
                    byte[] key = et.getBytes();

                    // View caches and bitmap buffers are cleared before restoring, so nothing
                    // drawn for the old beans remains on screen.
                    viewCache.clear();
                    configManager.setBitmapBuffer(null);
                    configManager.setHintSerial(null);

                    // entries come in pairs: class descriptor, then encrypted content
                    for (i = 0; i < objs.length - 1; i += 2) {
                        // Each pair is decrypted with et and parsed into the class named by its
                        // descriptor; each parse replaces tempCC, so the last pair decides what is
                        // restored.
                        classDescriptor = ByteUtil.toInt(objs[i]);
                        tempCC = (SessionSnapshot) gson.fromJson(
                                new String(EncryptEngine.bjcaDecrypt(objs[i + 1], key)),
                                DataObjDescripter.getClassFromDescription(classDescriptor));
                    }

                    AnySignMemcache iSessionAnysignMemcache = memcache;

                    // Restored beans overwrite the in-memory list by position, with index i of the
                    // snapshot replacing index i in memory, so the beans must be added in the same
                    // order as when the session was saved.
                    if (!tempCC.getSignatureObjs().isEmpty()) {
                        ArrayList<SignatureObj> memoryBeans = iSessionAnysignMemcache.getSignatureObjs();
                        ArrayList<SignatureObj> sessionBeans = tempCC.getSignatureObjs();
                        for (i = 0; i < sessionBeans.size(); i++) {
                            memoryBeans.set(i, sessionBeans.get(i));
                        }
                    }

                    if (!tempCC.getCommentObjs().isEmpty()) {
                        ArrayList<CommentObj> memoryBeans = iSessionAnysignMemcache.getCommentObjs();
                        ArrayList<CommentObj> sessionBeans = tempCC.getCommentObjs();
                        for (i = 0; i < sessionBeans.size(); i++) {
                            memoryBeans.set(i, sessionBeans.get(i));
                        }
                    }

                    // initialized is set again here even though the guard above already required
                    // it.
                    storeKey = st;
                    encryptKey = et;
                    initialized = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 31000903;
            }
        }

        return ret;
    }

    /**
     * Like getBatchUpload, returns null whenever checkState reports any error.
     */
    protected Object getMspsUpload() {

        int err = checkState();

        return (err != 0 ? null : GenUtil.getMSPSUploadDataGram(context, configManager, memcache));
    }

    /**
     * Whether a stored session exists for the given tag.
     */
    protected boolean isStored(String st) {

        MemCache mc = MemCache.getInstance(context);
        return mc.hasEntry(st);
    }

    protected int saveFile(String st) {

        int ret = 0;

        if (!initialized)
            ret = 31000101;
        else {

            MemCache mc = MemCache.getInstance(context);
            // The storage layer's status code is returned unchanged to the caller.
            ret = mc.checkStatus(st, true, true);
        }

        return ret;
    }

    /**
     * Returns an immutable ARGB_8888 copy of the live signature bitmap when one exists, otherwise
     * decodes the stored Base64 Image; null if not initialized, if sid is unknown or if neither is
     * present.
     */
    public Bitmap getSignatureBitmap(int sid) {

        Bitmap bitmap = null;

        if (initialized) {

            boolean found = false;
            AnySignMemcache cache = memcache;
            ArrayList<SignatureObj> signs = cache.getSignatureObjs();
            sid += signatureCidBase;

            for (SignatureObj cp : signs)
                if (cp.Cid == sid) {

                    found = true;
                    if (cp.signature == null) {

                        if (cp.Image != null) {

                            byte[] b = Base64.decode(cp.Image, Base64.NO_WRAP);
                            bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                        }
                    } else {

                        // Copying keeps the caller from changing the bitmap held by the bean.
                        bitmap = cp.signature.copy(Bitmap.Config.ARGB_8888, false);
                    }
                    break;
                }
        }

        return bitmap;
    }

    /**
     * Clears session data, the password and the original content but leaves initialized, storeKey
     * and encryptKey as they are, so the same core can start a new document.
     */
    protected void reset() {

        submitted = false;
        passwordSet = false;
        memcache.clearAll();
        viewCache.clear();
        configManager.setBitmapBuffer(null);
        configManager.setHintSerial(null);
    }

    protected int removeStored(String st) {

        int ret = 0;

        if (!initialized)
            ret = 31000101;
        else {

            MemCache mem = MemCache.getInstance(context);
            // Returns the storage layer's code for removing entries under st.
            ret = mem.removeByTag(st);
        }

        return ret;
    }

    /**
     * Same lookup as getSignatureBitmap, applied to comments with the 300 base.
     */
    public Bitmap getCommentBitmap(int cid) {

        Bitmap bitmap = null;

        if (initialized) {

            AnySignMemcache cache = memcache;
            ArrayList<CommentObj> comms = cache.getCommentObjs();
            cid += commentCidBase;

            for (CommentObj cp : comms)
                if (cp.Cid == cid) {

                    if (cp.signature == null) {

                        if (cp.Image != null) {

                            byte[] b = Base64.decode(cp.Image, Base64.NO_WRAP);
                            bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                        }
                    } else {

                        bitmap = cp.signature.copy(Bitmap.Config.ARGB_8888, false);
                    }
                    break;
                }
        }

        return bitmap;
    }

    /**
     * destroy self
     */
    protected void destroy() {

        // After this, every method that checks initialized returns 31000101 or null until a new
        // core is constructed.
        initialized = false;
        submitted = false;
        passwordSet = false;
        titleSpanValid = true;
        memcache.clearAll();
        viewCache.clear();
        configManager.setBitmapBuffer(null);
        configManager.setHintSerial(null);
        context = null;
        if (configManager != null) {
            configManager.recycle();
        }
    }

    /**
     * Returns the fixed version string held by this instance.
     */
    protected String getVersion() {

        return version;
    }
}
