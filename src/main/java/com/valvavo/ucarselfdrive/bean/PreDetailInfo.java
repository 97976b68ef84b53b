/*
 * Describes one trade entry as strings plus a flag p that decides whether the entry responds to
 * clicks. The fields are public, so code can read them directly and skip the getters, which
 * otherwise store "" into any field the CommonUtils.isEmptyOrNullString check accepts before
 * returning it.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;

public class PreDetailInfo implements Serializable {

    /**
     * Public access lets callers set or read these fields without going through the normalization
     * in the getters.
     */
    public String id;
    public String typeName;
    public String tradeName;
    public String color;
    public String tradeTime;
    public String tradePrice;
    /**
     * p has no getter or setter; it is read only by canItemClick.
     */
    public String p; // 为"1"时可点击

    public String getId() {
        id = CommonUtils.isEmptyOrNullString(id) ? "" : id;
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        typeName = CommonUtils.isEmptyOrNullString(typeName) ? "" : typeName;
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTradeName() {
        tradeName = CommonUtils.isEmptyOrNullString(tradeName) ? "" : tradeName;
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getColor() {
        color = CommonUtils.isEmptyOrNullString(color) ? "" : color;
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTradeTime() {
        tradeTime = CommonUtils.isEmptyOrNullString(tradeTime) ? "" : tradeTime;
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTradePrice() {
        tradePrice = CommonUtils.isEmptyOrNullString(tradePrice) ? "" : tradePrice;
        return tradePrice;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public boolean canItemClick() {
        // The comparison uses equals, so values like "01", "1 " or "true" all make the item not
        // clickable.
        return !CommonUtils.isEmptyOrNullString(p)
                && "1".equals(p);
    }

}
