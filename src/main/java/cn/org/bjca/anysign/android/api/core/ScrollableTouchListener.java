/*
 * Touch handler shared by the OK and cancel buttons of a scrolling comment, bound either to a
 * SignCommentDialog or to a SignInputView. Which constructor is used decides which owner field is
 * set. A press shows the pressed drawable; a release restores the normal one and then confirms or
 * cancels through NormalTouchListener for that owner.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.SignFrameLayout;

/**
 * 滚动批注的确定、取消按钮
 */
final class ScrollableTouchListener implements View.OnTouchListener {
	/**
	 * Set only by the dialog constructor; while it is null, inputView is the owner used.
	 */
	private SignCommentDialog dialog;
	private SignInputView inputView;
	private final View ok;
	private final ConfigManager config;
	private final View cancel;

	ScrollableTouchListener(SignCommentDialog owner, View ok, ConfigManager config, View cancel) {
		this.dialog = owner;
		this.ok = ok;
		this.config = config;
		this.cancel = cancel;
	}

	ScrollableTouchListener(SignInputView owner, View ok, ConfigManager config, View cancel) {
		this.inputView = owner;
		this.ok = ok;
		this.config = config;
		this.cancel = cancel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Returning true on ACTION_DOWN is needed for the view to receive the rest of the gesture,
		// including the ACTION_UP that acts.
		if (action == MotionEvent.ACTION_DOWN) {
			v.setBackgroundDrawable(v == ok ? config.getOKP() : config.getCancelP());
			return true;
		}
		// Move and other events are consumed without effect, so only a release can confirm or
		// cancel.
		if (action != MotionEvent.ACTION_UP) {
			return true;
		}
		v.setBackgroundDrawable(v == ok ? config.getOK() : config.getCancel());
		// Takes the writing board of whichever owner was given, so the empty check below works for
		// both.
		SignFrameLayout board = dialog != null ? dialog.boardView : inputView.whiteBoardView;
		if (v == ok) {
			// Confirm is refused with a toast while nothing is written on the board.
			if (!board.isSigned()) {
				Toast.makeText(v.getContext(), "请输入批注信息", Toast.LENGTH_SHORT).show();
			} else if (dialog != null) {
				NormalTouchListener.confirm(dialog);
			} else {
				NormalTouchListener.confirm(inputView);
			}
		} else if (v == cancel) {
			if (dialog != null) {
				NormalTouchListener.cancel(dialog);
			} else {
				NormalTouchListener.cancel(inputView);
			}
		}
		return true;
	}
}
