/*
 * Runs on the UI thread after layout and stores the top edge of the window's visible frame, taken
 * as the status bar height, in the manager's statusBarHeight, replacing -1.
 */
package cn.org.bjca.anysign.config;

import android.graphics.Rect;
import android.view.Window;

final class StatusBarMeasurer implements Runnable {
	private BJCAAnySignConfigManager manager;

	StatusBarMeasurer(BJCAAnySignConfigManager manager, Window window) {
		this.manager = manager;
		this.window = window;
	}

	private final Window window;

	@Override
	public final void run() {
		Rect r;
		r = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(r);
		manager.statusBarHeight = r.top;
	}
}
