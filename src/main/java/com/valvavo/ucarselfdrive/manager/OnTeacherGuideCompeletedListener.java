package com.valvavo.ucarselfdrive.manager;

/**
 * 老师确认
 */
public interface OnTeacherGuideCompeletedListener {
    void onTeacherGuideCompeleted(String flag);
}
