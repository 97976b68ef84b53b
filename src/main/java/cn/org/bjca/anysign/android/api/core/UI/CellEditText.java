package cn.org.bjca.anysign.android.api.core.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 一个EditText的简易封装
 * 1.输入法的文字输入被屏蔽,文字只能通过代码插入、追加和按格删除
 */

@SuppressLint("AppCompatCustomView")
public class CellEditText extends EditText{
	
	/** The listener. */
	private TextChangeListener listener;
	
	/** The input method manager. */
	private  InputMethodManager inputMethodManager = (InputMethodManager)
			getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	
	/** The edit count. */
	private int editCount = 0;
	
	/* (非 Javadoc)
	 * @see android.widget.TextView#onTextContextMenuItem(int)
	 */
	@Override
	public boolean onTextContextMenuItem(int id) {
		// Every context-menu action, paste included, is reported as consumed and never reaches the
		// superclass, so the field's text cannot change through the menu.
		boolean consumed = true;
		switch (id) {
		case android.R.id.paste:
			break;
		}
		return consumed;
	}

	/**
	 * Can cut.
	 *
	 * @return true, if successful
	 */
	boolean canCut() {
		// Returning false from these capability checks keeps cut, copy, paste, select-all, undo
		// and redo unavailable; text changes only through insert, append2 and backspace.
		return false;
	}

	/**
	 * Can copy.
	 *
	 * @return true, if successful
	 */
	boolean canCopy() {
		return false;
	}

	/**
	 * Can paste.
	 *
	 * @return true, if successful
	 */
	boolean canPaste() {
		return false;
	}

	/**
	 * Can select all.
	 *
	 * @return true, if successful
	 */
	boolean canSelectAll() {
		return false;
	}

	/**
	 * Can undo.
	 *
	 * @return true, if successful
	 */
	boolean canUndo() {
		return false;
	}

	/**
	 * Can redo.
	 *
	 * @return true, if successful
	 */
	boolean canRedo() {
		return false;
	}

	/* (非 Javadoc)
	 * @see android.widget.TextView#onCreateInputConnection(android.view.inputmethod.EditorInfo)
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// The wrapper is immutable (false), so input-method commits and key events all pass
		// through CellInputConnection and can be swallowed there.
		return new CellInputConnection(super.onCreateInputConnection(outAttrs),
				false);
	}
	
	/** 屏蔽输入法的文字输入,删除键按格删除. */
	private class CellInputConnection extends InputConnectionWrapper {

		/**
		 * Instantiates a new cell input connection.
		 *
		 * @param target the target
		 * @param mutable the mutable
		 */
		public CellInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}
		
		/* (非 Javadoc)
		 * @see android.view.inputmethod.InputConnectionWrapper#commitText(java.lang.CharSequence, int)
		 */
		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {			
			// Text committed by the input method is dropped but reported as handled, so typed
			// characters never reach the field.
			return true;
		}
		
