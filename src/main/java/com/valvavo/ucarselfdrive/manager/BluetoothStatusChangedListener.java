/*
 * Callback pair: one receives a new int status, the other the raw Intent that was received.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Intent;

/**
 * 蓝牙状态改变
 */
public interface BluetoothStatusChangedListener {
    void onstatusChanged(int bluetoothStatus);

    void onActitonReceived(Intent intent);
}
