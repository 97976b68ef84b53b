/*
 * Makes a 32-character hex transaction id from a random UUID with its four hyphens removed.
 */
package cn.org.bjca.anysign.core.ocr;

import java.util.UUID;

/**
 * 交易流水号
 */
public class BJCAAnySignUUIDGenerator {
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
