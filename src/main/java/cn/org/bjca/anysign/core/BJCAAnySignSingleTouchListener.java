/*
 * Touch handler for the confirm, clear and cancel buttons of the landscape single signature box.
 * Every action except release is consumed with no effect. On release, the touched view decides
 * whether the owner confirms, clears or cancels.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * 单签横屏签名框的确认、清除、取消按钮，抬起手指时生效
 */
final class BJCAAnySignSingleTouchListener implements View.OnTouchListener {
	private BJCAAnySignBjcaSingleInputApiNew owner;
	private View okButton;
	private Context context;
	private View clearLayout;
	private View clearButton;
	private View cancelButton;

	BJCAAnySignSingleTouchListener(BJCAAnySignBjcaSingleInputApiNew owner, View okButton,
			Context context, View clearLayout, View clearButton, View cancelButton) {
		this.owner = owner;
		this.okButton = okButton;
		this.context = context;
		this.clearLayout = clearLayout;
		this.clearButton = clearButton;
		this.cancelButton = cancelButton;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		if (view == okButton) {
			// Confirm needs a drawing; otherwise a centred toast asks for a signature and false is
			// returned, the only unconsumed case.
			if (!owner.isDrawn()) {
				Toast toast = Toast.makeText(context, "请输入签名信息", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return false;
			}
			owner.confirm();
		} else if (view == clearLayout || view == clearButton) {
			// Either the layout or the button clears, and clearing also dismisses after wiping the
			// drawing.
			owner.clearDrawing();
			owner.dismiss();
		} else if (view == cancelButton) {
			owner.cancel();
		}
		return true;
	}
}
