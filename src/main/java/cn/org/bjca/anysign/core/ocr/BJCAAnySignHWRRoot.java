/*
 * Top-level recognition request envelope, with identifiers and keys wrapping the HWRInfo payload.
 */
package cn.org.bjca.anysign.core.ocr;

/**
 * 手写识别请求报文
 */
public class BJCAAnySignHWRRoot {
    public String version;
    public String transID;
    public String encKey;
    public String userID;
    public String serviceID;
    public BJCAAnySignHWRInfo hwrInfo;
}
