/*
 * Help entry whose viewed flag is the only mutable field.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 帮助
 */
public class HelpBean implements Serializable {
    private String p1;//标题
    private String p2;//地址
    private String p4;//1已查看 0未查看

    /**
     * Passing "1" makes hasLooked return true; any other value, including null, makes it false.
     */
    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getTitle() {
        return p1;
    }

    public String getUrl() {
        return p2;
    }

    public boolean hasLooked() {
        return "1".equals(p4);
    }
}
