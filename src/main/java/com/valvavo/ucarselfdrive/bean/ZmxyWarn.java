/*
 * Carries two warning strings, zmxyOrderWarn and zmxyIllegalWarn. Either may be null, so check
 * each one before showing it.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 芝麻信用提示
 */
public class ZmxyWarn implements Serializable {
    private String zmxyOrderWarn;
    private String zmxyIllegalWarn;

    public String getZmxyOrderWarn() {
        return zmxyOrderWarn;
    }

    public String getZmxyIllegalWarn() {
        return zmxyIllegalWarn;
    }
}
