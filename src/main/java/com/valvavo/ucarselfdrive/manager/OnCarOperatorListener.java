package com.valvavo.ucarselfdrive.manager;

import android.app.Activity;

import com.valvavo.ucarselfdrive.bean.Car;

/**
 * B订单开始用车，由首页处理
 */
public interface OnCarOperatorListener {
    void onStartUseCarForBOrder(Activity activity, String orderId, Car car, CarOperatorHelp.OnStartUseCarListener listener);
}
