/*
 * Touch handler shared by the OK, eraser and cancel buttons of a whiteboard comment board, built
 * for either a SignCommentDialog or a SignInputView. On press it shows the touched button's
 * pressed drawable. On release it restores the normal drawable and confirms, clears or cancels.
 * Confirm and cancel go through NormalTouchListener with whichever owner was supplied, and the
 * board is looked up from that owner at release time.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.SignFrameLayout;

/**
 * 白板批注的确定、擦除、取消按钮
 */
final class WhiteBoardTouchListener implements View.OnTouchListener {
	/**
	 * Exactly one of dialog and inputView is set, depending on the constructor used; onTouch tests
	 * dialog for null to choose the board and the confirm or cancel path.
	 */
	private SignCommentDialog dialog;
	private SignInputView inputView;
	private final View ok;
	private final ConfigManager config;
	private final View eraser;
	private final View cancel;

	WhiteBoardTouchListener(SignCommentDialog owner, View ok, ConfigManager config, View eraser,
			View cancel) {
		this.dialog = owner;
		this.ok = ok;
		this.config = config;
		this.eraser = eraser;
		this.cancel = cancel;
	}

	WhiteBoardTouchListener(SignInputView owner, View ok, ConfigManager config, View eraser,
			View cancel) {
		this.inputView = owner;
		this.ok = ok;
		this.config = config;
		this.eraser = eraser;
		this.cancel = cancel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Consuming the down event makes the matching up event arrive here as well.
		if (action == MotionEvent.ACTION_DOWN) {
			if (v == ok) {
				v.setBackgroundDrawable(config.getOKP());
			} else if (v == eraser) {
				v.setBackgroundDrawable(config.getEraserP());
			} else if (v == cancel) {
				v.setBackgroundDrawable(config.getCancelP());
			}
			return true;
		}
		// Moves and other actions are consumed with no effect, so only a press followed by a
		// release triggers a button.
		if (action != MotionEvent.ACTION_UP) {
			return true;
		}
		SignFrameLayout board = dialog != null ? dialog.boardView : inputView.whiteBoardView;
		if (v == ok) {
			v.setBackgroundDrawable(config.getOK());
			// An empty board is never confirmed; the user only sees a prompt and the board stays
			// open.
			if (!board.isSigned()) {
				Toast.makeText(v.getContext(), "请输入批注信息", Toast.LENGTH_SHORT).show();
			} else if (dialog != null) {
				NormalTouchListener.confirm(dialog);
			} else {
				NormalTouchListener.confirm(inputView);
			}
		} else if (v == eraser) {
			v.setBackgroundDrawable(config.getEraser());
			board.clear();
		} else if (v == cancel) {
			v.setBackgroundDrawable(config.getCancel());
			if (dialog != null) {
				NormalTouchListener.cancel(dialog);
			} else {
				NormalTouchListener.cancel(inputView);
			}
		}
		return true;
	}
}
