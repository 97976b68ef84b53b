/*
 * Splits the option at the first separator only and rebuilds it in a SpannableStringBuilder,
 * colouring just the part after the joiner.
 */
package com.android.applibrary.ui.view.pickerview;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Shows the selected option as two parts: the text before the first separator as it is, then
 * the joiner, then the text after the separator in the given colour. For example "3个月 九折"
 * with separator " " shows "九折" coloured. An option without the separator is shown unchanged.
 */
public class PickerOptionStyle implements PickerSelectCallback {

    private final boolean colorSuffix;
    private final String separator;
    private final int suffixColor;
    private final String joiner;

    public PickerOptionStyle(boolean colorSuffix, String separator, int suffixColor, String joiner) {
        this.colorSuffix = colorSuffix;
        this.separator = separator;
        this.suffixColor = suffixColor;
        this.joiner = joiner;
    }

    @Override
    public CharSequence onOptionSelected(String option) {
        // A null option, null or empty separator, or no match all give -1, and the option is
        // returned unchanged, null included.
        int index = option == null || separator == null || separator.isEmpty() ? -1 : option.indexOf(separator);
        if (index < 0) {
            return option;
        }
        String suffix = option.substring(index + separator.length());
        SpannableStringBuilder text = new SpannableStringBuilder(option.substring(0, index));
        text.append(joiner == null ? "" : joiner);
        // Start of the coloured span, after prefix and joiner; e.g. "3个月 九折" with joiner "/" gives
        // "3个月/九折", start 4, so only "九折" is coloured.
        int start = text.length();
        text.append(suffix);
        // With colorSuffix false the option is still split and rejoined with the joiner, only
        // uncoloured.
        if (colorSuffix) {
            text.setSpan(new ForegroundColorSpan(suffixColor), start, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
