/*
 * Declares a single callback that receives the chosen PoiInfo together with an int type code.
 */
package com.android.applibrary.manager;

import com.android.applibrary.bean.PoiInfo;

/**
 * 选中地点后的回调
 */
public interface OnPoiSelectListener {
    void onPoiSelected(PoiInfo poiInfo, int type);
}
