package com.android.applibrary.manager;

/**
 * 充电状态的回调（LibListenerManager 中保存）
 */
public interface ChargeStatusListener {
}
