/*
 * Adds no behaviour; it only narrows builder()'s return type so chained calls keep the subclass
 * type.
 */
package com.android.applibrary.ui.view.iosdialogstyle;

import android.content.Context;

/**
 * The same iOS-style alert as IosAlertDialog, under the name some screens use.
 */
public class IosStyleAlertDialog extends IosAlertDialog {

    public IosStyleAlertDialog(Context context) {
        super(context);
    }

    @Override
    public IosStyleAlertDialog builder() {
        super.builder();
        return this;
    }
}
