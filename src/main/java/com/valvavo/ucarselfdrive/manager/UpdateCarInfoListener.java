package com.valvavo.ucarselfdrive.manager;

/**
 * 车辆位置信息更新
 */
public interface UpdateCarInfoListener {
}
