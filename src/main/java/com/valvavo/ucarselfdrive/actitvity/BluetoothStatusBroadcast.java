/*
 * Logs each Bluetooth adapter state change and passes the new state to the listener held by
 * ListenerHub. It then hands every received intent, whatever its action, to that same listener's
 * onActitonReceived.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.applibrary.utils.LogUtils;
import com.valvavo.ucarselfdrive.manager.ListenerHub;

/**
 * 监听手机蓝牙开启、关闭状态变化广播
 */
public class BluetoothStatusBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent){
		if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			// A missing state extra yields BluetoothAdapter.ERROR, which matches no case and is
			// not logged but is still forwarded.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.ERROR);
			switch (state) {
			case BluetoothAdapter.STATE_OFF:     
				LogUtils.log("BLE", "STATE_OFF 手机蓝牙关闭");
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				LogUtils.log("BLE", "STATE_TURNING_OFF 手机蓝牙正在关闭");
				break;
			case BluetoothAdapter.STATE_ON:
				LogUtils.log("BLE", "STATE_ON 手机蓝牙开启");
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				LogUtils.log("BLE", "STATE_TURNING_ON 手机蓝牙正在开启");
				break;
			}
			if (ListenerHub.getInstance().getBluetoothStatusChangedListener() != null) {
				ListenerHub.getInstance().getBluetoothStatusChangedListener().onstatusChanged(state);
			}
		}
		// This also runs for state-change intents, so the listener gets such an intent twice: once
		// through onstatusChanged and once here.
		if (ListenerHub.getInstance().getBluetoothStatusChangedListener() != null) {
			ListenerHub.getInstance().getBluetoothStatusChangedListener().onActitonReceived(intent);
		}
	}
}
