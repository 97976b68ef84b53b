/*
 * SHA-1 from the JDK provider, with byteLength 64, its block size.
 */
package cn.org.bjca.anysign.android.api.core.digest;

/**
 * SHA-1 摘要
 */
public class Sha1Digest extends JdkDigest {

    public Sha1Digest() {
        super("SHA-1", 64);
    }
}
