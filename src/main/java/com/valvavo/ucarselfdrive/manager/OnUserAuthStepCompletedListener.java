package com.valvavo.ucarselfdrive.manager;

/**
 * 实名认证步骤更新
 */
public interface OnUserAuthStepCompletedListener {
    void onStepCompleted(int step);
}
