/*
 * Keeps the state of one seal-signing session and reports each operation as an integer status
 * code, with 0 for success. Seal and comment objects live in a shared singleton cache: addSignObj
 * and addComment insert or replace them by index, and setOriginalSeal and setSerial set the flags
 * that validateSignData checks before getUploadData builds the upload datagram. startSign and
 * startComment find an entry by index, then open an activity or show a dialog whose confirm
 * callback receives this controller; the dialog path sets the signing flag, which blocks a second
 * start. setUserKeys turns the signed seals into JSON, encrypts it and stores it under the user
 * ID, and restoreSession decrypts that entry back into the shared cache. clearSession empties the
 * session data, while release also drops the context and marks the controller uninitialized.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.storage.MemCache;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.config.PermissionList;
import cn.org.bjca.anysign.android.api.core.UI.FaceSpan;
import cn.org.bjca.anysign.android.api.core.core.bean.DataObjDescripter;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealOriginal;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.timer.ByteUtil;
import cn.org.bjca.anysign.android.api.core.digest.DigestUtil;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import com.bjca.xinshoushu.utils.EncryptEngine;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 电子印章签名的底层核心类
 */
public class SealSignController {

    /**
     * SDK当前API版本
     */
    private final String version = "AnySign_V1.3.1_MSDS_3.1.1.28399";

    /***
     * 当前是否处于签名过程中
     */
    boolean signing = false;

    /***
     * 初始化标记
     */
    private boolean initialized = false;

    /**
     * 签名数据设置标记
     */
    private boolean dataSet = false;

    /**
     * 序列号设置标记
     */
    private boolean serialSet = false;

    /**
     * 当前签名标题跨度是否合法标记
     */
    private boolean spanValid = true;

    /***
     * 签名结果
     */
    SealSignResult result;

    /**
     * 序列号最大长度
     */
    private final int maxSerialLength = 20;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 加密密钥
     */
    private String encryptKey;

    /**
     * 签名结果回调
     */
    OnSealSignResultListener resultListener;

    /**
     * 签名/批注对话框
     */
    SignCommentDialog signFlow;

    /**
     * 当前签名对象
     */
    SealSignObj currentSign = null;

    /**
     * 当前批注对象
     */
    SealCommentObj currentComment = null;

    /**
     * 按索引缓存的签名域
     */
    private SparseArray<FaceSpan[]> sealViews = new SparseArray<FaceSpan[]>();

    /**
     * 安卓上下文
     */
    private Context context;

    /**
     * SDK内部临时缓存对象
     */
    private AnySignSealMemcache memcache;

    /**
     * 签名域宽度(dp)
     */
    private static final int signWidthDp = 164;

    /**
     * 签名域高度(dp)
     */
    private static final int signHeightDp = 41;

    /**
     * 上述变量的实际像素值
     */
    private int signWidthPx;
    /**
     * Filled once in the constructor from the dp constants and passed to every SignCommentDialog
     * as the size of the signature area.
     */
    private int signHeightPx;

    /**
     * 配置参数管理类
     */
    private ConfigManager config;

    /**
     * SDK实例化
     *
     * @param ctx Context
     */
    protected SealSignController(Context ctx) {
        this.context = ctx;
        memcache = AnySignSealMemcache.getInstance();
        config = ConfigManager.getInstance(ctx);
        //清空上个包的缓存
        config.clearBuffer();
        // Converts 164x41 dp to pixels through the config's scaling; setContext does not recompute
        // these values.
        signWidthPx = config.getFlexablePxSize(signWidthDp);
        signHeightPx = config.getFlexablePxSize(signHeightDp);
        //设置无法使用的权限列表
        ArrayList<String> unsupports = config.getUnsupportedPermissions();
        // The boxed warning is logged only when at least one permission is reported unsupported.
        if (unsupports != null && unsupports.size() != 0) {
            AnySignLogger.w("--------------------------------------------------------");
            // %-55s left-justifies each text and pads it to 55 characters, so the trailing | of
            // every row lines up as the right border of the box.
            AnySignLogger.w(String.format("%-55s|\n", "| AnySign requires permissions:"));
            AnySignLogger.w(String.format("%-55s|\n", "| (lack of any one of those may cause function loss)"));
            AnySignLogger.w("--------------------------------------------------------");
            String permission = "";
            for (String s : unsupports) {
                permission += String.format("%-55s|\n", "| " + s);
            }
            AnySignLogger.w(permission);
            AnySignLogger.w("--------------------------------------------------------");
            AnySignLogger.saveLogIfDebug(permission, true);
        }
        // Runs even when the list is null or empty, so PermissionList always receives the list
        // that was just read.
        PermissionList.setUnsupportedList(unsupports);
        // Set last; most operations return a not-initialized code while this is false, and release
        // clears it again.
        initialized = true;
    }

