/*
 * SHA-256 from the JDK provider, with byteLength 64, its block size.
 */
package cn.org.bjca.anysign.android.api.core.digest;

/**
 * SHA-256 摘要
 */
public class Sha256Digest extends JdkDigest {

    public Sha256Digest() {
        super("SHA-256", 64);
    }
}
