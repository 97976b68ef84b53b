/*
 * Describes where a signature goes in the document, chosen by mSignRuleType: a keyword rule, a
 * rectangle, or a server-side template number in Tid. Instances come only from getInstance, which
 * fixes the type. The matching rule field is set afterwards, and the other kinds stay null unless
 * set.
 */
package cn.org.bjca.anysign.android.api.core;

/**
 * 签名在文档中的位置规则：关键字、坐标或服务端模板
 */
public class SignRule {
    public SignRuleType mSignRuleType;
    public KWRule KWRule;
    public XYZRule XYZRule;
    /** 服务端模板编号 */
    public String Tid;

    /**
     * Private, so the type is always given through getInstance.
     */
    private SignRule(SignRuleType type) {
        this.mSignRuleType = type;
    }

    public static SignRule getInstance(SignRuleType type) {
        return new SignRule(type);
    }

    public void setKWRule(KWRule rule) {
        this.KWRule = rule;
    }

    public enum SignRuleType {
        TYPE_KEY_WORD, TYPE_XYZ, TYPE_USE_SERVER_SIDE_CONFIG
    }

    /**
     * 关键字规则
     */
    public static class KWRule {
        public String KW;
        public SigAlignMethod AlignMethod;
        public int XOffset;
        public int YOffset;
        public int KWIndex;
        public int Pageno;

        /**
         * @param kw          关键字
         * @param alignMethod 签名相对关键字的位置
         * @param kwIndex     第几个关键字
         * @param pageNo      页码
         * @param offset      与关键字的距离
         */
        public KWRule(String kw, SigAlignMethod alignMethod, int kwIndex, int pageNo, int offset) {
            this.KW = kw;
            this.AlignMethod = alignMethod;
            this.KWIndex = kwIndex;
            this.Pageno = pageNo;
            this.XOffset = offset;
        }

        /**
         * @param kw      关键字
         * @param xOffset 相对关键字的横向偏移
         * @param yOffset 相对关键字的纵向偏移
         * @param pageNo  页码
         * @param kwIndex 第几个关键字
         */
        public KWRule(String kw, int xOffset, int yOffset, int pageNo, int kwIndex) {
            this.KW = kw;
            this.XOffset = xOffset;
            this.YOffset = yOffset;
            this.Pageno = pageNo;
            this.KWIndex = kwIndex;
        }

        /**
         * Only alignment to the right of the keyword is defined.
         */
        public enum SigAlignMethod {
            to_right_of_keyword
        }
    }

    /**
     * 坐标规则
     */
    public static class XYZRule {
        public float Left;
        public float Top;
        public float Right;
        public float Bottom;
    }
}
