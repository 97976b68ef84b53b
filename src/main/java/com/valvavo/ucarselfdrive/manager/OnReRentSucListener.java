package com.valvavo.ucarselfdrive.manager;

/**
 * 重新长租提交到下一步
 */
public interface OnReRentSucListener {
    void onReRentSuc();
}
