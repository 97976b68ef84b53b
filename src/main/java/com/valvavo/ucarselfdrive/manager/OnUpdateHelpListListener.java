package com.valvavo.ucarselfdrive.manager;

/**
 * 帮助列表更新
 */
public interface OnUpdateHelpListListener {
    void updataList(String pushTitle);
}
