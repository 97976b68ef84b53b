/*
 * Read-only holder for a web page's share settings: sharetype, its description, shareParams and
 * needTakeParams. All four are strings and stay null until populated.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 网页分享配置
 */
public class JsShareConfigParams implements Serializable {
    private String sharetype;
    private String shareTypeDescription;
    private String shareParams;
    private String needTakeParams;

    public String getSharetype() {
        return sharetype;
    }

    public String getShareTypeDescription() {
        return shareTypeDescription;
    }

    public String getShareParams() {
        return shareParams;
    }

    public String getNeedTakeParams() {
        return needTakeParams;
    }
}
