/*
 * Launch request holding the last IMEI and last GPS strings. Each getter turns a null or empty
 * value into "" and writes it back to the field. The fields are public, so reading them directly
 * skips that step.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.utils.CommonUtils;

/**
 * 应用启动时的请求参数
 */

public class AppMainOnLaunchRequest extends BaseRequestParams {
    public String lastimei;
    public String lastgps;

    public String getLastimei() {
        lastimei = CommonUtils.isEmptyOrNullString(lastimei) ? "" : lastimei;
        return lastimei;
    }

    public void setLastimei(String lastimei) {
        this.lastimei = lastimei;
    }

    public String getLastgps() {
        lastgps = CommonUtils.isEmptyOrNullString(lastgps) ? "" : lastgps;
        return lastgps;
    }

    public void setLastgps(String lastgps) {
        this.lastgps = lastgps;
    }
}
