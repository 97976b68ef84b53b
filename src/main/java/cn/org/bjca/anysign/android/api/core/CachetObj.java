/*
 * A unit seal entry: application name, signer, and timestamp use, which is on by default.
 */
package cn.org.bjca.anysign.android.api.core;

/**
 * 单位签章
 */
public class CachetObj {
    public String AppName;
    public Signer Signer;
    /** 是否使用时间戳服务 */
    public boolean IsTSS = true;

    public CachetObj(String appName, Signer signer) {
        this.AppName = appName;
        this.Signer = signer;
    }
}