		/* (非 Javadoc)
		 * @see android.view.inputmethod.InputConnectionWrapper#sendKeyEvent(android.view.KeyEvent)
		 */
		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			
			// Space keys are swallowed. Delete acts once, on key-up, so a single press removes
			// exactly one cell and not two.
			if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE) {
				 
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					backspace();
				}
			}
			// Every key event is claimed, including ones not matched above, so none falls through
			// to the default handling.
			return true;
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			// A soft-keyboard backspace sent as a surrounding-text delete removes one cell.
			if (beforeLength > 0) {
				backspace();
			}
			return true;
		}
		
	}

	/**
	 * 删除光标前的一格内容.
	 *
	 * @return true, if successful
	 */
	public boolean  backspace(){
		boolean ret=false;
		
		// The selection start is rounded up to the next cell boundary. A cursor at 5 with cells 4
		// wide counts as 8, so the whole cell holding it is deleted.
		int cursor = getCursorPos();
		
		// When the cursor is inside the first cell (fewer than cellWidth characters before it),
		// nothing is deleted and false is returned.
		if((cursor - cellWidth) >= 0){
			charCount--;
			// Deleting before the end switches to delete state and hides the keyboard. editCount
			// records how many middle deletions insert() still has to fill back.
			if(cursor != this.length()) //如果不是文本框末尾
			{
				if(state == EditState.STATE_EDIT){
					state = EditState.STATE_DELETE;
					inputMethodManager.hideSoftInputFromWindow(getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}
				editCount++;
			}
			
			// The shadow buffer content holds the authoritative text. The visible Editable is
			// rebuilt from a copy of it, so the spans are carried across.
			content.delete(cursor-cellWidth, cursor);

			Editable tmpE = copyContent();
			getEditableText().delete(0, getEditableText().length());
			getEditableText().append(tmpE);
			
			// The cursor lands at the start of the removed cell, so a following insert refills
			// that gap.
			setSelection(cursor-cellWidth);
			notifyChanged();
			
			ret=true;
		}
	
		return ret;
	}
	
	/**
	 * 在制定的的位置插入字符.
	 *
	 * @param start the start
	 * @param text the text
	 * @return the editable
	 */
	public Editable insert(int start, CharSequence text)
    {   	
		// charCount counts whole cells. A 4-character span adds 1, and anything shorter than
		// cellWidth adds 0.
		charCount += text.length()/cellWidth;
		content.insert(start, text);
		getEditableText().delete(0, getEditableText().length());
		Editable tmpE = copyContent();
		getEditableText().append(tmpE);
		// The counter is decremented before the comparison. When the last gap from the middle
		// deletions is refilled, the state returns to edit and the cursor moves to the end.
		// Otherwise the cursor stays just after the inserted text.
		if(--editCount == 0){
			state = EditState.STATE_EDIT;
			setSelection(length());
		}else{
			setSelection(start+text.length());	
		}
		
		notifyChanged();
		
		return  getEditableText();
		
    }
	
	/**
	 * 在文本的末尾添加新的字符串.
	 *
	 * @param text the text
	 * @return the editable
	 */
	public Editable append2(CharSequence text)
    {
	    // charCount grows by one per call whatever the length of text, so append2 is meant to
	    // receive one cell at a time.
	    charCount++;
	    state = EditState.STATE_EDIT;
		content.append(text);
		getEditableText().delete(0, getEditableText().length());
		getEditableText().append(copyContent());
		notifyChanged(); 
		return  getEditableText();
    }
	
	/**
	 * The Enum EditState.
	 */
	public enum EditState{ /** The state edit. */
 STATE_EDIT, 
	                      /** The state delete. */
STATE_DELETE};
	
	/**
	 * Gets the state.
	 *
	 * @return the state
	 */
	public EditState getState(){
		return state;
	}

	/**
	 * Sets the state.
	 *
	 * @param state the new state
	 */
	public void setState(EditState state){
		this.state = state;
	}
	
	/** The state. */
	private EditState  state = EditState.STATE_EDIT;
	
	/** 每行的字符数. */
	private int lineLength = 9;
	/**
	 * Sets the line length.
	 *
	 * @param _lineLength the new line length
	 */
	public void setLineLength(int _lineLength){
		// Zero and negative values are ignored, which keeps getPageCount from dividing by zero.
		if(_lineLength > 0)
			lineLength = _lineLength;
	}
	
	/**
	 * 计算此时内容的实际的字母的个数.
	 *
	 * @return the char count
	 */
	public int getCharCount() {
		return charCount;
	}
	/** 字符的个数. */
	private int charCount = 0;
	
	/** The cell width. */
	private int cellWidth = 4;
	/** The content. */
	private Editable content = Editable.Factory.getInstance().newEditable("");

	/** 总的字符数. */
	public int totalChars = 0;

	/** The line count. */
	int lineCount = 0;

	/**
	 * 计算页数.
	 *
	 * @return the page count
	 */
	public int getPageCount(){
		// This counts lines rather than pages. A remainder adds one more line only once there is
		// at least one full line, so 5 chars at 9 per line gives 0 and 14 gives 2.
		int pageLineCount = totalChars/lineLength;
		if(totalChars%lineLength!=0 && pageLineCount!=0){
			pageLineCount = pageLineCount + 1;
		}
		return pageLineCount;
	}
	
	/**
	 * Gets the listener.
	 *
	 * @return the listener
	 */
	public TextChangeListener getListener() {
		return listener;
	}

	/**
	 * Sets the listener.
	 *
	 * @param textChangedListener the new listener
	 */
	public void setListener(TextChangeListener textChangedListener) {
		this.listener = textChangedListener;
	}
	
	/**
	 * Sets the total chars.
	 *
	 * @param totalCount the new total chars
	 */
	public void setTotalChars(int totalCount){
		this.totalChars =totalCount;
	}
	
	/**
	 * Copy content.
	 *
	 * @return the editable
	 */
	private Editable copyContent(){
		return Editable.Factory.getInstance().newEditable(content);
	}

	/**
	 * Gets the content.
	 *
	 * @return the content
	 */
	public  Editable getContent(){
		return content;
	}
	
	/**
	 * Gets the cursor pos.
	 *
	 * @return the cursor pos
	 */
	public int getCursorPos(){
		int ret = getSelectionStart();
		// Any offset that is not a multiple of cellWidth is raised to the next multiple; no
		// selection (-1) is returned as it is. The backspace comment above shows how this reaches
		// the cell boundary.
		int del = ret > 0 && ret%cellWidth!=0 ? cellWidth - ret%cellWidth : 0;
		return ret + del;
	}
	
	/**
	 * 通知文本已经改变.
	 */
	public void notifyChanged(){
		if(listener != null)
			listener.onTextChanged();
	}
	
	
	/**
	 * Instantiates a new cell edit text.
	 *
	 * @param context the context
	 */
	public CellEditText(Context context) {
		super(context);
		setGravity(Gravity.TOP);
		setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
		setLongClickable(false);
		setTextIsSelectable(false);
		setFocusable(true);
		// Returning false from onCreateActionMode stops the selection action bar from appearing at
		// all.
		setCustomSelectionActionModeCallback(new ActionMode.Callback() {  
			  
	        @Override  
	        public boolean onCreateActionMode(ActionMode mode, Menu menu) {  
	            return false;  
	        }  
	  
	        @Override  
	        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {  
	            return false;  
	        }  
	  
	        @Override  
	        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {  
	            return false;  
	        }  
	  
	        @Override  
	        public void onDestroyActionMode(ActionMode mode) {  
	        }  
	    });  
	}
	
	
    /**
	 * Instantiates a new cell edit text.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public CellEditText(Context context, AttributeSet attrs) {
		// This constructor sets only gravity and IME options. The long-click and selection-menu
		// suppression of the single-argument constructor is not applied here.
		super(context, attrs);
		setGravity(Gravity.TOP);
		setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
	}

	/**
	 * 文本变化的监听接口.
	 */
	public interface TextChangeListener {
		/**
		 * On text changed.
		 */
		public void onTextChanged();
	}
	
}
