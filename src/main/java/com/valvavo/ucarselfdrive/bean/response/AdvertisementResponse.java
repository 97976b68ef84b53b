/*
 * Wraps one AdvertisementData object; getData returns it as stored, possibly null.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.AdvertisementData;

/**
 * @描述: 启动广告
 */
public class AdvertisementResponse extends BaseResponse {
    private AdvertisementData data;

    public AdvertisementData getData() {
        return data;
    }
}
