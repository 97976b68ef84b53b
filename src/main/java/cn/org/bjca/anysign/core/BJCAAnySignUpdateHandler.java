/*
 * Bound to the main looper, so the toasts and view changes below run on the UI thread even when a
 * worker posts the code.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 手写识别结果：1 识别通过，加入该字；2 无网络；3 未书写；4 识别不通过
 */
final class BJCAAnySignUpdateHandler extends Handler {
	private BJCAAnySignBjcaSingleInputApiNew owner;

	BJCAAnySignUpdateHandler(BJCAAnySignBjcaSingleInputApiNew owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// The scaled bitmap is taken when this message runs and is forwarded to
				// drawHandler as message 1.
				Bitmap bitmap = owner.getScaledSignBitmap();
				Message m = owner.drawHandler.obtainMessage();
				m.what = 1;
				m.obj = bitmap;
				owner.drawHandler.sendMessage(m);
				break;
			case 2:
				Toast.makeText(owner.context, "网络不可用，无法进行手写识别", Toast.LENGTH_LONG).show();
				break;
			case 3:
				owner.drawHandler.sendEmptyMessage(3);
				break;
			case 4:
				// Wipes the pad before the toast, so the character must be written again.
				owner.signView.clearSignature();
				Toast.makeText(owner.context, "书写有误，请重新书写", Toast.LENGTH_LONG).show();
				break;
		}
	}
}
