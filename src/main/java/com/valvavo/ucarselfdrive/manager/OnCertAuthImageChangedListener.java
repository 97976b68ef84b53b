package com.valvavo.ucarselfdrive.manager;

/**
 * 认证过程中图片改变
 */
public interface OnCertAuthImageChangedListener {
    void onCertAuthImageChanged();
}
