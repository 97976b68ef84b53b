/*
 * Read-only fixed-price terms: a booking window, a distance limit and a payment code, all returned
 * as raw strings.
 */
package com.valvavo.ucarselfdrive.bean;

import java.io.Serializable;

/**
 * 一口价信息
 */
public class FixedPriceMap implements Serializable {
    private String customPrebookTimeBegin;
    private String customPrebookTimeEnd;
    private String limitKilom;
    /**
     * No boolean helper exists, so callers compare the raw code and must handle null.
     */
    private String payType;//0支付宝 1微信

    public String getCustomPrebookTimeBegin() {
        return customPrebookTimeBegin;
    }

    public String getCustomPrebookTimeEnd() {
        return customPrebookTimeEnd;
    }

    public String getLimitKilom() {
        return limitKilom;
    }

    public String getPayType() {
        return payType;
    }
}
