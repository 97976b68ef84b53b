/*
 * Wraps four string fields that are read as an amount list, a yes/no flag and two texts; the flag
 * and text getters write an empty string back over a null or empty field before returning.
 */
package com.android.applibrary.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class BalanceSetInfo implements Serializable{
    // 以逗号分隔的金额选项
    public String p1;
    public String p2;
    public String p3;
    public String p4;

    public ArrayList<String> getMoneyList(){
        ArrayList<String> moneyList = new ArrayList<>();
        if(!CommonUtils.isEmptyOrNullString(p1)){
            // Splits on commas, dropping trailing empty pieces as String.split does: "50,100,200"
            // gives three entries, "50,100," gives two, and "50,,100" keeps an empty middle entry.
            for(int i = 0;i<p1.split(",").length;i++){
                moneyList.add(p1.split(",")[i]);
            }
        }
        return moneyList;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public boolean isShowOtherMoney(){
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        // Only the exact text "1" gives true; "0", "true" or a null field all give false.
        return "1".equals(p2);
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getChargeInfo() {
        p3 = CommonUtils.isEmptyOrNullString(p3) ? "" : p3;
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getChargeInfoUrl() {
        p4 = CommonUtils.isEmptyOrNullString(p4) ? "" : p4;
        return p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }
}
