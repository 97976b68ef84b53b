/*
 * Hands out 2-byte frame sequence numbers from one shared, synchronized counter; the first is 1,
 * and 0xFFFF wraps to 0.
 */
package com.vise.baseble.utils;

/**
 * 帧流水号: 2 bytes, big-endian, one more for every frame built
 */
public class FrameHeader {

    private static int sequence = 0;

    private FrameHeader() {
    }

    public static synchronized byte[] build() {
        sequence = (sequence + 1) & 0xffff;
        return ByteArrayUtil.toBytes((short) sequence);
    }
}
