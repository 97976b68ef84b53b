/*
 * Keeps a PIN-style text whose stored copy lives in rawText and is grouped into units of unitWidth
 * characters; every change rebuilds the visible text from a fresh copy of rawText. Text enters
 * only through appendText and insertText, because the input connection swallows text committed by
 * the keyboard and context-menu items do nothing. A keyboard backspace reaches deleteChar, which
 * removes one unit before the cursor. Deleting away from the end switches to STATE_DELETE, hides
 * the soft keyboard and counts pendingDeletes, which insertText counts down until the cursor
 * returns to the end. Each change calls the OnDeleteListener, if one is set.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * @描述： 签名板密码控件
 *
 */
public final class PinEditText extends EditText {

    /**
     * Characters per page for getPageCount; setBlockSize ignores zero or negative values, which
     * keeps the division there defined.
     */
    private int blockSize = 9;

    private OnDeleteListener listener;

    public PinEditText(Context context) {
        super(context);

        setGravity(Gravity.TOP);
        setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);

        // Long-press and text selection are turned off so the content cannot be selected, and the
        // action mode callback replaces the default selection menu.
        setLongClickable(false);
        setTextIsSelectable(false);
        setFocusable(true);

        setCustomSelectionActionModeCallback(new ActionModeCallback(this));
    }

    /**
     * Unlike the public constructor, this one leaves long-click, selection and the action mode
     * callback at their defaults.
     */
    private PinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.TOP);
        setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
    }

    //region Framework overrides
    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttr) {
        // Wraps the default connection so keyboard input passes through DeleteInterceptConnection
        // instead of editing the text directly.
        return new DeleteInterceptConnection(super.onCreateInputConnection(outAttr), false);
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        // Reports every context-menu item, such as cut, copy or paste, as handled without
        // performing it.
        return true;
    }
    //endregion

    //region Helpers
    private void setBlockSize(int blockSize) {
        if (blockSize > 0)
            this.blockSize = blockSize;
    }

    private void setEditState(EditState editState) {
        this.editState = editState;
    }

    private EditState getEditState() {
        return editState;
    }

    private Editable getRawTextCopy() {
        return Editable.Factory.getInstance().newEditable(rawText);
    }

    private void notifyListener() {
        if (listener != null)
            listener.onDelete();
    }

    private OnDeleteListener getListener() {
        return listener;
    }

    private int getTypedCount() {
        return typedCount;
    }

    private void setTotalLength(int length) {
        totalLength = length;
    }

    /**
     * Divides totalLength by blockSize and rounds up only when the quotient is non-zero. Example:
     * 10 with blockSize 9 gives 1 remainder 1, so 2; any length below blockSize gives 0.
     */
    private int getPageCount() {

        int pageCount = totalLength / blockSize;
        return totalLength % blockSize == 0 || pageCount == 0 ? pageCount : pageCount + 1;
    }

    private static boolean isAccessibilityMode() {
        return false;
    }

    private static boolean isHandwritingEnabled() {
        return false;
    }

    private static boolean isSecureMode() {
        return false;
    }

    private static boolean isPredictiveEnabled() {
        return false;
    }

    private static boolean isSpellCheckEnabled() {
        return false;
    }

    private static boolean isTouchCapture() {
        return false;
    }

    //endregion

    private InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    /**
     * STATE_DELETE is entered by deleteChar when it deletes away from the end, and left when
     * pendingDeletes falls to zero or appendText is called.
     */
    private EditState editState = EditState.STATE_EDIT; //是否为删除密码

    /**
     * Units typed: appendText adds one per call, insertText adds the text length divided by
     * unitWidth, and deleteChar subtracts one.
     */
    private int       typedCount = 0;
    /**
     * Characters per unit; deleteChar removes this many, and getCursorPosition rounds the cursor
     * up to a multiple of it.
     */
    private int       unitWidth = 4;
    private Editable  rawText = Editable.Factory.getInstance().newEditable("");
    /**
     * Deletes made away from the end that later insertText calls count down; at zero the field
     * returns to edit mode.
     */
    private int       pendingDeletes = 0;
    private int       totalLength = 0;

    public enum EditState {
         //编辑模式
         STATE_EDIT,
         //删除模式
         STATE_DELETE
    }

    /**
     * Inserts into rawText at pos and rebuilds the visible text, then counts down one pending
     * delete. Example: inserting 4 characters at 4 adds one unit and, with deletes still pending,
     * puts the cursor at 8; when the count reaches zero the cursor goes to the end instead.
     */
    public final Editable insertText(int pos, CharSequence text) {
        typedCount += text.length() / unitWidth;
        rawText.insert(pos, text);
        // The visible text is emptied and refilled from a new Editable, so it never holds the
        // rawText object itself.
        getEditableText().delete(0, getEditableText().length());
        Editable value = getRawTextCopy();
        getEditableText().append(value);
        --pendingDeletes;
        if (pendingDeletes == 0) {
            editState = EditState.STATE_EDIT;
            setSelection(length());
        } else {
            setSelection(pos + text.length());
        }
        notifyListener();
        return getEditableText();
    }

    /**
     * Adds to the end and always returns to edit mode; typedCount grows by one whatever the length
     * of text.
     */
    public final Editable appendText(CharSequence text) {
        ++typedCount;
        editState = EditState.STATE_EDIT;
        rawText.append(text);
        getEditableText().delete(0, getEditableText().length());
        Editable value = getRawTextCopy();
        getEditableText().append(value);
        notifyListener();
        return getEditableText();
    }

    public final void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    public final boolean deleteChar() {
        final int pos = getCursorPosition();
        int off = pos - unitWidth;

        // With less than one full unit before the cursor, or no selection (-1), nothing changes
        // and false is returned.
        if (off < 0)
            return false;

        --typedCount;

        // Deleting away from the end switches to delete mode once, hiding the soft keyboard, and
        // counts each such delete for insertText to count down.
        if (pos != length()) {

            if (editState == EditState.STATE_EDIT) {
                editState = EditState.STATE_DELETE;
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            ++pendingDeletes;
        }

        // Example: a cursor at 6 rounds up to 8, so characters 4 to 7 are removed and the cursor
        // moves to 4.
        rawText.delete(pos - unitWidth, pos);
        Editable value = getRawTextCopy();
        getEditableText().delete(0, getEditableText().length());
        getEditableText().append(value);
        setSelection(pos - unitWidth);

        notifyListener();
        return true;
    }

    /**
     * Returns the stored rawText object itself, not a copy, so changes made through it alter the
     * stored value.
     */
    public final Editable getRawText() {
        return rawText;
    }

    public final int getCursorPosition() {
        int pos = getSelectionStart();
        // Moves the position up to the next unit boundary when the selection is not on one; no
        // selection (-1) is returned as it is.
        if (pos > 0 && pos % unitWidth != 0)
            pos += unitWidth - pos % unitWidth;
        return pos;
    }

    final class DeleteInterceptConnection extends InputConnectionWrapper {

        private PinEditText outer = PinEditText.this;

        public DeleteInterceptConnection(InputConnection target, boolean mutable) {
            super(target, false);
        }

        /**
         * Swallows text committed by the keyboard and reports success, so typed characters never
         * reach the field through this path.
         */
        public final boolean commitText(CharSequence text, int newCursorPosition) {
            return true;
        }

        public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A soft-keyboard backspace sent as a surrounding-text delete removes one unit through
            // deleteChar; the visible text is never edited directly.
            if (beforeLength > 0)
                outer.deleteChar();
            return true;
        }

        /**
         * Every key event is consumed and none is forwarded: space is ignored, and delete acts
         * only on key release, so one press removes one unit.
         */
        public final boolean sendKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE) {
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (event.getAction() == KeyEvent.ACTION_UP)
                    outer.deleteChar();
            }

            return true;
        }
    }

}
