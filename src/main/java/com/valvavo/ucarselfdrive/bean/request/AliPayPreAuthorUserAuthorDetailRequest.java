/*
 * An empty subclass of BaseRequestParams with no fields of its own.
 */
package com.valvavo.ucarselfdrive.bean.request;

import com.android.applibrary.bean.BaseRequestParams;

public class AliPayPreAuthorUserAuthorDetailRequest extends BaseRequestParams {
}
