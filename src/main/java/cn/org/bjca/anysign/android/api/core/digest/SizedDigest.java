package cn.org.bjca.anysign.android.api.core.digest;

/**
 * 
 * @Description 扩展的摘要算法接口
 *
 */

public interface SizedDigest extends Digest
{
    /**
     * @Description 返回数据字节长度
     * @return 返回数据字节长度
     *
     */
    int getByteLength();
}
