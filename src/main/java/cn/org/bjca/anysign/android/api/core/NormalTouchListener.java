/*
 * Button handler for the character-by-character comment box, bound to either a SignCommentDialog
 * or a SignInputView; only finger-up acts. Its static confirm and cancel are shared with
 * PanelTouchListener, so both layouts close and notify in the same order.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * 逐字批注的确定、取消、删除按钮，抬起手指时生效
 */
final class NormalTouchListener implements View.OnTouchListener {
	private SignCommentDialog dialog;
	private SignInputView inputView;
	private final View ok;
	private final View cancel;
	private final View delete;

	NormalTouchListener(SignCommentDialog owner, View ok, View cancel, View delete) {
		this.dialog = owner;
		this.ok = ok;
		this.cancel = cancel;
		this.delete = delete;
	}

	NormalTouchListener(SignInputView owner, View ok, View cancel, View delete) {
		this.inputView = owner;
		this.ok = ok;
		this.cancel = cancel;
		this.delete = delete;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		if (dialog != null) {
			if (v == ok) {
				// Each written character is a 4-character span in the editor. Example: three
				// characters give length 12, and 12 / 4 = 3; with charCount 5, the handler shows
				// the unfinished toast instead of confirming.
				if (dialog.commentEditor.getContent().length() / 4 < dialog.charCount) {
					dialog.redrawHandler.sendEmptyMessage(5);
				} else {
					confirm(dialog);
				}
			} else if (v == cancel) {
				cancel(dialog);
			} else if (v == delete) {
				// The pad is cleared only when backspace removed something; the count is refreshed
				// either way.
				if (dialog.commentEditor.backspace()) {
					dialog.signPad.clearSignature();
				}
				dialog.updateCountText();
			}
		} else {
			if (v == ok) {
				if (inputView.editText.getContent().length() / 4 < inputView.commitmentLength) {
					inputView.messageHandler.sendEmptyMessage(5);
				} else {
					confirm(inputView);
				}
			} else if (v == cancel) {
				cancel(inputView);
			} else if (v == delete) {
				if (inputView.editText.backspace()) {
					inputView.signCanvas.clearSignature();
				}
				inputView.refreshEditHint();
			}
		}
		return true;
	}

	/**
	 * 批注完成：先回调(此时仍可取图)，再关闭
	 */
	static void confirm(SignCommentDialog dialog) {
		dialog.signed = true;
		if (dialog.confirmListener != null) {
			dialog.confirmListener.onConfirm();
		}
		dialog.dismissDialog();
	}

	/**
	 * The dialog closes before onCancel runs, whereas confirm calls onConfirm while the dialog is
	 * still open.
	 */
	static void cancel(SignCommentDialog dialog) {
		dialog.dismissDialog();
		if (dialog.confirmListener != null) {
			dialog.confirmListener.onCancel();
		}
	}

	static void confirm(SignInputView inputView) {
		inputView.isConfirmed = true;
		if (inputView.confirmListener != null) {
			inputView.confirmListener.onConfirm();
		}
		inputView.finishAndClose();
	}

	/**
	 * For the input view, onCancel runs before the view closes.
	 */
	static void cancel(SignInputView inputView) {
		if (inputView.confirmListener != null) {
			inputView.confirmListener.onCancel();
		}
		inputView.finishAndClose();
	}
}
