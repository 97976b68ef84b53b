package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Car;

/**
 * 选中车辆时提示停车费
 */
public interface OnNoticeCarParkingFee {
    void onNotice(Car car);
}
