package com.valvavo.ucarselfdrive.manager;

/**
 * 发票填写完成
 */
public interface OnInvoiceAddedListener {
    void onInvoiceAdded();
}
