/*
 * Builds a control frame that carries a PIN derived from a 4-byte random code. The code fills the
 * last four bytes of a zeroed 16-byte block, which is AES-encrypted with a 32-hex-character key.
 * Characters 2 to 9 of the resulting string are parsed as hex and framed with packetType.
 */
package cn.zaldarix.ble_control.util;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import cn.zaldarix.ble_control.event.BleEvents;
import cn.zaldarix.ble_control.transport.TransportData;
import cn.zaldarix.common.crypto.aes.AesCipher;

public class PinCodeGenerator {

    /**
     * 
     * @param randomCode
     *            接受到的4字节密钥
     * @param aesKey
     *            16进制密钥
     * @param packetType
     *            密钥类型
     */

    public static byte[] generatePinCode(byte[] randomCode, String aesKey, int packetType) {

        // A bad key posts a failure event with code -14 and returns null.
        if (aesKey == null || aesKey.equals("") || aesKey.length() != 32) {
            EventBus.getDefault().post(
                    new BleEvents.ResultEvent(false, "请输入正确格式和长度秘钥.", -14));
            return null;
        }

        // 16进制密钥转成字节数组
        byte[] aesKeyBytes = ByteUtils.parseHex(aesKey);

        byte[] encryptBuffer = new byte[16];

        for (int i = 0; i < encryptBuffer.length; i++) {

            encryptBuffer[i] = 0;
        }

        // The key is checked first, so a bad key posts a failure event even when randomCode is
        // also wrong; a wrong randomCode length returns null with no event, and a null randomCode
        // throws here.
        if (randomCode.length != 4) {

            Log.i("LowBleControlPresenter", "length of randomCode is not 4");

            return null;
        }

        encryptBuffer[12] = randomCode[0];
        encryptBuffer[13] = randomCode[1];
        encryptBuffer[14] = randomCode[2];
        encryptBuffer[15] = randomCode[3];

        String randomCodeAfterAESStr = AesCipher.encrypt(aesKeyBytes, encryptBuffer);

        if (randomCodeAfterAESStr == null) {

            Log.i("LowBleControlPresenter", "the randomCodeAfterAESStr is null.");
            return null;
        }

        // Takes the eight characters at indexes 2 to 9 of the cipher string; a string shorter than
        // ten characters throws StringIndexOutOfBoundsException.
        String randomCodeAfterSub = randomCodeAfterAESStr.substring(2, 10);

        if (randomCodeAfterSub == null) {

            Log.i("LowBleControlPresenter", "the randomCodeAfterSub is null.");
            return null;
        }

        return TransportData.buildControlFrame(ByteUtils.parseHex(randomCodeAfterSub), packetType);
    }
}
