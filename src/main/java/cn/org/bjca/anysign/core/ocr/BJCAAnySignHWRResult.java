/*
 * Reply holder: an error code and the candidate list.
 */
package cn.org.bjca.anysign.core.ocr;

/**
 * 手写识别应答：errCode为"0"时result为候选字编码，每个候选以"0"结束
 */
public class BJCAAnySignHWRResult {
    public String errCode;
    public String[] result;
}
