package com.valvavo.ucarselfdrive.manager;

/**
 * 取消预授权完成回调
 */
public interface OnPreAuthorOperatorListener {
    void preAuthorBookCar();

    void cancleOrder();

    void inSureToPreAuthor();

    void onDownCountFinish();

    void onPreAuthorSucess();
}
