/*
 * Holds one user's pre-authorisation state as raw strings, plus a nested protocol title and URL.
 * Every accessor except isUserHasAuthor returns or stores a field without conversion.
 * isUserHasAuthor turns isPreauth into a boolean. Amounts such as freezePrice stay unconverted
 * strings, so any unit handling is left to the caller.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

/**
 * 用户的预授权信息
 *
 */
public class AliPayPreAuthorUserAuthorDetail {
    /*用户是否已经预授权 0-未预授权 1-已预授权*/
    private String isPreauth;
    /*认证的结果文字解释*/
    private String creditExplain;
    /*支付宝预授权相关协议*/
    private AlipayPreAuthorProtocol preProtocol;
    /*预授权金额对外展示的金额*/
    private String preauthPrice;
    /*未做预授权前的冻结金额 单位分*/
    private String freezePrice;

    /*预授权解释说明*/
    private String preauthExplain;
    /*预授权对应的订单号*/
    private String orderIdStr;

    /*用户是否已经做过了预授权*/
    public String getIsPreauth() {
        return isPreauth;
    }

    public void setIsPreauth(String isPreauth) {
        this.isPreauth = isPreauth;
    }

    /*预授权返回结果描文字描述*/
    public String getCreditExplain() {
        return creditExplain;
    }

    public void setCreditExplain(String creditExplain) {
        this.creditExplain = creditExplain;
    }

    /*预授权相关的协议*/
    public AlipayPreAuthorProtocol getPreProtocol() {
        return preProtocol;
    }

    public void setPreProtocol(AlipayPreAuthorProtocol preProtocol) {
        this.preProtocol = preProtocol;
    }

    /*预授权的金额*/
    public String getPreauthPrice() {
        return preauthPrice;
    }

    public void setPreauthPrice(String preauthPrice) {
        this.preauthPrice = preauthPrice;
    }

    /*做预授权需要冻结的金银*/
    public String getFreezePrice() {
        // The stored unit is not converted here, so "500" comes back as "500".
        return freezePrice;
    }

    public void setFreezePrice(String freezePrice) {
        this.freezePrice = freezePrice;
    }

    /*预授权的说明*/
    public String getPreauthExplain() {
        return preauthExplain;
    }

    public void setPreauthExplain(String preauthExplain) {
        this.preauthExplain = preauthExplain;
    }

    /**
     * Returns null when the field was never filled, because nothing in this class assigns
     * orderIdStr.
     */
    public String getOrderIdStr() {
        return orderIdStr;
    }

    /*判断用户是否已经做过授权*/
    public boolean isUserHasAuthor() {
        // Null or empty short-circuits to false. After that only the exact string "1" gives true,
        // and "0" or any other code gives false.
        boolean hasAuthor = CommonUtils.isEmptyOrNullString(isPreauth) ? false : "1".equals(isPreauth) ? true : false;
        return hasAuthor;
    }

    /**
     * Declared static, so a protocol object can be built and filled without an enclosing detail
     * instance. Both fields are returned as stored, with no null fallback.
     */
    public static class AlipayPreAuthorProtocol {
        /*支付宝预授权的名称*/
        private String title;
        /*支付宝预授权的地址*/
        private String url;

        /*预授权的名称*/
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /*预授权的协议地址*/
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
