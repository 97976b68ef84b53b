/*
 * Reuses CustomerNoticeDialog with the notice title and a single left button labelled from
 * main_i_know_str, and hides the right button.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;

import com.wlzl.eqi.R;

/**
 * 支付宝预授权提示框：与 CustomerNoticeDialog 相同的提示框，默认只有一个"知道了"按钮
 */
public class AlipayPreAuthDialog extends CustomerNoticeDialog {

    public AlipayPreAuthDialog(Context context, String text) {
        super(context, text);
        setTitleText(context.getString(R.string.notice_str));
        setLeftButton(context.getString(R.string.main_i_know_str), 0);
        setRightVisible(false);
    }
}
