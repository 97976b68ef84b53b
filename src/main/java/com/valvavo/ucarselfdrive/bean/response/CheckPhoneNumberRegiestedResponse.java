/*
 * Carries whether a phone number is registered, as a CheckPhoneNumberRegiested object in data that
 * getData returns unchanged.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.CheckPhoneNumberRegiested;

/**
 * @描述: 手机号是否已注册
 */
public class CheckPhoneNumberRegiestedResponse extends BaseResponse {
    private CheckPhoneNumberRegiested data;

    public CheckPhoneNumberRegiested getData() {
        return data;
    }
}
