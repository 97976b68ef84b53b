/*
 * Bottom dialog that only inflates the choose_photo_item layout as its content and attaches no
 * click handlers of its own.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;

import com.android.applibrary.ui.view.BottomDialog;
import com.wlzl.eqi.R;

public class ChoosePhotoDialog extends BottomDialog {

    public ChoosePhotoDialog(Context context) {
        super(context, R.style.custom_dialog_pading, R.style.NavigatePopupBottomAnimation);
        setupViews();
    }

    private void setupViews() {
        View contentView = View.inflate(context, R.layout.choose_photo_item, null);
        setContentView(contentView);
    }
}
