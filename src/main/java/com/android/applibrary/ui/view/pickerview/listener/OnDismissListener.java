/*
 * OptionsPickerView passes itself as o and leaves all hiding to this callback.
 */
package com.android.applibrary.ui.view.pickerview.listener;

/**
 * Told when a picker is closed by its 取消 button or after a pick; o is the picker.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
