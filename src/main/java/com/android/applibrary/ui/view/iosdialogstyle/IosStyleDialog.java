package com.android.applibrary.ui.view.iosdialogstyle;

import android.content.Context;
import android.util.TypedValue;

/**
 * iOS-style alert whose positive button can be relabelled and disabled while the dialog stays
 * up, e.g. a forced update showing "正在下载...".
 */
public class IosStyleDialog extends IosAlertDialog {

    public IosStyleDialog(Context context) {
        super(context);
    }

    /**
     * Overrides build, not builder, so that build() returns IosStyleDialog; builder() still
     * returns the base type.
     */
    @Override
    public IosStyleDialog build() {
        super.builder();
        return this;
    }

    /**
     * Message gravity (e.g. Gravity.LEFT for release notes) and text size in pixels.
     */
    public IosStyleDialog setMessageStyle(int gravity, int sizePx) {
        messageText.setGravity(gravity);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        return this;
    }

    /**
     * Writes straight to the button, so it takes effect at once even while the dialog is showing.
     */
    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    /**
     * A disabled button ignores taps, so neither its listener nor its automatic dismiss runs until
     * it is enabled again.
     */
    public void setPositiveEnabled(boolean enabled) {
        positiveButton.setEnabled(enabled);
    }
}
