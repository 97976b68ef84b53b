/*
 * Big-endian conversions between an int and bytes, plus lowercase hex output.
 */
package cn.org.bjca.anysign.android.api.core.timer;

/**
 * 整数与字节数组、十六进制的转换
 */
public class ByteUtil {

    /** 大端4字节 */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int toInt(byte[] b) {
        int value = 0;
        // Reads at most the first four bytes, so a shorter array gives a smaller value: {1, 2}
        // gives 258, and an empty array gives 0.
        for (int i = 0; i < 4 && i < b.length; i++) {
            value = (value << 8) | (b[i] & 0xff);
        }
        return value;
    }

    public static String bytesToHex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            // The mask after the shift drops sign extension, so byte -1 prints as ff.
            sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
        }
        return sb.toString();
    }
}
