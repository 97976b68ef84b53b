/*
 * Single no-argument callback, onFinsh, ending the teacher-guide flow.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 老师引导事件集中处理
 */
public interface TeacherGuideListener {
    void onFinsh();
}
