package cn.org.bjca.anysign.android.api.core.digest;

/**
 * 
 * @Description 摘要算法接口
 *
 */

public interface Digest
{
    /**
     * @Description 获取运算方法名称
     * @return 运算方法名称
     *
     */
    String getAlgorithmName() ;
    
    /**
     * @Description 获取数据摘要的长度
     * @return 摘要长度
     *
     */
    int getDigestLength() ;
    
    /**
     * @Description 追加1字节数据
     * @param in 输入数据
     *
     */
    void update(byte in) ;
    
    /**
     * @Description 追加N字节数据
     * @param in 输入数据
     * @param inOff 偏移量
     * @param len 长度
     *
     */
    void update(byte[] in, int inOff, int len) ;
    
    /**
     * @Description  计算输出摘要
     * @param out 输出缓冲区
     * @param outOff 偏移量
     *
     */
    int doFinal(byte[] out, int outOff) ;
    
    /**
     * @Description 恢复初始数据
     *
     */
    public void reset() ;
}
