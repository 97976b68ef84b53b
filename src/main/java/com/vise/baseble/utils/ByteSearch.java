/*
 * Finds a byte pattern inside a byte array by comparing it directly at each offset.
 */
package com.vise.baseble.utils;

/**
 * 字节序列查找
 */
public class ByteSearch {

    private ByteSearch() {
    }

    /**
     * First index of pattern in data, or -1. An empty pattern finds nothing.
     */
    public static int indexOf(byte[] data, byte[] pattern) {
        if (data == null || pattern == null || pattern.length == 0) {
            return -1;
        }
        outer:
        for (int i = 0; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
