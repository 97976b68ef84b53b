/*
 * A subclass that only adds init(), which runs builder() and returns this subclass's type for
 * chaining.
 */
package com.android.applibrary.ui.view.iosdialogstyle;

import android.content.Context;

/**
 * The iOS-style alert as the permission notices build it: init() in place of builder().
 */
public class IosStyleDialogBuilder extends IosAlertDialog {

    public IosStyleDialogBuilder(Context context) {
        super(context);
    }

    public IosStyleDialogBuilder init() {
        super.builder();
        return this;
    }
}
