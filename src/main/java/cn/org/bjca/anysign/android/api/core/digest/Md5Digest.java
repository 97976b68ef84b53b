/*
 * MD5 from the JDK provider, with byteLength 64, the MD5 block size.
 */
package cn.org.bjca.anysign.android.api.core.digest;

/**
 * MD5 摘要
 */
public class Md5Digest extends JdkDigest {

    public Md5Digest() {
        super("MD5", 64);
    }
}
