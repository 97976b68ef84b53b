/*
 * Wraps the public hasStore string and reads it as a flag. The flag is true only when the string
 * equals "1"; null, empty or any other value gives false.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class LongRentHasStoreCar implements Serializable{
    /**
     * "hasStore": "1"
     */
    public String hasStore;

    public boolean hasStore() {
        return (CommonUtils.isEmptyOrNullString(hasStore) || !"1".equals(hasStore)) ? false : true;
    }
}
