/*
 * Read-only id and name for one deposit refund reason; both are null unless mapped.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 退押金原因
 */
public class DespositeReasonBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
