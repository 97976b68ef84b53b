/*
 * Reflection wrappers for BluetoothDevice pairing methods (createBond, removeBond, setPin,
 * cancelBondProcess), plus conversion between colon-separated MAC strings and bare upper-case
 * device numbers. Each wrapper looks the method up on the passed class and invokes it on the
 * device. Any exception, including a checked reflection one, is rethrown unchanged through rethrow
 * rather than wrapped. The receiver uses removeColons to compare broadcast addresses with its
 * target.
 */
package cn.zaldarix.ble_control.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * 蓝牙相关隐藏接口
 */
public class BluetoothUtils {

    /**
     * 配对后, 绑定设备
     */
    public static boolean createBond2(Class btClass, BluetoothDevice btDevice) {

        Logger.debug("BluetoothUtils", "createBond()");

        Method createBondMethod = null;
        try {

            // getMethod finds only public methods, including inherited ones, whereas setPin2 uses
            // getDeclaredMethod, which finds non-public methods declared on btClass itself.
            createBondMethod = btClass.getMethod("createBond");
            Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
            Logger.debug("BluetoothUtils", "createBond() return Value = " + returnValue);
            return returnValue.booleanValue();

        } catch (Exception e) {

            // The exception is rethrown unchanged, so a missing method surfaces as
            // NoSuchMethodException and a failure inside the method as InvocationTargetException,
            // neither of which is declared.
            throw rethrow(e);
        }
    }

    /**
     * 结束蓝牙配对前, 解绑蓝牙设备
     */
    public static boolean removeBond2(Class btClass, BluetoothDevice btDevice) {

        Logger.debug("BluetoothUtils", "removeBond()");
        Method removeBondMethod = null;

        try {

            removeBondMethod = btClass.getMethod("removeBond");
            Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);

            return returnValue.booleanValue();

        } catch (Exception e) {

            throw rethrow(e);
        }
    }

    /**
     * 有的蓝牙设备需要输出密码
     */
    public static boolean setPin2(Class btClass, BluetoothDevice btDevice, String str) {

        Logger.debug("BluetoothUtils", "setPin()");

        try {

            if (StringUtils.isEmpty(str)) {

                Logger.warn("BluetoothUtils", "str is null or empty");

                return false;
            }

            // Only the last four characters are converted, e.g. a name ending in 12AB gives
            // hexToBytes("12AB"); shorter strings return false before any reflection.
            if (str.length() < 4) {

                Logger.warn("BluetoothUtils", "setPin() str.length is less than 4");

                return false;
            }

            // Looked up before the conversion, so a class with no declared setPin(byte[]) throws
            // even when the string would convert.
            Method setPinMethod = btClass.getDeclaredMethod("setPin", byte[].class);

            // change String to byte Array
            byte[] bytes = ByteUtils.hexToBytes(str.substring(str.length() - 4));

            Logger.debug("BluetoothUtils", "setPin : " + (bytes == null ? "null" : bytes.length + " bytes"));

            if (bytes == null) {

                Logger.warn("BluetoothUtils", "bytes is null.");
                return false;
            }

            Boolean returnValue = (Boolean) setPinMethod.invoke(btDevice, bytes);

            Logger.warn("returnValue", returnValue + "");

            // Returns true whenever invoke completes, whatever Boolean setPin itself returned;
            // that value is only logged.
            return true;

        } catch (Exception e) {

            throw rethrow(e);
        }
    }

    public static boolean cancelBondProcess2(Class btClass, BluetoothDevice btDevice) {

        Logger.debug("BluetoothUtils", "cancelBondProcess()");

        Method removeBondMethod = null;

        try {

            removeBondMethod = btClass.getMethod("cancelBondProcess");
            Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);

            Logger.debug("BluetoothUtils", "cancelBondProcess() returnValue = " + returnValue);

            return returnValue.booleanValue();

        } catch (Exception e) {

            throw rethrow(e);
        }
    }

    // 00:11:22:33:44:5C -> 00112233445C

    /**
     * mac转低功耗蓝牙设备的编号
     */
    public static String removeColons(String mac) {

        // Null or empty input gives an empty string, not null.
        if (StringUtils.isEmpty(mac)) {

            return "";
        } else {

            StringBuilder deviceNo = new StringBuilder();

            for (int i = 0; i < mac.length(); i++) {

                char c = mac.charAt(i);

                // Drops every colon and upper-cases letters, e.g. aa:bb:cc:00:11:22 becomes
                // AABBCC001122; any other character passes through unchanged.
                if (c == ':') {

                    continue; // escape ':'
                }

                if (Character.isLowerCase(c)) {

                    c = Character.toUpperCase(c);
                }

                deviceNo.append(c);
            }

            return deviceNo.toString();
        }
    }

    /**
     * 低功耗蓝牙设备的编号转mac
     */
    public static String addColons(String deviceNo) {

        if (StringUtils.isEmpty(deviceNo)) {

            return "";
        } else {

            StringBuilder mac = new StringBuilder();

            int counter = 0; // 16进制单位数量计数器

            // A colon follows every second character, except after the last pair, so "00112233445C"
            // becomes "00:11:22:33:44:5C"; an odd length leaves the final single character
            // without one.
            for (int i = 0; i < deviceNo.length(); i++) {

                counter++;
                char c = deviceNo.charAt(i);

                if (Character.isLowerCase(c)) {

                    c = Character.toUpperCase(c);
                }

                mac.append(c);

                // counter resets after each colon, so it counts characters since the last
                // separator, and the index check stops a colon after the final character.
                if (counter >= 2 && i < deviceNo.length() - 1) {

                    mac.append(':');
                    counter = 0;
                }
            }

            return mac.toString();
        }
    }

    // 原样抛出受检异常, 无需在方法上声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as-is; the RuntimeException
        // return type only lets callers write throw rethrow(e) where a method must end in a return
        // or throw.
        throw (T) thrown;
    }
}
