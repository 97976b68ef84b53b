package com.valvavo.ucarselfdrive.manager;

import com.amap.api.maps.AMap;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;

/**
 * 配件建点击试驾回调
 */
public interface OnPartSetListItemTestDriveListener {
    void onNodeBeanChoosed(NodeBeanForLong nodeBean, float zoomLevel, AMap.CancelableCallback callback);

    void animationToCurrentLocation();
}
