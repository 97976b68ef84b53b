package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;

/**
 * 试驾模式下首页配件建地图点击标志数据
 */
public interface OnPartsetMapMarkerChoosedTestDriveListener {
    void onPartsetMapMarkerChoosed(NodeBeanForLong node);
}
