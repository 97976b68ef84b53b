package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.base.BaseActivity;

/**
 * 预定的车辆不存在
 */
public interface OnCarBookNotExistListener {
    void onCarNotExist(BaseActivity activity, String raileId, String carId);
}
