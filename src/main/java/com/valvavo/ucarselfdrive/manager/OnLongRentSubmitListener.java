package com.valvavo.ucarselfdrive.manager;

/**
 * 长租提交到最后一步
 */
public interface OnLongRentSubmitListener {
    void onLongRentSubmit();
}
