/*
 * Classifies control IDs by ranges that include the lower bound and exclude the upper one. For
 * example, 299 is single input, 300 is mass input, and 400 to 499 match nothing.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 控件编号的范围：单签200-299，批注300-399，数据500-599
 */
public class ContextID {

    public static boolean isSingleInput(int cid) {
        return cid >= 200 && cid < 300;
    }

    public static boolean isMassInput(int cid) {
        return cid >= 300 && cid < 400;
    }

    public static boolean isDataInput(int cid) {
        return cid >= 500 && cid < 600;
    }
}
