package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Car;

/**
 * 数据刷新监听
 */
public interface OnBookCarPageDataNoticeListener {
    void onRentTypeChanged(int rentType, Car car);

    void onBookCarSucess();
}
