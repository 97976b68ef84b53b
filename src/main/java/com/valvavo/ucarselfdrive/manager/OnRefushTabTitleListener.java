package com.valvavo.ucarselfdrive.manager;

/**
 * 刷新tab的title
 */
public interface OnRefushTabTitleListener {
    void onRefresh();
}
