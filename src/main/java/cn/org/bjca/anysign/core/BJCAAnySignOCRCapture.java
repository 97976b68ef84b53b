/*
 * Holds the settings for handwriting recognition: server address, app and service IDs, expected
 * text, similarity value, language and result count, each with a field default.
 */
package cn.org.bjca.anysign.core;

public class BJCAAnySignOCRCapture {
    public String text = "";
    /**
     * 手写识别接口IP地址
     */
    public String IPAddress = "";
    public String appID = "";
    public String serviceID = "";
    public int resolution = 80;
    public Language language = Language.CHS;
    public int count = 10;

    public BJCAAnySignOCRCapture() {

    }

    public enum Language {
        CHS, // Chinese:SimpleText
        CHT // Chinese:TraditionalText
    }


}
