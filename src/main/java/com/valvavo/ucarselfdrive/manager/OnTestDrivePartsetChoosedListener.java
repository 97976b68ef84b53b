package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;

/**
 * 配件建选择回调(试驾的)
 */
public interface OnTestDrivePartsetChoosedListener {
    void onPartsetChoosed(int type, NodeBeanForLong node);
}
