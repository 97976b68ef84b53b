/*
 * Rejects pasted or multi-character input that contains characters outside the accepted ranges. A
 * TextWatcher snapshots the text before each change, checks the inserted range after it, and puts
 * the snapshot back when the check fails. The shared isRestoring flag keeps that put-back from
 * being snapshotted or checked again.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Description:拦截Emoji表情的EditText
 */
public class ContainsEmojiEditText extends EditText {
    private Context context;

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        initListener();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initListener();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initListener();
    }

    /**
     * The flag is set just before setText(previousText), because setText runs this watcher again
     * synchronously. In that nested pass, beforeTextChanged skips the snapshot and onTextChanged
     * takes the else branch, which clears the flag.
     */
    private boolean isRestoring;
    /**
     * This snapshot is taken in beforeTextChanged on every non-restoring change, so it always
     * holds the text as it was just before the latest edit.
     */
    private String previousText;
    private int cursorPosition;

    private void initListener() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!isRestoring) {
                    cursorPosition = getSelectionEnd();
                    previousText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isRestoring) {
                    // Only insertions of two or more chars are checked. A single char can never be
                    // a whole supplementary-plane character, which needs two UTF-16 chars, so
                    // ordinary one-key typing is not scanned.
                    if (count >= 2) { //on複数の入力
                        // The inserted range is taken from the start passed to this callback.
                        // The bounds check keeps subSequence from throwing when that range no
                        // longer fits the new text.
                        if (start + count <= s.length()) {
                            CharSequence input = s.subSequence(start, start + count);
                            if (containsEmoji(input.toString())) {
                                // The flag must be set before setText. Otherwise the nested
                                // callbacks would overwrite previousText with the rejected text
                                // and re-run the check.
                                isRestoring = true;
                                setText(previousText);

                                CharSequence text = getText();
                                if (text instanceof Spannable) {
                                    // The cursor is placed at the end of the restored text, not at
                                    // the position it had before the edit.
                                    Selection.setSelection((Spannable) text, text.length());
                                }
                            }
                        }
                    }
                } else {
                    isRestoring = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // The string is scanned one UTF-16 char at a time and returns true at the first char that
        // isValidChar rejects. An empty string returns false. Example: an emoji stored as a
        // surrogate pair starts with a char in 0xD800–0xDFFF, so the scan stops there with true.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidChar(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是非emoji的有效字符
     */
    private static boolean isValidChar(char codePoint) {
        // A Java char cannot exceed 0xFFFF, so the last range never matches. The rejected values
        // are the controls below 0x20 except 0x0, tab, LF and CR, the surrogates 0xD800–0xDFFF,
        // and 0xFFFE–0xFFFF. Because every surrogate is rejected, any character outside the Basic
        // Multilingual Plane counts as an emoji here.
        if (
                (codePoint == 0x0) ||
                        (codePoint == 0x9) ||
                        (codePoint == 0xA) ||
                        (codePoint == 0xD) ||
                        ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                        ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                        ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF))) {
            return true;
        }
        return false;
    }
}
