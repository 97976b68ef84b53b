package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.NodeBean;

/**
 * 首页配件建地图点击标志数据
 */
public interface OnPartsetMapMarkerChoosedListener {
    void onPartsetMapMarkerChoosed(NodeBean nodeBean);
}
