/*
 * Holds signing source data as a single-line Base64 string together with its format name; a null
 * byte array leaves Data null.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import android.util.Base64;

/**
 * 签章原文
 */
public class SealOriginal {
    /** Base64编码的原文 */
    public String Data;
    public String Format;

    public SealOriginal(byte[] data, String format) {
        this.Data = data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
        this.Format = format;
    }
}