    /***
     * 将签名印章序列化并加密保存到本地缓存
     * @return 是否保存成功
     */
    private boolean persistSeals() {
        // Returns false without writing anything unless at least one seal has Content, so a
        // session with nothing signed cannot be saved, and setUserKeys then returns 31000902.
        boolean result = false;
        MemCache sealMemcache = MemCache.getInstance(context);
        ArrayList<SealSignObj> signArr;
        signArr = memcache.getSignObjs();
        boolean empty = true;
        if (!signArr.isEmpty()) {
            for (SealSignObj seal : signArr) {
                if (seal.Content != null) {
                    empty = false;
                    break;
                }
            }
        }
        if (!empty) {
            try {
                String json;
                Gson gson = new Gson();
                // The user ID is the storage tag, so restoreSession called with the same ID reads
                // this entry back.
                String sealID = userId;
                SealSignBundle bundle = new SealSignBundle();
                if (!signArr.isEmpty()) {
                    for (int m = 0; m < signArr.size(); m++)
                        bundle.addSign(signArr.get(m));
                }
                // The type descriptor stored next to the payload lets restoreSession map the entry
                // back to the bundle class when it parses the JSON.
                json = gson.toJson(bundle);
                sealMemcache.checkStatus(sealID, true, false);
                // The JSON bytes are encrypted with encryptKey's bytes in the platform default
                // charset, so restoreSession must be given the same key string to decrypt them.
                sealMemcache.putData(sealID,
                        DataObjDescripter.getDescriptionFromClass(bundle.getClass()),
                        EncryptEngine.bjcaEncrypt(json.getBytes(), this.encryptKey.getBytes()),
                        false, false);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while serializing, encrypting or storing marks the entry as failed
                // and leaves the result false.
                sealMemcache.markSuccess(userId, false, true, true);
            }
        }
        return result;
    }

    /***
     * 校验签名数据是否完整
     * @return 错误码，0表示成功
     */
    protected int validateSignData() {
        // The checks run in a fixed order, so the first missing precondition decides the code: not
        // initialized, then no original seal data, then no serial.
        int code = 0;

        if (!this.initialized) {
            return 31010101;
        } else if (!dataSet) {
            return 31010301;
        } else if (!serialSet) {
            return 31010202;
        } else {
            //必填项必须有内容，且至少一个印章已签名
            boolean partial = false;
            ArrayList<SealSignObj> signArr = memcache.getSignObjs();
            for (int m = 0; m < signArr.size(); m++) {
                // A required seal or a required comment without content fails at once with
                // 31010601. For example, with two seals where the first is signed and the second
                // is required but unsigned, the result is 31010601, not 0.
                final SealSignObj sign = signArr.get(m);
                if (sign.Content == null && sign.nessesary) {
                    return 31010601;
                } else if (sign.Content != null) {
                    partial = true;
                }
                // Replaces a null comment list with an empty one, so validation also normalizes
                // each seal it reaches before returning.
                if (sign.RemarkArray == null) {
                    sign.RemarkArray = new ArrayList<SealCommentObj>();
                }

                final ArrayList<SealCommentObj> comments = sign.RemarkArray;
                for (int n = 0; n < comments.size(); n++) {
                    SealCommentObj remark = comments.get(n);
                    if (remark.Content == null && remark.nessesary) {
                        return 31010601;
                    }
                }

            }
            //没有任何已签名的印章
            if (partial == false) {
                // When no seal is signed, for example an empty list or all seals optional and
                // unsigned, the result is 31010602.
                code = 31010602;
            }
        }
        return code;
    }

