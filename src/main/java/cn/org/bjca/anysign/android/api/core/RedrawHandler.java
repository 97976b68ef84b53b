/*
 * Message handler for SignCommentDialog that keeps the editor's character images in order. Each
 * handwritten character is a FaceSpan over the 4-character text "face", so an editor offset
 * divided by 4 is a character slot. Spans store that slot in index and are renumbered when one is
 * inserted. Recognition requests go through case 6, whose outcomes go to the dialog's
 * timerHandler.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.core.UI.FaceSpan;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

/**
 * 批注框消息：1 加入一个字，2 显示光标两侧的字，3 未在框内书写，4 已写完，5 未写完，6 识别，7 重绘
 */
final class RedrawHandler extends Handler {
	final SignCommentDialog owner;

	RedrawHandler(SignCommentDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				if (msg.obj == null) {
					break;
				}
				FaceSpan span = new FaceSpan(owner.context, (Bitmap) msg.obj);
				SpannableString face = new SpannableString("face");
				int cursor = owner.commentEditor.getCursorPos();
				int start = owner.commentEditor.getSelectionStart();
				Editable editable = owner.commentEditor.getEditableText();
				// Example: cursor 4 gives slot 1. When the selection lies inside the text,
				// existing spans at 1 and 2 shift to 2 and 3 before the new span is inserted.
				span.index = cursor / 4;
				span.sequence = editable.getSpans(0, editable.length(), FaceSpan.class).length;
				face.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (start >= 0 && start < owner.commentEditor.length()) {
					FaceSpan[] spans = editable.getSpans(0, editable.length(), FaceSpan.class);
					for (int i = 0; i < spans.length; i++) {
						if (spans[i].index >= span.index) {
							spans[i].index++;
						}
					}
					owner.commentEditor.insert(cursor, face);
				} else {
					owner.commentEditor.append2(face);
				}
				owner.updateCountText();
				break;
			}
			case 2: {
				// The nested loop sorts spans by index so slot numbers map to array positions.
				// Example: 3 spans and cursor 8 give slot 2, which shows spans[1] and spans[2].
				int slot = ((Integer) msg.obj) / 4;
				Editable editable = owner.commentEditor.getEditableText();
				FaceSpan[] spans = editable.getSpans(0, editable.length(), FaceSpan.class);
				for (int i = 0; i < spans.length; i++) {
					for (int j = i; j < spans.length; j++) {
						if (spans[j].index < spans[i].index) {
							FaceSpan t = spans[i];
							spans[i] = spans[j];
							spans[j] = t;
						}
					}
				}
				if (spans.length != 0) {
					if (slot == 0) {
						owner.setSignImages(null, spans[0]);
					} else if (slot >= spans.length) {
						owner.setSignImages(spans[spans.length - 1], null);
					} else {
						owner.setSignImages(spans[slot - 1], spans[slot]);
					}
				}
				break;
			}
			case 3:
				owner.signPad.clearSignature();
				Toast.makeText(owner.context, "请在输入框内输入", Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(owner.context, "您已输入完毕", Toast.LENGTH_LONG).show();
				owner.signPad.clearSignature();
				break;
			case 5:
				Toast.makeText(owner.context, "请您将确认信息输入完毕", Toast.LENGTH_LONG).show();
				break;
			case 6: {
				int slot = owner.commentEditor.getCursorPos() / 4;
				StringBuilder strokes = owner.signPad.getPointBuffer();
				// The length is taken before the fixed end record is appended, so the under-10
				// check counts only pad data.
				int drawn = strokes.length();
				strokes.append("-1,").append("0,").append("-1,").append("-1");
				if (drawn < 10) {
					owner.timerHandler.sendEmptyMessage(3);
				} else if (!BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(owner.context)) {
					owner.timerHandler.sendEmptyMessage(2);
				} else {
					String expected = owner.commentContent.subSequence(slot, slot + 1).toString();
					// Characters that format reduces to empty need no recognition and are reported
					// with message 1, the same code RecognizeTask sends on success.
					if (GenUtil.format(expected).equals("")) {
						owner.timerHandler.sendEmptyMessage(1);
					} else {
						new RecognizeTask(this, strokes, expected).start();
					}
				}
				break;
			}
			case 7:
				if (owner.signPad != null) {
					owner.signPad.invalidate();
				}
				break;
		}
	}
}
