/*
 * Implementers get one call per finished step, and the two steps are signalled separately.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 修改认证图片完成
 */
public interface CertUploadAndAuthCompletedListener {
    void onCertUploadCompleted();

    void onAlipayZhimaAuthCompleted();
}
