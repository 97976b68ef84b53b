/*
 * Holds the share configuration reply; data carries the server's ShareConfig, which the app then
 * completes before sharing.
 */
package com.android.applibrary.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.ShareConfig;

/**
 * @描述: 分享配置
 */
public class ShareConfigResponse extends BaseResponse {
    private ShareConfig data;

    public ShareConfig getData() {
        return data;
    }
}
