/*
 * Serves as the single touch listener for the owner's confirm, cancel and delete buttons. Each
 * button acts only on ACTION_UP. Confirm requires non-empty input, a false drawnFlag and at least
 * commitmentLength glyphs before it marks the owner confirmed and calls confirm. Cancel closes the
 * sign view and then notifies the listener. Delete removes a character and clears the canvas
 * whenever deleteChar reports success.
 */
package cn.org.bjca.anysign.core;

import android.os.Message;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

final class BJCAAnySignButtonTouchListener implements View.OnTouchListener {
    private final Button confirmButton;
    private final Button cancelButton;
    private final ImageButton deleteButton;
    private BJCAAnySignBjcaSingleInputApiNew owner;

    BJCAAnySignButtonTouchListener(BJCAAnySignBjcaSingleInputApiNew owner, Button confirmButton,
                                   Button cancelButton, ImageButton deleteButton) {
        this.owner = owner;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.equals(this.confirmButton)) {
            // Action 1 is ACTION_UP. Returning true for earlier actions such as ACTION_DOWN keeps
            // this view receiving the rest of the gesture.
            if (motionEvent.getAction() != 1) {
                return true;
            }
            // Rejects an empty input, and also rejects whenever the owner's drawnFlag is set.
            if (owner.inputView.length() == 0 || owner.drawnFlag) {
                Toast.makeText(owner.context, "请输入签名信息", Toast.LENGTH_SHORT).show();
                return false;
            }
            Editable edeitable = owner.inputView.getEditableText();
            // Each glyph spans four characters. Example: 12 characters are 3 glyphs, which is
            // below a commitmentLength of 4, so message 5 asks the user to finish input.
            if (edeitable.length() / 4 < owner.commitmentLength) {
                Message msg = owner.drawHandler.obtainMessage();
                msg.what = 5;
                owner.drawHandler.sendMessage(msg);
                return false;
            }

            // The confirm state and isConfirmed are both set before confirm() runs, so that call
            // sees the confirmed state.
            BJCAAnySignBjcaSingleInputApiNew.setConfirmState(owner, true);

            owner.isConfirmed = true;
            owner.confirm();
        } else if (view.equals(this.cancelButton)) {
            if (motionEvent.getAction() == 1) {
                owner.closeSignView();
                if (owner.confirmListener != null) owner.confirmListener.onCancel();
            }
            return true;
        } else if (view.equals(this.deleteButton)) {
            if (motionEvent.getAction() != 1) {
                return true;
            }
            if (owner.inputView.getSelectionStart() == owner.inputView.length()) {
                if (owner.inputView.deleteChar())
                    owner.signView.clearSignature();
            } else {
                if (owner.inputView.deleteChar())
                    owner.signView.clearSignature();
            }
        }
        // Returning false for the up event leaves it unconsumed, so the button's own touch
        // handling still runs.
        return false;
    }


}
