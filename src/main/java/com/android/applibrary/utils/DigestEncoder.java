/*
 * Hashes a text with a fixed key appended, using the MessageDigest algorithm named at
 * construction, and returns the digest as lowercase hex. A fresh MessageDigest is made on every
 * call, so calls share no digest state.
 */
package com.android.applibrary.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要签名：对 (内容 + key) 做指定算法的摘要，输出小写十六进制
 */
public class DigestEncoder {

    private final String key;
    private final String algorithm;

    public DigestEncoder(String key, String algorithm) {
        this.key = key;
        this.algorithm = algorithm;
    }

    public String encode(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest((text + key).getBytes("UTF-8"));
            return toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name is only detected here, at encode time, and is raised as
            // IllegalArgumentException; the constructor checks nothing.
            throw new IllegalArgumentException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Example: byte 0xAB gives high nibble 0xa and low nibble 0xb, written "ab"; the & 0xf
            // masks off the sign extension that a negative byte brings into the shift.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
