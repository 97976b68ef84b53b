/*
 * Static big-endian conversions from bytes to int and to hex, which hand the hex work to HexUtil.
 */
package com.vise.baseble.utils;

/**
 * 字节转换(大端)
 */
public class ByteConverter {

    private ByteConverter() {
    }

    /** 2或4字节转无符号int */
    public static int bytesToInt(byte... bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Each byte shifts the earlier ones up by 8 bits, so combineTwo(0x12, 0x34) gives
            // 0x1234 (4660). Past four bytes, the leading ones drop out.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    public static int combineFour(byte b1, byte b2, byte b3, byte b4) {
        return bytesToInt(b1, b2, b3, b4);
    }

    public static int combineTwo(byte b1, byte b2) {
        return bytesToInt(b1, b2);
    }

    /** 取len字节转16进制字符串 */
    public static String toHexRange(byte[] data, int start, int len) {
        byte[] part = new byte[len];
        // Throws when start plus len runs past the end of the array.
        System.arraycopy(data, start, part, 0, len);
        return HexUtil.toHexString(part);
    }

    /** 16进制字符串转字节 */
    public static byte[] fromHex(String hex) {
        return HexUtil.toBytes(hex);
    }
}
