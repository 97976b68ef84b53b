/*
 * Base response carrying a ReturnCarInfo payload; getData returns null when the payload is absent.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.bean.BaseResponse;

public class BleReturnCarNoticeResponse extends BaseResponse {
    private ReturnCarInfo data;

    public ReturnCarInfo getData() {
        return data;
    }
}
