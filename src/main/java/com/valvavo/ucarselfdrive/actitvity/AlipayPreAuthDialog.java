package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;

/**
 * 支付宝预授权提示框：与 CustomerNoticeDialog 相同的提示框，默认只有一个按钮
 */
public class AlipayPreAuthDialog extends CustomerNoticeDialog {

    public AlipayPreAuthDialog(Context context, String text) {
        super(context, text);
        setRightVisible(false);
    }
}
