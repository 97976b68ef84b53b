/*
 * Implemented by PickerOptions; the returned text changes only what the row shows, since the
 * picker reports indexes.
 */
package com.android.applibrary.ui.view.pickerview;

/**
 * Gives the text a picker column shows for an option that is not selected (and for the selected
 * one too when the column has no PickerSelectCallback).
 */
public interface PickerDismissCallback {
    CharSequence onOptionDismissed(String option);
}
