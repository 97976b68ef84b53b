/*
 * Runs on the Handler's thread and turns message codes from the input view's flow into edits of
 * the owner's text field, signature canvas and hints. Code 1 inserts a drawn glyph bitmap as a
 * span at the cursor, and code 2 passes the spans beside a position to the owner's applyBitmaps.
 * Codes 3 to 5 show messages, and code 6 decides whether to ask for recognition. Every case reads
 * or changes the fields of the single SignInputView passed in, so its editText, signCanvas and
 * uiHandler must already exist when a message arrives.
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

class OcrMessageHandler extends Handler{

    OcrMessageHandler(SignInputView inputView) {
        owner = inputView;
    }

    @Override
    public void handleMessage(Message message) {
        // A null message is ignored, and the base handler is then not called either.
        if(message == null) {
        }
        else { // message != null
            Editable editable;
            // every handwritten glyph occupies the four-character "face" placeholder
            switch(message.what){
                case 1: {
                    FaceSpan faceSpan = new FaceSpan(owner.context, (Bitmap)message.obj);
                    String s = "face";
                    SpannableString spannableString = new SpannableString(s);
                    int cursorPosition = owner.editText.getCursorPos();
                    int start = owner.editText.getSelectionStart();
                    editable = owner.editText.getEditableText();
                    // Fires on the last slot: with commitmentLength 5 and cursor 16, 16/4 = 4 =
                    // 5-1, so the completion text is shown.
                    if(cursorPosition/4  == owner.commitmentLength-1){
                        owner.commitmentView.setText("\u8f93\u5165\u5b8c\u6210\uff01");
                    }
                    // When the selection lies inside the text, the glyph is inserted mid-text.
                    // Every later span's slot index shifts up by one: cursor 8 gives index 2, so
                    // spans at 2 and above move to 3 and above.
                    if (start >= 0 && start < owner.editText.length()) {
                        faceSpan.index = cursorPosition/4;
                        FaceSpan[] spans = editable.getSpans(0, editable.length(), FaceSpan.class);
                        for (int i = 0; i < spans.length; i++ ) {
                            if (spans[i].index >= faceSpan.index)
                                ++spans[i].index;
                        }
                        spannableString.setSpan(faceSpan, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        owner.editText.insert(cursorPosition, spannableString);
                        owner.refreshEditHint();
                    } else {
                        // At or past the end, the glyph is appended and no other span index
                        // changes.
                        faceSpan.index = cursorPosition/4;
                        spannableString.setSpan(faceSpan, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        owner.editText.append2(spannableString);
                    }
                    // The canvas is reset after each glyph so the next character starts on a blank
                    // pad.
                    owner.signCanvas.resetBounds();
                    owner.signCanvas.clearSignature();
                }
                    break;
                case 2: {
                    // obj must be an Integer character offset; dividing by 4 gives the slot before
                    // which the neighbours are looked up.
                    int condition = (Integer)message.obj;
                    editable = owner.editText.getEditableText();
                    FaceSpan[] spans = editable.getSpans(0, editable.length(), FaceSpan.class);
                    // Swaps by index until spans are ascending by slot, since getSpans does not
                    // promise slot order.
                    for (int i = 0; i < spans.length; ++i) {
                        for (int j = i; j < spans.length; ++j) {
                            if (spans[j].index < spans[i].index) {
                                FaceSpan span = spans[i];
                                spans[i] = spans[j];
                                spans[j] = span;
                            }
                        }
                    }

                    if (spans.length != 0) {
                        // Slot 0 has no left neighbour, and a slot equal to the span count has no
                        // right one. Otherwise, for example offset 8 with three spans, the pair is
                        // spans[1] and spans[2].
                        if (condition / 4 == 0) {
                            owner.applyBitmaps(null, spans[0]);
                        } else if (condition / 4 == spans.length) {
                            owner.applyBitmaps(spans[condition / 4 - 1], null);
                        } else {
                            owner.applyBitmaps(spans[(condition / 4) - 1], spans[condition / 4]);
                        }
                    }
                }
                    break;
                // Codes 3 to 5 only show fixed messages; 3 and 4 also wipe the canvas, and 4
                // additionally empties the background text.
                case 3: {
                    owner.signCanvas.clearSignature();
                    Toast.makeText(owner.context, "\u8bf7\u5728\u8f93\u5165\u6846\u5185\u8f93\u5165", Toast.LENGTH_LONG).show();
                }
                    break;
                case 4: {
                    Toast.makeText(owner.context, "\u60a8\u5df2\u8f93\u5165\u5b8c\u6bd5", Toast.LENGTH_LONG).show();
                    owner.signCanvas.clearSignature();
                    owner.backgroundTextView.setText("");
                }
                    break;
                case 5: {
                    Toast.makeText(owner.context, "\u8bf7\u60a8\u5c06\u786e\u8ba4\u4fe1\u606f\u8f93\u5165\u5b8c\u6bd5", Toast.LENGTH_LONG).show();
                }
                    break;
                case 6: {
                    // The slot under the cursor picks which character of commitmentText the stroke
                    // is compared against.
                    int currentCursor = owner.editText.getCursorPos()/4;

                    StringBuilder strokesBuilder = owner.signCanvas.getPointBuffer();
                    int drawn = strokesBuilder.length();
                    // Appends the terminator record -1,0,-1,-1 to the point buffer; drawn was
                    // measured before this so it is not counted.
                    strokesBuilder.append("-1,").append(0+",");
                    strokesBuilder.append(-1).append(",").append(-1);
                    // Fewer than ten characters before the terminator means no real stroke was
                    // drawn, so recognition is skipped.
                    if (drawn < 10) {
                        owner.uiHandler.sendEmptyMessage(3);
                    } else if(!BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(owner.context) ){
                        owner.uiHandler.sendEmptyMessage(2);
                    } else {
                        // Takes the single expected character at the cursor slot; the code
                        // requires currentCursor to be below commitmentText's length.
                        String result = owner.commitmentText.subSequence(currentCursor, currentCursor+1).toString();
                        if (GenUtil.format(result).equals("")) {
                            // An empty formatted character skips recognition and sends code 1 to
                            // uiHandler instead.
                            owner.uiHandler.sendEmptyMessage(1);
                        } else {
                            new RecognizeTask(this, strokesBuilder, result).start();
                        }
                    }
                }
                    break;
            }
            // Reached for every non-null message, after its case (if any) has run.
            super.handleMessage(message);
        }
    }

    final SignInputView owner;
}
