/*
 * Carries an order-image upload request on top of BaseRequestParams. orderId is returned as
 * stored, while the getters for p2 and reduce normalize to "" and overwrite their field when
 * isEmptyOrNullString returns true.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

public class UploadOrderImageRequest extends BaseRequestParams {
    public String orderId;
    public String p2;
    public String reduce;

    /**
     * No default is applied here, so a missing orderId reaches the caller as null.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getP2() {
        p2 = CommonUtils.isEmptyOrNullString(p2) ? "" : p2;
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getReduce() {
        reduce = CommonUtils.isEmptyOrNullString(reduce) ? "" : reduce;
        return reduce;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }

}
