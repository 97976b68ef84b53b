package com.valvavo.ucarselfdrive.manager;

/**
 * 选择完成
 */
public interface OnFinishSelectListener {
    void onSure();

    void onCancel();
}
