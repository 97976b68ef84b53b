package com.valvavo.ucarselfdrive.manager;

/**
 * 提交审核完成
 */
public interface NoticeUseCarSuccessAfterTeacher {
    void onUseCarSucessAfterTeacher(int type);
}