    /***
     * 对外开放签名流程接口
     * @return 错误码，0表示成功
     */
    protected int startSign(int seal) {

        if (!this.initialized) {
            return 31010101;
        }

        // Only one capture may run at a time; in this class, signing is set to true only by the
        // dialog branches.
        if (this.signing) {
            return 31010403;
        }

        currentSign = null;
        this.spanValid = true;
        ArrayList<SealSignObj> signArr = memcache.getSignObjs();
        int i = 0;
        for (; i < signArr.size(); i++) {
            final SealSignObj sign = signArr.get(i);
            if (sign.signIndex == seal) {
                //校验标题跨度是否合法
                if (sign.title != null) {
                    // The span is valid when 0 <= from <= to < title length. For example, the
                    // title "ABCD" (length 4) accepts from=1, to=3 but rejects to=4; a null title
                    // skips the check.
                    boolean spanValid = sign.titleSpanFromOffset >= 0
                            && sign.titleSpanFromOffset <= sign.titleSpanToOffset
                            && sign.titleSpanToOffset < sign.title.length();
                    if (spanValid) {
                        this.spanValid = true;
                    } else {
                        this.spanValid = false;
                        // currentSign is still set on a bad span, so the checks below return the
                        // span error 31000405 instead of the not-found code 31010406.
                        currentSign = sign;
                        break;
                    }
                }
                currentSign = sign;
                break;
            }
        }
        if (currentSign == null) {
            return 31010406;
        } else if (!this.spanValid) {
            return 31000405;
        }

        // SIGN_TYPE_SIGN opens an activity and leaves signing false, SIGN_TYPE_SIGN_COMMENT shows
        // a dialog and sets signing, and any other type does nothing and still returns 0.
        switch (currentSign.getSignType()) {
            case SIGN_TYPE_SIGN:
                if (memcache == null) {
                    return 31000412;
                }
                SignatureActivity.JumpActivity(context, seal, memcache);
                break;
            case SIGN_TYPE_SIGN_COMMENT:
                this.resultListener = memcache.getResultListener();
                // The dialog gets the FaceSpan array cached for this seal index, which is null if
                // none was stored.
                signFlow = new SignCommentDialog(currentSign.mass_dlg_type,
                        context,
                        currentSign,
                        config,
                        this.sealViews.get(seal),
                        signWidthPx,
                        signHeightPx);
                try {
                    signFlow.show();
                } catch (Throwable e) {
                    final String cause = e.getMessage();
                    if (cause != null) {
                        AnySignLogger.w_full(cause);
                    }
                    // Only an OutOfMemoryError is passed to the listener, with code 31010404;
                    // other throwables are only logged. In both cases the confirm listener is
                    // attached afterwards and signing is set.
                    if (e instanceof OutOfMemoryError) {
                        if (this.resultListener != null) {
                            this.result = new SealSignResult();
                            this.result.signIndex = seal;
                            this.result.signType = SignatureType.SIGN_TYPE_SIGN_COMMENT;
                            this.result.resultCode = 31010404;
                            this.resultListener.onSignResult(result);
                        }
                    }
                }
                signFlow.setOnConfirmListener(new SignResultCallback(this, seal));
                this.signing = true;
                break;
            default:
                break;
        }

        return 0;
    }

