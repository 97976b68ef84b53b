/*
 * Drives the OK, clear and cancel image buttons of a signature dialog by hand: down shows the
 * pressed image, and up restores the normal image and acts on the owning SingleInputDialogApi.
 * Every event is consumed, so the buttons' own click handling does not run.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

/**
 * 签名框的确定、清除、取消按钮：按下换成按下态图片，抬起时执行
 */
final class DialogButtonTouchListener implements View.OnTouchListener {
	private SingleInputDialogApi owner;
	private ImageButton okButton;
	private ConfigManager configManager;
	private Context context;
	private SignDialogAttribute attribute;
	private ImageButton clearButton;
	private ImageButton cancelButton;

	DialogButtonTouchListener(SingleInputDialogApi owner, ImageButton okButton,
			ConfigManager configManager, Context context, SignDialogAttribute attribute,
			ImageButton clearButton, ImageButton cancelButton) {
		this.owner = owner;
		this.okButton = okButton;
		this.configManager = configManager;
		this.context = context;
		this.attribute = attribute;
		this.clearButton = clearButton;
		this.cancelButton = cancelButton;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The action is not masked, so secondary-pointer events equal neither DOWN nor UP and are
		// just consumed.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (v == okButton) {
				okButton.setBackgroundDrawable(configManager.getOKP());
			} else if (v == clearButton) {
				clearButton.setBackgroundDrawable(configManager.getClearP());
			} else if (v == cancelButton) {
				cancelButton.setBackgroundDrawable(configManager.getCancelP());
			}
			return true;
		}
		// Moves and other actions are consumed without changing the image, so the pressed look
		// stays until the finger lifts.
		if (action != MotionEvent.ACTION_UP) {
			return true;
		}
		if (v == okButton) {
			okButton.setBackgroundDrawable(configManager.getOK());
			// An empty pad blocks confirmation with a centered toast, and the dialog stays open.
			if (!owner.isDrawn()) {
				Toast toast = Toast.makeText(context, "请输入签名信息", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				owner.confirm();
			}
		} else if (v == clearButton) {
			clearButton.setBackgroundDrawable(configManager.getClear());
			owner.clearDrawing();
			owner.dismiss();
		} else if (v == cancelButton) {
			cancelButton.setBackgroundDrawable(configManager.getCancel());
			owner.cancel();
		}
		return true;
	}
}
