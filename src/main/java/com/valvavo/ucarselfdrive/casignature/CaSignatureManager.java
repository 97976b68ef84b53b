/*
 * Drives a handwritten signature capture through the AnySign SignatureAPI. startSignature stores
 * the request and listener, then builds a fresh SignatureAPI that holds two signature objects
 * placed by a keyword rule. It then registers a result listener and opens the dialog for the
 * requested id. When a signature comes back, its bitmap is written as a PNG and the packaged
 * request string is written to a text file whose path goes to the operation listener. One shared
 * instance holds the Activity, request and listener: getInstance returns null until initInstance
 * has run, and each startSignature replaces the state left by the previous one.
 */
package com.valvavo.ucarselfdrive.casignature;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignRule;
import cn.org.bjca.anysign.android.api.core.SignRule.KWRule;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.FileUtils;
import com.android.applibrary.utils.LogUtils;
import com.wlzl.eqi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CaSignatureManager {

    private static final String TAG = "ca_singnature";
    /**
     * Shared instance; stays null until initInstance runs, so getInstance called earlier returns
     * null.
     */
    private static CaSignatureManager instance = null;
    /**
     * Last request given to startSignature; configureSignature copies its values into the fields
     * below.
     */
    private CaSignatureRequest signConfig;
    /**
     * Ids used both when building the two SignatureObj instances and as the vId passed to
     * showSignatureDialog to pick which one is shown.
     */
    public static final int ID_FIRST_SIGNATURE = 0;
    public static final int ID_SECOND_SIGNATURE = 1;
    /**
     * Replaced by a new object on every configureSignature call and null before the first
     * startSignature.
     */
    private SignatureAPI signatureApi;
    /**
     * Holds the most recent code returned by the API, where 0 is treated as success.
     */
    private int resultCode;
    /**
     * Start empty and are overwritten from the request on each configureSignature, taking the
     * getters' values as they are.
     */
    private String channel = "";
    private String keyWord = "";
    private int keyWordPage = 0;
    private String personName = "";
    private String personIdentityNumber = "";
    /**
     * Resolved once in the constructor; configureSignature creates the directory if it is missing.
     */
    private String storageDir = "";
    private String minicoreTxtPath = "";// 打包签名数据存储目录
    private String signaturePngPath = "";// 签名图片存储目录
    private String legacyTxtPath = Environment.getExternalStorageDirectory()
            + "/anysign_2.3.2.txt";
    private String legacyPngPath = Environment.getExternalStorageDirectory()
            + "/anysign_2.3.2.png";
    private OnSignOperationListener operationListener;
    private Activity activity;
    private OnSignConfirmListener confirmListener;

    /**
     * The paths are derived here only, so they keep the storage directory of the first Activity
     * even after initInstance swaps the activity.
     */
    private CaSignatureManager(Activity activity) {
        this.activity = activity;

        File vStorageDir = ActivityUtils.getStorageDir(activity, "anysign");
        storageDir = vStorageDir.getAbsolutePath();

        // Fixed file names, so every signature result writes to the same two paths.
        minicoreTxtPath = storageDir + "/anysign_minicore.txt";
        signaturePngPath = storageDir + "/anysign_minicore.png";
    }

    public static void initInstance(Activity activity) {
        // The manager is created once. Later calls switch it to the Activity passed in.
        if (instance == null) instance = new CaSignatureManager(activity);
        else instance.activity = activity;
    }

    public static CaSignatureManager getInstance() {
        return instance;
    }


    /**
     * 复杂签名配置
     */
    private void configureSignature() {


        // 导入签名配置信息
        if (signConfig != null) {
            // Copied on every call, so a second request fully replaces the channel, keyword, page
            // and signer of the first.
            channel = signConfig.getChannel();
            keyWord = signConfig.getKeyWord();
            keyWordPage = signConfig.getKeyWordPage();

            personName = signConfig.getPersonName();
            personIdentityNumber = signConfig.getPersonIdentityNumber();
        }

        // Any Exception during setup is printed and not rethrown, so startSignature still
        // registers the listener and opens the dialog with whatever was set before the failure.
        try {
            File fl = new File(storageDir);
            if (!fl.exists()) {
                // mkdirs also creates missing parent directories; its boolean result is not
                // checked.
                fl.mkdirs();
            }

            // 设置算法类型为RSA
            AnySignBuild.Default_Cert_EncAlg = "RSA";

            // 1.1 生成核心功能类
            signatureApi = new SignatureAPI(activity);
            // The setChannel code is only logged; a non-zero result does not stop the rest of the
            // setup.
            resultCode = signatureApi.setChannel(channel);
            LogUtils.log(TAG, "apiResult -- setChannel：" + resultCode);
            if (resultCode == 0) {
                LogUtils.log(TAG, "apiResult -- setChannel：成功");
            } else {
                LogUtils.log(TAG, "apiResult -- setChannel：失败");
            }


            // 1.3 设置原文
            signatureApi.setOrigialContent(new OriginalContent(
                    12, "123".getBytes(),
                    "111", "1990AC7450E51A74"));


            // 1.5 设置手写OCR服务配置参数
            BJCAAnySignOCRCapture vBJCAAnySignOCR = new BJCAAnySignOCRCapture();
            // Every OCR parameter is fixed here except IPAddress, which is read from a string
            // resource of the Activity.
            vBJCAAnySignOCR.text = "a";
            vBJCAAnySignOCR.IPAddress = activity.getString(R.string.bjca_hwr_address);
            vBJCAAnySignOCR.appID = "123";
            vBJCAAnySignOCR.count = 5;
            vBJCAAnySignOCR.resolution = 0;
            vBJCAAnySignOCR.serviceID = "999999";
            signatureApi.startOCR(vBJCAAnySignOCR);

            // 2、设置签名对象

            // 2.1 设置签名域关键字
            LogUtils.log(TAG, "SIGN_KEY_WORD = " + keyWord);
            LogUtils.log(TAG, "SIGN_KEY_WORD_PAGE = " + keyWordPage);
            LogUtils.log(TAG, "SIGN_PERSON_NAME = " + personName);
            LogUtils.log(TAG, "SIGN_PERSON_IDENTITY_NUMBER = " + personIdentityNumber);

            // The keyword rule aligns the signature to the right of keyWord; keyWordPage from the
            // request is passed as the page argument.
            SignRule vRuleKeyword = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);

            SignRule.KWRule kwrule = new SignRule.KWRule(keyWord,
                    KWRule.SigAlignMethod.to_right_of_keyword, 1, keyWordPage, 1);
            vRuleKeyword.setKWRule(kwrule);
            // Sets a second keyword rule, given numeric offsets instead of an alignment, on the
            // rule that getInstance returns for the keyword type.
            SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD)
                    .setKWRule(new SignRule.KWRule(keyWord, 200, -90, 0, 0));

            // Both signature objects use this one signer and this one rule, so both carry the same
            // name and identity number.
            Signer vSigner = new Signer(personName, personIdentityNumber, Signer.SignerCardType.TYPE_IDENTITY_CARD);
            SignatureObj vSignatureObj1 = new SignatureObj(ID_FIRST_SIGNATURE, vRuleKeyword, vSigner);
            vSignatureObj1.single_height = 100;
            vSignatureObj1.single_width = 100;
            vSignatureObj1.single_dialog_height = 500;
            vSignatureObj1.single_dialog_width = 600;

            vSignatureObj1.enableSignatureRecording = true;
            vSignatureObj1.isdistinguish = false;
            vSignatureObj1.nessesary = false;
            vSignatureObj1.penColor = Color.BLACK;

            //定义标题（个人签名）颜色（多彩）
            //注意:
            //左闭右开
            //如（1,3）表示“个人签名”前两个字变色
            //如（1,2）表示“个”变色
            //如（2，3）表示“人”变色
            //如（0,4）表示整个字符串变色
            vSignatureObj1.titleSpanFromOffset = 1;
            vSignatureObj1.titleSpanToOffset = 3;

            // 加入到SignatureAPI准备待签
            resultCode = signatureApi.addSignatureObj(vSignatureObj1); // 重要,必须加入！
            LogUtils.log(TAG, "apiResult -- addSignatureObj：" + resultCode);

            // 2.3.2 创建签名对象(第二签)
            Signer signer2 = vSigner;
            // Signer and rule are passed to the constructor and then assigned again to the public
            // fields on the next two lines.
            SignatureObj vSignatureObj2 = new SignatureObj(ID_SECOND_SIGNATURE, vRuleKeyword, signer2);
            vSignatureObj2.Signer = signer2;
            vSignatureObj2.SignRule = vRuleKeyword;
            vSignatureObj2.single_height = 100;
            vSignatureObj2.single_width = 100;

            vSignatureObj2.single_dialog_height = 500;
            vSignatureObj2.single_dialog_width = 600;

            vSignatureObj2.enableSignatureRecording = true;
            vSignatureObj2.nessesary = false;
            // Unlike the first object, isdistinguish is true here; neither object is marked
            // nessesary.
            vSignatureObj2.isdistinguish = true;
            vSignatureObj2.penColor = Color.BLACK;

            //定义标题（个人签名）颜色（多彩）
            //注意:
            //左闭右开
            //如（1,3）表示“个人签名”前两个字变色
            //如（1,2）表示“个”变色
            //如（2，3）表示“人”变色
            //如（0,4）表示整个字符串变色
            vSignatureObj2.titleSpanFromOffset = 1;
            vSignatureObj2.titleSpanToOffset = 2;

            // The custom input view is built from this object's write object; if its constructor
            // throws, the error is printed, customSignature stays unset and the object is still
            // added.
            try {
                vSignatureObj2.customSignature = new CustomSignatureInputApi(activity, vSignatureObj2.getWriteObj(vSignatureObj2));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // This result overwrites resultCode, so the addChachetObj log below prints the code of
            // adding the second signature object.
            resultCode = signatureApi.addSignatureObj(vSignatureObj2); // 重要,必须加入！

            CachetObj vCachet = new CachetObj("123456789", vSigner);
            vCachet.IsTSS = false; //不用时间戳服务

            LogUtils.log(TAG, "apiResult -- addChachetObj：" + resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打包签名请求数据
     */
    private void packageSignRequest() {
        // A code of 0 means ready; on any other code isReadyToGen is called a second time just to
        // log it.
        if (signatureApi.isReadyToGen() == 0) {
            // 1.3 合成签名请求串(必要)
            String txt = (String) signatureApi.genSignRequest(); // 合成签名请求串
            // A null or empty request string only logs a failure, so onConfirm is called only
            // after the text file write has been issued.
            if (txt != null && !("".equals(txt))) {
                // String.getBytes uses the platform default charset.
                FileUtils.writeBytes(minicoreTxtPath, txt.getBytes());
                if (operationListener != null) {
                    operationListener.onConfirm(minicoreTxtPath);
                }
                LogUtils.log(TAG, "anysign.txt is write" + minicoreTxtPath);
                LogUtils.log(TAG, "打包成功");
            } else {
                LogUtils.log(TAG, "打包失败");
            }
        } else {
            LogUtils.log(TAG, "错误码：" + signatureApi.isReadyToGen());
        }
    }

    /**
     * 注册结果监听
     */
    private void registerResultListener() {
        // Must follow configureSignature, because each configure creates a new SignatureAPI and a
        // listener on the old one would never fire.
        signatureApi.setOnSignatureResultListener(new OnSignatureResultListener() {
            @Override
            public void onSignResult(SignResult result) {
                LogUtils.log(TAG, "signIndex: " + result.signIndex + "-->resultCode: " + result.resultCode + "-->signType: " + result.signType);

                // 保存图片信息，用于提交
                Bitmap signature = result.signature;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 is ignored by Bitmap.compress for this
                // format.
                signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] data = baos.toByteArray();
                // The PNG is written before packaging, so the image file exists by the time
                // onConfirm receives the text path.
                FileUtils.writeBytes(signaturePngPath, data);
                packageSignRequest();
            }

            @Override
            public void onDismiss(int signIndex, SignatureType signType) {
                // Dismiss and cancel are forwarded without signIndex or signType, so the listener
                // cannot tell which signature they concern.
                if (operationListener != null) {
                    operationListener.onDismiss();
                }
            }

            @Override
            public void onCancel(int signIndex, SignatureType signType) {
                if (operationListener != null) {
                    operationListener.onCancle();
                }
            }
        });
    }

    /**
     * RESET
     */
    private void resetSignature() {
        // Null before the first startSignature, in which case nothing is reset.
        if (signatureApi != null) {
            this.signatureApi.resetAPI();
            LogUtils.log(TAG, "RESET 成功，请重新配置签名等信息");
        }
    }

    /**
     * 开始进行联合签名
     */
    public void startSignature(int vId, CaSignatureRequest vSignatureConfig, OnSignOperationListener vListener) {
        // A null request is ignored completely: the listener is not stored and no dialog opens.
        if (vSignatureConfig != null) {
            this.operationListener = vListener;
            this.signConfig = vSignatureConfig;
            // Order matters: configure creates the API, the listener is attached to it, and only
            // then is the dialog shown.
            configureSignature();
            registerResultListener();
            resultCode = signatureApi.showSignatureDialog(vId);
            if (resultCode == 0) {
                LogUtils.log(TAG, "成功");
            } else {
                LogUtils.log(TAG, "错误码：" + resultCode);
            }
        }
    }

    /**
     * onConfirm receives the path of the packaged request text file; onDismiss and onCancle mirror
     * the API's dismiss and cancel callbacks.
     */
    public interface OnSignOperationListener {
        void onConfirm(String txtFilePath);

        void onDismiss();

        void onCancle();
    }

    public OnSignConfirmListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(OnSignConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnSignConfirmListener {
        void onConfirm();
    }

}
