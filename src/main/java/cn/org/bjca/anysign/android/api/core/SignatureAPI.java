/*
 * Public facade over AnySignMiniCore in which every method forwards to one inherited core call
 * under a different name. The usual order is: set the channel and original content, add signature
 * objects, show the dialog for each, then check isReadyToGen before calling genSignRequest.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

/**
 * 签名接口：配置渠道号、原文、签名对象，弹出签名界面并生成签名请求报文。
 * 返回int的方法以0表示成功，其他为错误码。
 */
public class SignatureAPI extends AnySignMiniCore {

    public SignatureAPI(Activity activity) {
        super(activity);
    }

    /**
     * 设置渠道号
     */
    public int setChannel(String channel) {
        // The channel value is passed to the core as its password.
        return setPassword(channel);
    }

    /**
     * 设置签名原文
     */
    public int setOrigialContent(OriginalContent content) {
        return setOriginalContent(content);
    }

    /**
     * 设置手写识别服务
     */
    public int startOCR(BJCAAnySignOCRCapture capture) {
        // Registers the recognition capture with the core through setOCRCapture3 and returns that
        // call's result code.
        return setOCRCapture3(capture);
    }

    public int addSignatureObj(SignatureObj obj) {
        return addSignature(obj);
    }

    /**
     * @return 0 可以生成签名请求
     */
    public int isReadyToGen() {
        return checkState();
    }

    /**
     * @return 签名请求报文(String)，未就绪时为null
     */
    public Object genSignRequest() {
        return getMspsUpload();
    }

    public void setOnSignatureResultListener(OnSignatureResultListener listener) {
        setResultListener(listener);
    }

    public void resetAPI() {
        reset();
    }

    public int showSignatureDialog(int id) {
        return jumpToSignature(id);
    }
}
