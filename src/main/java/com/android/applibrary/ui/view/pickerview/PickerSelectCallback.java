/*
 * Implemented by PickerOptionStyle; OptionsPickerView calls it only for a column's selected row.
 */
package com.android.applibrary.ui.view.pickerview;

/**
 * Gives the text a picker column shows for its selected option.
 */
public interface PickerSelectCallback {
    CharSequence onOptionSelected(String option);
}
