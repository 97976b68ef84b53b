package com.valvavo.ucarselfdrive.manager;

/**
 * 用车中操作布局的切换
 */
public interface OnUsingOrderPanleLayoutChangeListener {
    void onUsingOrderPanleLayoutChange(boolean show);
}
