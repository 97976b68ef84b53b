/*
 * Carries the emergency contact as an EmergencyContactInfo in data; getData returns it unchanged,
 * or null when absent.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.EmergencyContactInfo;

/**
 * @描述: 紧急联系人
 */
public class EmergencyContactInfoResponse extends BaseResponse {
    private EmergencyContactInfo data;

    public EmergencyContactInfo getData() {
        return data;
    }
}
