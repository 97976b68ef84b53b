package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.UserCarInfo;

/**
 * 修改订单完成时回调
 */
public interface OnUseCarInfoUpdataListener {
    void onUseCarInfoUpdata(UserCarInfo info);
}
