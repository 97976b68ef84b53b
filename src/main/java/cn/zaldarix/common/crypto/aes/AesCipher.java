/*
 * Encrypts data with a raw AES key in ECB mode without padding, returns the result as uppercase
 * hex and turns every failure into null.
 */
package cn.zaldarix.common.crypto.aes;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 单块加密
 */
public class AesCipher {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private AesCipher() {
    }

    /**
     * Encrypts one 16-byte block (AES/ECB/NoPadding) and returns the ciphertext as hex, or null
     * if the key or block is unusable.
     */
    public static String encrypt(byte[] key, byte[] block) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // A key of 16, 24 or 32 bytes is accepted; any other length throws, and the method
            // returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // Input whose length is not a multiple of 16 fails here and returns null; one 16-byte
            // block gives 32 hex characters.
            byte[] out = cipher.doFinal(block);
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
