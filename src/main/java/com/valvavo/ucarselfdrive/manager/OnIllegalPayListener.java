package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;

/**
 * 交通违章列表中点击支付
 */
public interface OnIllegalPayListener {
    void onIllegalPay(IllegalDriveInfo illegalDriveInfo);
}