    /***
     * 对外开放批注流程接口
     * @return 错误码，0表示成功
     */
    protected int startComment(int seal, int comment) {

        if (!this.initialized) {
            return 31010101;
        }

        if (this.signing) {
            return 31010403;
        }
        // The listener is read from the shared cache before the search, so the out-of-memory
        // report below can use it.
        this.resultListener = memcache.getResultListener();

        currentComment = null;
        currentSign = null;
        //查找对应的签名及批注对象
        ArrayList<SealSignObj> signArr = memcache.getSignObjs();
        // The break only leaves the comment loop and the scan over seals goes on, so if several
        // seals share the index, the last match wins.
        for (SealSignObj sign : signArr) {
            if (sign.signIndex == seal) {
                if (sign.RemarkArray == null) {
                    sign.RemarkArray = new ArrayList<SealCommentObj>();
                }
                for (SealCommentObj remark : sign.RemarkArray) {
                    if (remark.commentIndex == comment) {
                        currentSign = sign;
                        currentComment = remark;
                        break;
                    }
                }
            }
        }
        if (currentComment == null) {
            return 31010406;
        }

        signFlow = new SignCommentDialog(currentComment.mass_dlg_type,
                context,
                currentComment,
                config,
                this.sealViews.get(comment),
                signWidthPx,
                signHeightPx);
        try {
            signFlow.show();
        } catch (Throwable e) {
            final String cause = e.getMessage();
            if (cause != null) {
                AnySignLogger.w_full(cause);
            }
            if (e instanceof OutOfMemoryError) {
                if (this.resultListener != null) {
                    this.result = new SealSignResult();
                    this.result.signIndex = seal;
                    this.result.commentIndex = comment;
                    this.result.signType = SignatureType.SIGN_TYPE_COMMENT;
                    this.result.resultCode = 31010404;
                    this.resultListener.onSignResult(result);
                }
            }
        }
        // CommentResultCallback takes the comment index before the seal index, the reverse of this
        // method's parameter order.
        signFlow.setOnConfirmListener(new CommentResultCallback(this, comment, seal));
        this.signing = true;
        return 0;
    }

    /***
     * 为指定印章添加哈希证据
     * @return 错误码，0表示成功
     */
    protected int addHashEvidence(int seal, int eviNo, byte[] input, DataType type) {
        if (this.initialized) {
            SealSignObj sign = null;
            ArrayList<SealSignObj> signArr = memcache.getSignObjs();
            for (int i = 0; i < signArr.size(); i++) {
                if (signArr.get(i).signIndex == seal) {
                    sign = signArr.get(i);
                    break;
                }
            }
            if (sign == null)
                return 31010406;
            else {
                //已签名的印章不能再添加证据
                if (sign.Content != null) {
                    return 31010501;
                }
                //证据数据不能为空
                if (input != null && input.length > 0) {
                    // Stores the SHA-1 hex digest of input rather than the raw bytes, under the
                    // number eviNo + 600; for example, eviNo 1 is stored as 601.
                    return sign.addEvidence(sign, eviNo + 600, DigestUtil.sha1Hex(input), type, "hash/evidence");
                } else {
                    return 31010502;
                }
            }
        } else {
            return 31010101;
        }
    }

    /***
     * 添加或修改批注对象
     * @param remark SealCommentObj
     */
    protected int addComment(SealCommentObj remark) {
        if (!this.initialized) {
            return 31010101;
        }
        if (remark == null) {
            return 31010405;
        }

        // Both indexes must be non-negative. A comment whose signIndex matches no seal also gets
        // 31010405, so its seal must be added with addSignObj first.
        if (remark.signIndex < 0 || remark.commentIndex < 0) {
            return 31010405;
        }

        ArrayList<SealSignObj> signArr = memcache.getSignObjs();
        final int len = signArr.size();
        for (int i = 0; i < len; i++) {
            if (signArr.get(i).signIndex == remark.signIndex) {
                if (signArr.get(i).RemarkArray == null) {
                    signArr.get(i).RemarkArray = new ArrayList<SealCommentObj>();
                }

                ArrayList<SealCommentObj> remarks = signArr.get(i).RemarkArray;
                //判断是否已存在相同索引的批注
                boolean exist = false;
                int k = 0;
                for (; k < remarks.size(); k++) {
                    //替换逻辑
                    if (remarks.get(k).commentIndex == remark.commentIndex) {
                        exist = true;
                        break;
                    }
                }
                // Replacing at the same position keeps the comment order; a new comment index is
                // appended at the end.
                if (exist) {
                    remarks.set(k, remark);
                } else {
                    //插入逻辑
                    remarks.add(remark);
                }
                return 0;
            }
        }
        return 31010405;
    }

