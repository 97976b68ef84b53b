package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.LongRentCarInfo;

/**
 * 点击长租时回调的方法
 */
public interface OnLongRentCarOperatorListener {
    void showLongRentCarCalendar(LongRentCarInfo carInfo);

    void onOrderSubmited();

    void onRefresh();
}
