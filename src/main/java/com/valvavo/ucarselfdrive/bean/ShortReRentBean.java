/*
 * Holds a renewal title and a string-to-string description map. The iteration order of the map
 * depends on the concrete Map that fills it.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 短租续租信息
 */
public class ShortReRentBean implements Serializable {
    private String reRentTitle;
    private Map<String,String> reRentDesMap;

    public String getReRentTitle() {
        return reRentTitle;
    }

    public Map<String,String> getReRentDesMap() {
        return reRentDesMap;
    }
}
