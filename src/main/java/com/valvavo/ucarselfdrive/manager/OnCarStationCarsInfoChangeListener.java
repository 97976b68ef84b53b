package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.CarStationCarsInfo;

/**
 * 网点车辆信息改变
 */
public interface OnCarStationCarsInfoChangeListener {
    void onCarStationCarsInfoChanged(CarStationCarsInfo stationCarsInfo);
}
