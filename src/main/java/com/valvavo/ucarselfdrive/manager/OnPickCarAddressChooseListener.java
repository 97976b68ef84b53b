package com.valvavo.ucarselfdrive.manager;

import com.android.applibrary.bean.PoiInfo;

/**
 * 取车地址定位
 */
public interface OnPickCarAddressChooseListener {
    void onChoose(PoiInfo poi);
}
