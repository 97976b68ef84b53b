/*
 * Called by the drawing pad's recognize listener: when new strokes have been drawn and the comment
 * has not reached its required character count, it asks the dialog's handler to start recognition
 * or redraw using the fitted bitmap; once the limit is reached it sends a different message.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.android.api.core.UI.DoodleView;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class OcrCaptureCallback implements DoodleView.RecognizeListener {

	final SignCommentDialog holder;

	OcrCaptureCallback(final SignCommentDialog dialog) {

		this.holder = dialog;
	}

	@Override
	public void onIdle() {

		if (holder.signPad.hasDrawn) {
			// The flag is reset first so the same strokes are handled only once.
			holder.signPad.hasDrawn = false;

			// Both the editor's character count and its content length are divided by 4 before
			// being compared with holder.charCount.
			if (holder.commentEditor.getCharCount() / 4 < holder.charCount
					&& holder.commentEditor.getContent().length()
					/ 4 < holder.charCount) {

				if (holder.commentObj.isdistinguish
						&& BJCAAnySignOCRObj.getSingleton().PHONE_DIS) {
					final Message msg = holder.redrawHandler.obtainMessage();
					msg.what = 6;
					holder.redrawHandler.sendMessage(msg);
				} else {
					final Bitmap contextBitmap = holder.getFittedSignBitmap();
					final Message msg = holder.redrawHandler.obtainMessage();
					msg.what = 1;
					msg.obj = contextBitmap;
					holder.redrawHandler.sendMessage(msg);
				}
			} else {
				
				final Message msg = holder.redrawHandler.obtainMessage();
		    	msg.what = 4;
		    	holder.redrawHandler.sendMessage(msg);
			}
		}
	}
}
