/*
 * Runs after layout and stores the top edge of the window's visible display frame into the owner's
 * statusBarHeight as the status bar height.
 */
package cn.org.bjca.anysign.android.api.config;

import android.graphics.Rect;
import android.view.Window;

class StatusBarHeightUpdater implements Runnable {
	final Window window;
	final ConfigManager owner;
	StatusBarHeightUpdater(ConfigManager owner,Window window){
		this.owner=owner;
		this.window=window;
	}
	@Override
	public void run() {
		Rect statusBarRectangle=new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(statusBarRectangle);
		owner.statusBarHeight = statusBarRectangle.top;		
	}
}
