/*
 * Read-only id and display name for one cancel reason; both are null unless mapped.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 取消订单原因项
 */
public class CancleReasonItemInfo implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
