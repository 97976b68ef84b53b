/*
 * Callback that receives the error message when returning the car fails.
 */
package com.valvavo.ucarselfdrive.manager;

/**
 * 还车失败
 */
public interface ReturnCarFaildListener {
    void onReturnCarFaild(String errMsg);
}
