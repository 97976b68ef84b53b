package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.NodeBean;

/**
 * 获取配件建列表监听
 */
public interface OnPartsetChoosedListener {
    void onPartsetChoosed(int type, NodeBean node);
}
