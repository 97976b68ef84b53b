package com.android.applibrary.manager;

/**
 * 时间选择的回调；只需重写用到的方法
 */
public abstract class ExtraListener {

    /** 选中了一个时间（毫秒） */
    public void onTimeSelected(long time) {
    }

    /** 选中了列表中的一项 */
    public void onPositionSelected(int position) {
    }

    /** 时间改变（毫秒） */
    public void onTimeChanged(long time) {
    }
}
