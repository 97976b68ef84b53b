package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.RentCarTimeInfo;

/**
 * 选择地址，选择时间
 */
public interface OnLongRentTimeSelectListener {
    void onTimeSelected(RentCarTimeInfo info);
}
