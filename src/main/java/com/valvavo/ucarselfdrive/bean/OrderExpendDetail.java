/*
 * Contract flag holder; hasContract is true only when p1 parses to a positive integer.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

public class OrderExpendDetail {

    /**
     *  0 无合同  其他 有合同
     */
    private String p1;


    public boolean hasContract(){
        return !CommonUtils.isEmptyOrNullString(p1)&&Integer.parseInt(p1)>0;
    }
}