    /***
     * 添加或修改印章签名对象
     * @param seal SealSignObj
     */
    protected int addSignObj(SealSignObj seal, SignatureType type) {
        if (!this.initialized) {
            return 31010101;
        }
        if (seal == null) {
            return 31010405;
        }
        // A seal without a Signer is rejected before its type is set.
        if (seal.Signer == null) {
            return 31010401;
        }
        //分类设置印章对象类型
        seal.setSignType(type);

        // Inserts or replaces by signIndex: a seal with the same index is replaced in place,
        // otherwise the new one is appended. A negative index is rejected only after setSignType
        // has already changed the passed object.
        if (seal.signIndex >= 0) {
            ArrayList<SealSignObj> signArr = memcache.getSignObjs();
            final int len = signArr.size();
            for (int i = 0; i < len; i++) {
                if (signArr.get(i).signIndex == seal.signIndex) {
                    signArr.set(i, seal);
                    return 0;
                }
            }
            signArr.add(seal);
            return 0;
        } else {
            return 31010405;
        }
    }

    /**
     * 自定义ocr接口
     *
     * @param ocr OCR采集实现
     * @return 0
     */
    public int setOCRCapture2(BJCAAnySignOCRCapture ocr) {
        // Installs the capture into a process-wide singleton, so it needs no initialization and
        // applies to every controller.
        BJCAAnySignOCRObj.getSingleton().setOCRCapture(ocr);
        return 0;
    }

    /**
     * 设置当前有效序列号
     *
     * @param serial 序列号由SDK缓存
     * @return 错误码，0表示成功
     */
    protected int setSerial(String serial) {
        if (!this.initialized) {
            return 31010101;
        }
        if (serial == null || serial.equals("")) {
            return 31010202;
        }
        // Accepts at most 20 characters and no ASCII letter of either case. For example, "12345"
        // passes, while "12a45" and any 21-character string return 31010201.
        if (serial.length() > maxSerialLength || Pattern.compile("(?i)[a-z]").matcher(serial).find()) {
            return 31010201;
        }

        this.memcache.setSerial(serial);
        this.serialSet = true;

        return 0;
    }


    /**
     * 设置用户访问身份和加密密钥
     *
     * @param user user唯一ID
     * @param key  密钥
     * @return 错误码，0表示成功
     */
    protected int setUserKeys(String user, String key) {
        if (!this.initialized) {
            return 31000101;
        }
        if (user == null || key == null || user.equals("") || key.equals("")) {
            return 31000901;
        }
        // The ID and key are stored before persisting, so they stay set even when persistSeals
        // fails and 31000902 is returned.
        userId = user;
        this.encryptKey = key;
        boolean result = persistSeals();
        return result ? 0 : 31000902;
    }

    /**
     * 设置当前签名的原始印章数据
     *
     * @param sealData 印章数据
     * @return 错误码，0表示成功
     */
    protected int setOriginalSeal(byte[] sealData) {
        if (!this.initialized) {
            return 31010101;
        }
        // The seal data can be set once per session; later calls return 31010302 until
        // clearSession or release resets dataSet.
        if (this.dataSet) {
            return 31010302;
        }
        if (sealData == null || sealData.length == 0) {
            return 31010301;
        }
        this.memcache.setSealOriginal(new SealOriginal(sealData, null));
        this.dataSet = true;
        return 0;
    }

    /***
     * 引用外部上下文
     * @param ctx Context
     */
    protected void setContext(Context ctx) {
        // A null context is ignored, so the previous one is kept.
        if (ctx != null) {
            this.context = ctx;
            this.config.setContext(ctx);
        }
    }

    /***
     * 从外界取得binder回调
     * @param callback OnSealSignResultListener
     */
    protected void setResultListener(OnSealSignResultListener callback) {
        // The listener is stored in the shared cache rather than in resultListener; startSign and
        // startComment copy it from there when they need it.
        memcache.setResultListener(callback);
    }


