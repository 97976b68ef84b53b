/*
 * Adapts a JDK MessageDigest to SizedDigest. Updates pass straight through, doFinal copies the
 * digest into the caller's buffer, and byteLength is whatever the subclass supplies. The algorithm
 * is looked up by name once, at construction.
 */
package cn.org.bjca.anysign.android.api.core.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * JDK MessageDigest 上的摘要, 按算法名取得
 */
public class JdkDigest implements SizedDigest {
    private final MessageDigest md;
    private final int byteLength;

    protected JdkDigest(String algorithm, int byteLength) {
        try {
            md = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name becomes an unchecked IllegalStateException, so subclass
            // constructors declare no checked exception.
            throw new IllegalStateException(e);
        }
        this.byteLength = byteLength;
    }

    @Override
    public String getAlgorithmName() {
        return md.getAlgorithm();
    }

    @Override
    public int getDigestLength() {
        return md.getDigestLength();
    }

    @Override
    public int getByteLength() {
        return byteLength;
    }

    @Override
    public void update(byte in) {
        md.update(in);
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        md.update(in, inOff, len);
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        // digest() also resets the MessageDigest for new input. out needs at least
        // getDigestLength() bytes free from outOff, or arraycopy throws.
        byte[] result = md.digest();
        System.arraycopy(result, 0, out, outOff, result.length);
        return result.length;
    }

    @Override
    public void reset() {
        md.reset();
    }
}
