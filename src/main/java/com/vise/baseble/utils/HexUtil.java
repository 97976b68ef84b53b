/*
 * Converts between hex text and bytes: two characters per byte going in, uppercase pairs coming
 * out.
 */
package com.vise.baseble.utils;

/**
 * 16进制转换
 */
public class HexUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    /**
     * 16进制字符串转字节; null or empty gives an empty array
     */
    public static byte[] toBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // parseInt accepts either case, so "1a" and "1A" both give 26. A non-hex pair throws
            // NumberFormatException, and an odd final character is left out.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /** 同toBytes */
    public static byte[] decodeHex(String hex) {
        return toBytes(hex);
    }

    /** 字节转大写16进制, no separators */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask undoes sign extension, so byte 0xAB yields indexes 10 then 11, giving "AB".
            out[i * 2] = HEX[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[data[i] & 0x0f];
        }
        return new String(out);
    }
}
