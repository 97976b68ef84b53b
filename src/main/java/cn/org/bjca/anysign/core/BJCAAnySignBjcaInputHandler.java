/*
 * Reacts to numbered messages for a BJCAAnySignBjcaSingleInputApiNew owner on the looper of the
 * thread that built this handler. Code 1 turns a drawn glyph bitmap into an image span in the
 * input text. Code 2 maps a character position to the spans around it. Codes 3 to 5 show toasts.
 * Code 6 prepares strokes for online recognition. It reads and writes the owner's fields directly,
 * so signView, inputView and the other fields must be set before messages arrive. Each glyph
 * occupies the four-character placeholder "face" in the text, which is why positions are divided
 * by 4.
 */
package cn.org.bjca.anysign.core;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.Toast;

import cn.org.bjca.anysign.core.UI.BJCAAnySignFaceSpan;

final class BJCAAnySignBjcaInputHandler extends Handler {
    BJCAAnySignBjcaSingleInputApiNew owner;

    BJCAAnySignBjcaInputHandler(BJCAAnySignBjcaSingleInputApiNew owner) {
        this.owner = owner;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                // msg.obj must be the glyph Bitmap. The raw stroke data is saved to pointStacks
                // before the canvas is cleared at the end of this case.
                case 1:
                    String temp = owner.signView.getSignatureData();
                    owner.pointStacks.add(temp);
                    BJCAAnySignFaceSpan span = new BJCAAnySignFaceSpan(owner.context, (Bitmap) msg.obj);
                    SpannableString spanString = new SpannableString("face");
                    // str_length is the cursor's character offset. For example, a cursor at 8
                    // gives span.index 8/4 = 2, the third glyph slot.
                    int str_length = owner.inputView.getCursorPosition();
                    int offset = owner.inputView.getSelectionStart();
                    Editable edit = owner.inputView.getEditableText();
                    // A selection start that is negative or at or past the end appends the glyph.
                    // Appending needs no index shifting.
                    if (offset < 0 || offset >= owner.inputView.length()) {
                        span.index = (str_length / 4);
                        spanString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        owner.inputView.appendText(spanString);
                    } else {
                        span.index = (str_length / 4);
                        BJCAAnySignFaceSpan[] spans = edit.getSpans(0, edit.length(), BJCAAnySignFaceSpan.class);
                        // Only the spans at or after the insertion point are shifted, whatever
                        // order getSpans returns them in.
                        for (int i = 0; i < spans.length; i++) {
                            if (spans[i].index >= span.index) {
                                spans[i].index++;
                            }
                        }
                        spanString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Inserts at the cursor's character offset, which keeps the glyph aligned
                        // to a multiple of 4. Only this branch calls updateHintChar.
                        owner.inputView.insertText(str_length, spanString);
                        owner.updateHintChar();
                    }
                    // Cleared so the next glyph starts on an empty canvas.
                    owner.signView.clearSignature();
                    break;
                case 2:
                    // msg.obj must be an Integer character position.
                    int point = ((Integer) msg.obj).intValue();

                    Editable editable = owner.inputView.getEditableText();
                    BJCAAnySignFaceSpan[] spanss = editable.getSpans(0, editable.length(),
                            BJCAAnySignFaceSpan.class);
                    // Sorts the spans in place by index, ascending. Each pass swaps in the
                    // smallest remaining index, because getSpans order need not follow index.
                    for (int i = 0; i < spanss.length; i++) {
                        for (int j = i; j < spanss.length; j++) {
                            if (spanss[j].index < spanss[i].index) {
                                BJCAAnySignFaceSpan bjcaAnySignFaceSpan = spanss[i];
                                spanss[i] = spanss[j];
                                spanss[j] = bjcaAnySignFaceSpan;
                            }
                        }
                    }
                    // Converts the position to a gap between glyphs. Example: position 8 gives gap
                    // 2, which selects between spanss[1] and spanss[2]. Gap 0 means before the
                    // first span, and a gap equal to the count means after the last.
                    point = point / 4;
                    // With no spans in the text, nothing is selected.
                    if (spanss.length != 0) {
                        if (point == 0)
                            BJCAAnySignBjcaSingleInputApiNew.selectBetweenSpans(owner, null, spanss[0]);
                        else if (point == spanss.length)
                            BJCAAnySignBjcaSingleInputApiNew.selectBetweenSpans(owner, spanss[point - 1], null);
                        else
                            BJCAAnySignBjcaSingleInputApiNew.selectBetweenSpans(owner, spanss[point - 1],
                                    spanss[point]);
                    }
                    break;
                // Clears the strokes that were rejected and asks the user to write inside the
                // input box.
                case 3:
                    owner.signView.clearSignature();
                    Toast.makeText(owner.context, "请在输入框内输入", Toast.LENGTH_LONG).show();
                    break;
                // All glyphs are entered, so the canvas is cleared and the background hint text is
                // emptied.
                case 4:
                    Toast.makeText(owner.context, "您已输入完毕", Toast.LENGTH_LONG).show();
                    owner.signView.clearSignature();
                    owner.bgTextView.setText("");
                    break;
                case 5:
                    Toast.makeText(owner.context, "请您将确认信息输入完毕", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    //获得当前游标
                    int cursorPosition = owner.inputView.getCursorPosition() / 4;
                    //手写部分返回数据拼装
                    StringBuilder pointsb = owner.signView.getRecord();
                    // Closes the stroke list with end markers; if only the 10 marker characters result,
                    // nothing was drawn, so the user is asked to write inside the box.
                    pointsb.append("-1,0,");
                    pointsb.append("-1,").append("-1");
                    if (pointsb.length() <= 10) {
                        owner.updateHandler.sendEmptyMessage(3);
                        break;
                    }
                    // Without any connected network, code 2 goes to the owner's updateHandler and
                    // recognition is skipped.
                    if (!BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(owner.context)) {
                        owner.updateHandler.sendEmptyMessage(2);
                        break;
                    }
                    // The expected character is the one at the cursor's glyph slot in
                    // commitmentText. The stroke listener posts code 6 only when that slot is
                    // below commitmentLength.
                    String res = owner.commitmentText.subSequence(cursorPosition, cursorPosition + 1)
                            .toString();
                    // If formatting the expected character yields an empty string, code 1 goes to
                    // updateHandler instead of recognition.
                    String ss = BJCAAnySignGenUtil.format(res);
                    if (ss.equals("")) {
                        owner.updateHandler.sendEmptyMessage(1);
                        break;
                    }
                    // Recognition runs on a separate thread, which receives this handler, the
                    // closed stroke list and the expected character.
                    new BJCAAnySignRecognizeThread(this, pointsb, res).start();
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
