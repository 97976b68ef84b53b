package com.valvavo.ucarselfdrive.manager;

import com.amap.api.maps.AMap;
import com.valvavo.ucarselfdrive.bean.NodeBean;

/**
 * 配件至选择操作处理
 */
public interface OnPartSetListItemOperatorListener {
    void onNodeBeanChoosed(NodeBean nodeBean, float zoomLevel, AMap.CancelableCallback callback);

    void animationToCurrentLocation();
}
