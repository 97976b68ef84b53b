/*
 * Hex and integer conversions for frames and logs; bytesToHex and hexToBytes invert each other for
 * even-length hex, and intToBytes and bytesToInt invert each other over four bytes.
 */
package cn.zaldarix.ble_control.util;

/**
 * 字节与16进制转换, all big-endian.
 */
public class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtils() {
    }

    /**
     * 字节数组转16进制字符串, no separators. A null array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends negative bytes, so the mask is needed: 0xAB is -85, -85 >> 4
            // is -6, and -6 & 0x0f is 10, giving A.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * 16进制字符串转字节数组, either case. Null, an odd length or a non-hex character gives null.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        // An empty string passes the length check and yields an empty array; 0aFF gives the bytes
        // 0x0A and 0xFF.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    /**
     * 同hexToBytes
     */
    public static byte[] parseHex(String hex) {
        return hexToBytes(hex);
    }

    /**
     * int转4字节(大端)
     */
    public static byte[] intToBytes(int value) {
        // 0x12345678 becomes 12 34 56 78, and -1 becomes FF FF FF FF.
        return new byte[]{
                (byte) (value >> 24),
                (byte) (value >> 16),
                (byte) (value >> 8),
                (byte) value
        };
    }

    /**
     * 最多4字节(大端)转int; null or empty gives 0.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        if (bytes == null) {
            return value;
        }
        // Bytes past the fourth are ignored, and shorter input is right-aligned: 0x01, 0x02 gives
        // 258.
        for (int i = 0; i < bytes.length && i < 4; i++) {
            // The 0xff mask keeps a lone 0xFF at 255 instead of -1.
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    /**
     * 日志用: 以空格分隔的16进制
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            // Null gives the word null, an empty array gives an empty string, and 0x0A, 0xFF gives
            // 0A FF.
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(HEX[(bytes[i] >> 4) & 0x0f]).append(HEX[bytes[i] & 0x0f]);
        }
        return sb.toString();
    }
}
