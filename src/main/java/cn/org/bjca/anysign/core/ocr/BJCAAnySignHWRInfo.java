/*
 * Payload of a handwriting recognition request, including the text and stroke strings.
 */
package cn.org.bjca.anysign.core.ocr;

/**
 * 手写识别请求内容
 */
public class BJCAAnySignHWRInfo {
    public int type;
    public String lang;
    public int similar;
    public String text;
    public int hwrNum;
    public String[] strokes;
}
