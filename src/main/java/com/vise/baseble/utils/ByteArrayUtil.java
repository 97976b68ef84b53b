/*
 * Byte helpers behind the frame format: encode builds a frame from a header and content using
 * concat, sum and the big-endian toBytes, and split cuts the result into BLE-sized packets. The
 * other methods convert between integers, hex strings and bytes. All of them are static and keep
 * no state.
 */
package com.vise.baseble.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字节数组工具: 拼接、校验和、整数转换、组帧与分包
 */
public class ByteArrayUtil {

    /** BLE单包最大长度 */
    public static final int PACKET_SIZE = 20;

    private ByteArrayUtil() {
    }

    /**
     * 拼接, null parts are skipped
     */
    public static byte[] concat(byte[]... parts) {
        // The first pass sizes the output so the second can copy every part in order into one
        // array; with no parts the result is empty.
        int len = 0;
        for (byte[] part : parts) {
            if (part != null) {
                len += part.length;
            }
        }
        byte[] out = new byte[len];
        int pos = 0;
        for (byte[] part : parts) {
            if (part != null) {
                System.arraycopy(part, 0, out, pos, part.length);
                pos += part.length;
            }
        }
        return out;
    }

    /**
     * 无符号字节累加和
     */
    public static int sum(byte[] data, int off, int len) {
        int sum = 0;
        for (int i = off; i < off + len; i++) {
            // Masking makes each byte count from 0 to 255, so {0xFF, 0x01} sums to 256 rather than
            // 0.
            sum += data[i] & 0xff;
        }
        return sum;
    }

    /** short转2字节(大端) */
    public static byte[] toBytes(short value) {
        return toBytes(value, true);
    }

    /**
     * short转2字节, bigEndian true puts the high byte first
     */
    public static byte[] toBytes(short value, boolean bigEndian) {
        // The byte cast keeps only the low 8 bits, so 0x1234 gives high 0x12 and low 0x34.
        byte high = (byte) (value >> 8);
        byte low = (byte) value;
        return bigEndian ? new byte[]{high, low} : new byte[]{low, high};
    }

    /**
     * int转4字节, bigEndian true puts the high byte first
     */
    public static byte[] toBytes(int value, boolean bigEndian) {
        byte[] out = new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
        if (!bigEndian) {
            // Reverses the big-endian order: 0x01020304 becomes 04 03 02 01.
            out = new byte[]{out[3], out[2], out[1], out[0]};
        }
        return out;
    }

    /**
     * 16进制命令字符串转字节
     */
    public static byte[] toBytes(String cmdHex) {
        return HexUtil.toBytes(cmdHex);
    }

    /**
     * 最多4字节(大端)转无符号int
     */
    public static int toInt(byte[] bytes) {
        int value = 0;
        // Bytes beyond the fourth are ignored and an empty array gives 0; {0x01, 0x00} gives 256.
        for (int i = 0; i < bytes.length && i < 4; i++) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    /**
     * 从off开始的4字节(大端)转int
     */
    public static int toInt(byte[] bytes, int off) {
        // Needs four bytes from off; a shorter tail throws ArrayIndexOutOfBoundsException.
        return ((bytes[off] & 0xff) << 24) | ((bytes[off + 1] & 0xff) << 16)
                | ((bytes[off + 2] & 0xff) << 8) | (bytes[off + 3] & 0xff);
    }

    /** 无符号字节 */
    public static int toInt(byte b) {
        return b & 0xff;
    }

    /**
     * 组帧: header, length (content + 2, big-endian 16 bits), content, 16-bit sum of content
     */
    public static byte[] encode(byte[] content, byte[] header) {
        // The length counts the content plus the 2-byte checksum, and the short casts keep only
        // the low 16 bits of each value. For content 01 02 and header AA, length 4 gives 00 04 and
        // the sum 3 gives 00 03, so the frame is AA 00 04 01 02 00 03.
        byte[] len = toBytes((short) (content.length + 2));
        byte[] checksum = toBytes((short) sum(content, 0, content.length));
        return concat(header, len, content, checksum);
    }

    /**
     * 按BLE单包长度分包
     */
    public static List<byte[]> split(byte[] data) {
        List<byte[]> packets = new ArrayList<>();
        // 45 bytes give packets of 20, 20 and 5; an empty array gives an empty list.
        for (int off = 0; off < data.length; off += PACKET_SIZE) {
            int len = Math.min(PACKET_SIZE, data.length - off);
            byte[] packet = new byte[len];
            System.arraycopy(data, off, packet, 0, len);
            packets.add(packet);
        }
        return packets;
    }
}
