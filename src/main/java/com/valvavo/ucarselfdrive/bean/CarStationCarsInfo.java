/*
 * Holds the cars at one station together with its rail id and name, a base-price help text and
 * pre-authorization display data. A single code string decides the pre-authorization display: "1"
 * and "2" are the two shown kinds, and any other value, null included, hides it.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CarStationCarsInfo implements Serializable {


    private String p6;
    private String p4;
    private String p5;
    private String p1;//铁路站id
    private String p2;//网点名称
    private String p11;//网点基础价格帮助信息
    private ArrayList<Car> p3;

    public String getRailId() {
        return p1;
    }

    public String getRailName() {
        return p2;
    }

    public ArrayList<Car> getCarList() {
        return p3;
    }

    public String getPreAuthorEndTime() {
        return p5;
    }

    public String getPreAuhtorDeadLineDesc() {
        return p4;
    }

    //    1-展示银联预授权
    //    2-展示支付宝预授权
    //    其他-不展示预授权
    public String getIsShowPreAuthor() {
        return p6;
    }

    public boolean isShowPreAuthor() {
        // True for code "1" or "2"; the two methods below tell those two codes apart.
        return (!CommonUtils.isEmptyOrNullString(getIsShowPreAuthor()) && ("1".equals(getIsShowPreAuthor()) || "2".equals(getIsShowPreAuthor())));
    }

    public boolean isAlipayPreAuthor() {
        return (!CommonUtils.isEmptyOrNullString(getIsShowPreAuthor()) && "2".equals(getIsShowPreAuthor()));
    }

    public boolean isUnionPayPreAuthor() {
        return (!CommonUtils.isEmptyOrNullString(getIsShowPreAuthor()) && "1".equals(getIsShowPreAuthor()));
    }

    public boolean isRailStation() {
        // A station counts as a rail station whenever its rail id is non-empty.
        return !CommonUtils.isEmptyOrNullString(this.p1);
    }

    public String getBasePriceHelp() {
        // Null is normalised to "" and stored, so callers never get null from this getter.
        this.p11 = CommonUtils.isEmptyOrNullString(this.p11) ? "" : this.p11;
        return p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }
}
