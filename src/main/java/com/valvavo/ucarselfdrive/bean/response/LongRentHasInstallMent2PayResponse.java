/*
 * Carries unpaid long-rental installment information as a LongRentHasInstallMent2PayInfo in data;
 * getData returns it unchanged, or null when absent.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.LongRentHasInstallMent2PayInfo;

/**
 * @描述: 长租待付分期
 */
public class LongRentHasInstallMent2PayResponse extends BaseResponse {
    private LongRentHasInstallMent2PayInfo data;

    public LongRentHasInstallMent2PayInfo getData() {
        return data;
    }
}