    /***
     * 对外开放复原印章接口
     * @param user String
     * @param key  String
     * @return 错误码，0表示成功
     */
    protected int restoreSession(String user, String key) {
        if (!this.initialized) {
            return 31000101;
        }
        if (user == null
                || key == null) {
            return 31000903;
        }
        try {
            MemCache sealMemcache = MemCache.getInstance(context);
            Gson gson = new Gson();
            byte[][] sealArr = sealMemcache.readCacheEntries(user);
            if (sealArr == null) {
                return 31000903;
            }
            byte[] keyBytes = key.getBytes();
            // The cached views, bitmap buffer and hint serial are cleared before parsing, so they
            // are reset even if decryption fails later.
            this.sealViews.clear();
            this.config.setBitmapBuffer(null);
            this.config.setHintSerial(null);
            SealSignBundle bundle = new SealSignBundle();
            // The entries come in pairs: a type descriptor, then the encrypted payload. The loop
            // steps by two, decodes the type with ByteUtil.toInt, decrypts with the key bytes and
            // parses the JSON as the class mapped to that type. An odd trailing entry is skipped
            // because j stays below length - 1.
            for (int j = 0; j < sealArr.length - 1; j += 2) {
                int dataType = ByteUtil.toInt(sealArr[j]);
                byte[] sealBytes = EncryptEngine.bjcaDecrypt(sealArr[j + 1], keyBytes);
                String seal = new String(sealBytes);
                bundle = (SealSignBundle) gson.fromJson(seal, DataObjDescripter.getClassFromDescription(dataType));
            }
            // Restored seals overwrite the shared list position by position, starting at 0; any
            // exception on the way returns 31000903.
            if (!bundle.getSigns().isEmpty()) {
                ArrayList<SealSignObj> objs = bundle.getSigns();
                for (int m = 0; m < objs.size(); m++) {
                    memcache.getSignObjs().set(m, objs.get(m));
                }
            }
            this.userId = user;
            this.encryptKey = key;
            this.initialized = true;
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 31000903;
        }
    }

    /***
     * 获取后台服务器的固定格式的DataGram
     * @return Datagram
     */
    protected Object getUploadData() {
        // Returns null whenever validation fails, so a caller who needs the reason must call
        // validateSignData for the code.
        final int code = validateSignData();
        return (code != 0) ? null :
                GenUtil.getMSDSUploadDataGram(context, config, memcache);
    }

    /***
     *  校验缓存中是否存在指定印章数据
     * @param user String
     * @return 是否存在 true/false
     */
    protected boolean hasSeal(String user) {
        // Checks only the stored cache for the tag, not the seals held in memory for the current
        // session.
        return MemCache.getInstance(context).hasEntry(user);
    }

    /***
     *  对指定标签的缓存执行状态检查
     * @param user String
     * @return 错误码
     */
    protected int saveSeal(String user) {
        if (!this.initialized) {
            return 31000101;
        }
        // Returns the status from checkStatus unchanged as this method's code.
        return MemCache.getInstance(context).checkStatus(user, true, true);
    }

    /***
     * 清空当前签名数据
     */
    protected void clearSession() {
        // Unlike release, this keeps initialized, the context, the config, userId and encryptKey,
        // so a new session can start again with setOriginalSeal and setSerial.
        this.dataSet = false;
        this.serialSet = false;
        memcache.clearAll();

        this.sealViews.clear();
        this.config.setBitmapBuffer(null);
        this.config.setHintSerial(null);
        this.currentSign = null;
        this.currentComment = null;
        this.resultListener = null;
    }

    /***
     * 通过指定标签清除断点复原缓存
     * @param user String
     * @return 错误码
     */
    protected int removeSeal(String user) {
        if (!this.initialized) {
            return 31000101;
        }
        // Deletes only the stored entry for this tag; the in-memory session is left as it is.
        return MemCache.getInstance(context).removeByTag(user);
    }

    /***
     * 重置签名上下文，数据清空并重置
     */
    protected void release() {
        // After this, initialized is false, so every method here that checks it returns its
        // not-initialized code, including restoreSession.
        this.initialized = false;
        this.dataSet = false;
        this.serialSet = false;
        this.spanValid = true;
        this.memcache.clearAll();

        this.sealViews.clear();
        this.config.setBitmapBuffer(null);
        this.config.setHintSerial(null);
        this.currentSign = null;
        this.currentComment = null;
        this.resultListener = null;

        this.context = null;
        if (this.config != null) {
            this.config.recycle();
        }
    }

    /***
     * 获取当前签名控件的版本号
     * @return version
     */
    protected String getVersion() {
        return this.version;
    }
}
