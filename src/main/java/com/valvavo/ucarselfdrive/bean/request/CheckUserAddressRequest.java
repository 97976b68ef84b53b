/*
 * An empty subclass of BaseRequestParams; only its type sets it apart.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class CheckUserAddressRequest extends BaseRequestParams {
}
