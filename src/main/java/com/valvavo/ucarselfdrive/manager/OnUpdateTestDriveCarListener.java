package com.valvavo.ucarselfdrive.manager;

/**
 * 更新订单列表上试驾车
 */
public interface OnUpdateTestDriveCarListener {
    void onUpdate();
}
