/*
 * Rewrites the option text for display only, splitting at the first separator; what the picker
 * reports is unaffected.
 */
package com.android.applibrary.ui.view.pickerview;

/**
 * Shows options that carry a marker after a separator (e.g. "套餐A:惠"): with showSuffix the
 * separator is shown as a space ("套餐A 惠"), otherwise the marker is left out ("套餐A"). The
 * value handed back on a pick is still the whole option.
 */
public class PickerOptions implements PickerDismissCallback {

    private final boolean showSuffix;
    private final String separator;

    public PickerOptions(boolean showSuffix, String separator) {
        this.showSuffix = showSuffix;
        this.separator = separator;
    }

    @Override
    public CharSequence onOptionDismissed(String option) {
        // A null option, null or empty separator, or no match returns the option as is.
        int index = option == null || separator == null || separator.isEmpty() ? -1 : option.indexOf(separator);
        if (index < 0) {
            return option;
        }
        if (showSuffix) {
            // Only the first separator becomes a space; e.g. "a:b:c" with ":" shows "a b:c".
            return option.substring(0, index) + " " + option.substring(index + separator.length());
        }
        return option.substring(0, index);
    }
}
