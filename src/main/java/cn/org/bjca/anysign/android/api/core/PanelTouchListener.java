/*
 * OK and cancel buttons of the dual-screen comment dialog: pressed images on down, normal images
 * and the action on up, with every event consumed. Confirm and cancel go through
 * NormalTouchListener, so the notify-and-close order matches the other layout.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

/**
 * 双屏批注框的确定、取消按钮
 */
final class PanelTouchListener implements View.OnTouchListener {
	private final SignCommentDialog owner;
	private final View ok;
	private final ConfigManager config;
	private final View cancel;

	PanelTouchListener(SignCommentDialog owner, View ok, ConfigManager config, View cancel) {
		this.owner = owner;
		this.ok = ok;
		this.config = config;
		this.cancel = cancel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			v.setBackgroundDrawable(v == ok ? config.getOKP() : config.getCancelP());
		} else if (action == MotionEvent.ACTION_UP) {
			v.setBackgroundDrawable(v == ok ? config.getOK() : config.getCancel());
			if (v == ok) {
				// Confirmation needs some comment content; an empty view only shows a toast and
				// leaves the dialog open.
				if (owner.commitmentView.isEmpty()) {
					Toast.makeText(owner.context, "请输入批注信息", Toast.LENGTH_SHORT).show();
				} else {
					NormalTouchListener.confirm(owner);
				}
			} else if (v == cancel) {
				NormalTouchListener.cancel(owner);
			}
		}
		return true;
	}
}
