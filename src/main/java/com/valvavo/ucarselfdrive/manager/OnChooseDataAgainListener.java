package com.valvavo.ucarselfdrive.manager;

/**
 * 重新选择取车时间
 */
public interface OnChooseDataAgainListener {
}
