package com.valvavo.ucarselfdrive.manager;

/**
 * 车辆预定成功
 */
public interface OnCarBookedSucessListener {
}
