/*
 * Static Bluetooth helpers: capability and state checks that fall back to false when the context,
 * service or adapter is missing, two ways to switch the radio on, and a parser that pulls the
 * device name out of raw advertising data. getAdapter is the shared path to the adapter for both
 * the state check and the enable call.
 */
package com.vise.baseble.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.nio.charset.Charset;

/**
 * 蓝牙基础操作
 */
public class BleUtil {

    private BleUtil() {
    }

    /** 是否支持BLE */
    public static boolean isSupportBle(Context context) {
        // BLE needs API 18 (JELLY_BEAN_MR2), so earlier systems report unsupported without asking
        // the package manager.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** 蓝牙是否打开 */
    @TargetApi(18)
    public static boolean isBleEnabled(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /** 请求用户打开蓝牙, the answer comes back to the activity with requestCode */
    public static void requestEnableBluetooth(Activity activity, int requestCode) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 直接打开蓝牙 */
    @TargetApi(18)
    public static void enableBluetooth(Activity activity) {
        BluetoothAdapter adapter = getAdapter(activity);
        if (adapter != null && !adapter.isEnabled()) {
            // enable() only starts switching on and returns at once, so the adapter may still be
            // off when this method returns.
            adapter.enable();
        }
    }

    /**
     * 从广播数据中取设备名称 (AD type 0x09 complete name, else 0x08 short name); "" when
     * there is none
     */
    public static String parseDeviceName(byte[] scanRecord) {
        String shortName = "";
        int pos = 0;
        // Each AD structure is a length byte followed by that many bytes: a type byte, then data.
        // For 05 09 and four more bytes, the name is those four bytes, and the next structure
        // starts 6 bytes later.
        while (scanRecord != null && pos < scanRecord.length) {
            int len = scanRecord[pos] & 0xff;
            // A zero length marks the padding after the last structure. A length that runs past
            // the end would read outside the array, so both cases stop parsing.
            if (len == 0 || pos + 1 + len > scanRecord.length) {
                break;
            }
            int type = scanRecord[pos + 1] & 0xff;
            String name = new String(scanRecord, pos + 2, len - 1, Charset.forName("UTF-8"));
            if (type == 0x09) {
                return name;
            }
            if (type == 0x08) {
                // A short name is only a fallback: a complete name found later still wins, and
                // among several short names the last one is kept.
                shortName = name;
            }
            pos += len + 1;
        }
        return shortName;
    }

    @TargetApi(18)
    private static BluetoothAdapter getAdapter(Context context) {
        if (context == null) {
            return null;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when there is no context or the system has no Bluetooth service.
        return manager == null ? null : manager.getAdapter();
    }
}
