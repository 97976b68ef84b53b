/*
 * Adds nothing to PickerOptionStyle: its constructor hands all four arguments on unchanged.
 */
package com.android.applibrary.ui.view.pickerview;

/**
 * The PickerOptionStyle under the name the long-rent screen uses.
 */
public class PickerOptionsConfig extends PickerOptionStyle {

    public PickerOptionsConfig(boolean colorSuffix, String separator, int suffixColor, String joiner) {
        super(colorSuffix, separator, suffixColor, joiner);
    }
}
