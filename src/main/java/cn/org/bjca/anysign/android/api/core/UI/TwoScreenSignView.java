package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl2;

import java.lang.ref.WeakReference;

public class TwoScreenSignView  extends LinearLayout  implements SignControl,SignControl2  {

	/** The layout params. */
	private ViewGroup.LayoutParams layoutParams;
	
	/** The context. */
	private Context context;
	
	/** The config. */
	private ConfigManager config;

	/** 逐格输入的编辑框. */
	private CellEditText editor;
			
	/** The options. */
	private SignSize options;

	/** The left. */
	private DoodleView leftView;
	
	/** The right. */
	private DoodleView rightView;
	
	/**
	 * Instantiates a new two screen sign view.
	 *
	 * @param p0 the p0
	 * @param p1 the p1
	 */
	public TwoScreenSignView(Context p0, AttributeSet p1) {
		super(p0, p1);
	}
	
	/**
	 * Instantiates a new two screen sign view.
	 *
	 * @param context the context
	 * @param layoutParams the layout params
	 * @param config the config
	 * @param dataNodeId the data node id
	 * @param options the options
	 * @throws Throwable the throwable
	 */
	public TwoScreenSignView(Context context,
			ViewGroup.LayoutParams layoutParams,
			ConfigManager config,
			String dataNodeId,
			SignSize options
			) throws Throwable {
		super(context);

		this.layoutParams = layoutParams;
		this.context = context;
		this.config = config;
		
		if (options.height <= 0 || options.height>99 ){
			options.height = 99;
		}

		this.options = options;
		buildLayout();
	}
	
	/**
	 * Crop bitmap.
	 *
	 * @param source the source
	 * @param crop the crop
	 * @return the bitmap
	 */
	private Bitmap cropBitmap(Bitmap source, Rect crop) {
		Bitmap ret = null;
		
		if(source != null){
			SignSize options = this.options;
			int height = source.getHeight();
			int width = source.getWidth();
			Matrix matrix = new Matrix();
			int minus = 4;

			// maxs is twice the 4-pixel margin. A bound at left 10 and width 50 becomes left 6 and
			// width 58.
			int maxs = (minus << 1);
			
			int left = Math.max(crop.left - minus, 0);
			int rw = crop.width() + maxs;
			// When the widened crop would overrun the bitmap, the exact drawn bounds are used
			// without the margin.
			if( (left + rw) > width)
			{
				rw = crop.width();
				left = crop.left;
			}
			
			// A crop with zero width yields null, and callers pass that null on to postBitmap,
			// which drops it.
			if(crop.width() > 0 && rw != 0)
			{
				Bitmap canvas = Bitmap.createBitmap(source, left, 0, rw, height);
				// The slice is scaled uniformly so its height becomes options.lineCount pixels.
				// For a 300-pixel-high source and lineCount 60 the scale is 0.2.
				float scale = (float)options.lineCount/height;
				
				matrix.postScale( scale, scale);
				
				ret = Bitmap.createBitmap(canvas, 0, 0,
						canvas.getWidth(), canvas.getHeight(), matrix, true);
			}
		}
			
		return ret; 
	}
	
	
	
	/** 页面状态. */
	private int state = STATE_NONE;
	
	/** The Constant STATE_NONE. */
	private static final int STATE_NONE     = 0;
	
	/** The Constant STATE_LEFT. */
	private static final int STATE_LEFT     = 1;
	
	/** The Constant STATE_RIGHT. */
	private static final int STATE_RIGHT    = 2;
	
	/**
	 * Builds the layout.
	 *
	 * @throws Throwable the throwable
	 */
	private void buildLayout() throws Throwable {
		Context context = this.context;
		ViewGroup.LayoutParams layoutParams = this.layoutParams;
		
		setLayoutParams(layoutParams);
		setOrientation(LinearLayout.VERTICAL);
		
		ConfigManager config = this.config;

		/** 编辑框的逻辑. */
		// -------------------------------------------------

		/** 获得编辑框的背景图片. */
		Drawable twoScreenEditBg = config.getTwoScreenEditBg();
		Rect paddings = new Rect();
		/** 如果是点九图,就取它的内边距. */
		if (twoScreenEditBg instanceof NinePatchDrawable) {
			((NinePatchDrawable) twoScreenEditBg).getPadding(paddings);
		}

		/** 获取手写区域的高度. */
		int l = layoutParams.height, doodleH = (((l - paddings.top - paddings.bottom) << 1) / 5);
		/** 根据宽高比确定手写区域的宽度. */
		int l1 = layoutParams.width;
		// Tiles are square. The doodle height is used when two tiles and the 20-pixel gap fit in
		// the width; otherwise each tile takes half of the width left beside the gap.
		if (l1 >= (doodleH << 1) + 20) {
			this.tileWidth = this.tileHeight = doodleH;
		} else {
			this.tileWidth = this.tileHeight = ((l1 - 20) >> 1);
		}

		
		this.leftView = new DoodleView(context, this.config, this.tileWidth,
				this.tileHeight, false, 1, true, false);

		this.leftView.setBackgroundDrawable(config.getTwoScreenDoodleFrame());

		this.rightView = new DoodleView(context, this.config, this.tileWidth,
				this.tileHeight, false, 1, true, false);
		
		this.rightView.setBackgroundDrawable(config.getTwoScreenDoodleFrame());
		// -------------------------------------------------
		
		LinearLayout goldenWhite = new LinearLayout(context);
		// This is a fixed 20-pixel gap between the two pads, and it is not scaled for the screen.
		LinearLayout.LayoutParams gwP = new LinearLayout.LayoutParams(20, LinearLayout.LayoutParams.MATCH_PARENT);
		goldenWhite.setLayoutParams(gwP);
		
		RelativeLayout rl = new RelativeLayout(context);
		LinearLayout.LayoutParams rlP = new LinearLayout.LayoutParams( layoutParams.width, doodleH);
		rl.setLayoutParams(rlP);
		
		LinearLayout surroundLinearLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        surroundLinearLayout.setLayoutParams(params);
        surroundLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		surroundLinearLayout.addView(leftView);
		surroundLinearLayout.addView(goldenWhite);
		surroundLinearLayout.addView(rightView);
		
		rl.addView(surroundLinearLayout);

		// 设置逻辑
		leftView.setOnIdleListener(new ShowToolbarCallback(this));
		rightView.setOnIdleListener(new HideToolbarCallback(this));
		// -------------------------------------------------
		
		PressShowListener listenerB = new PressShowListener(this);
		leftView.setOnTouchListener(listenerB);
		
		PressHideListener listenerC = new PressHideListener(this);
		rightView.setOnTouchListener(listenerC);
		// -------------------------------------------------
		
		editor = new CellEditText(context);
		
		CellEditText c = editor;
		c.setBackgroundDrawable(twoScreenEditBg);
		float textSize = c.getTextSize();
		// 增大默认字号
		textSize+=23;
		c.setTextSize(textSize);
		c.setHorizontallyScrolling(false);
		LinearLayout.LayoutParams cP = new LinearLayout.LayoutParams(layoutParams.width, (layoutParams.height - paddings.top - paddings.bottom) * 3 / 5);
		c.setLayoutParams(cP);

		/** 根据编辑框的宽度和字号计算出每行字符数. */
		c.setLineLength((int) ((cP.width + 8) / (c.getTextSize() + 8)));
		
		// The handler is static, so the most recently built instance replaces it for every
		// instance. It holds its view only weakly.
		handler = new WeakHandler(this);
		this.addView(editor);
		this.addView(rl);
	}

	/** The tile width. */
	private int tileWidth, 
	/** The tile height. */
	tileHeight;
	
	/** The handler. */
	private static Handler handler;
	
	/** The Constant MSG_SHOW_BITMAP. */
	private static final int MSG_SHOW_BITMAP = 1;
	
	/** The Constant MSG_CLEAR_LEFT. */
	private static final int MSG_CLEAR_LEFT = 2;
	
	/** The Constant MSG_CLEAR_RIGHT. */
	private static final int MSG_CLEAR_RIGHT = 3;
	
	/**
	 * Post bitmap.
	 *
	 * @param bitmap the bitmap
	 */
	private void postBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = MSG_SHOW_BITMAP;
		msg.obj = bitmap;
		handler.sendMessage(msg);
	}
	
	/** The Constant MAX_SPANS. */
	private static final int MAX_SPANS = (4 << 1);
	
	/** The Constant MIN_SPANS. */
	private static final int MIN_SPANS = 4;
	
	/**
	 * Handle left.
	 *
	 * @param doToolbar the do toolbar
	 */
	synchronized void handleLeft(boolean doToolbar) {
		// This is a small state machine. Touching one pad flushes the other pad's pending drawing
		// into the editor and clears that pad. Triggering again while a pad is active, with
		// doToolbar set, flushes the pad itself and resets the state to none.
		if (state == STATE_LEFT && doToolbar) {
			Rect crop = new Rect();
			DoodleView view = leftView;

			Bitmap source = view.bitmap;
			view.getDirtyRect(crop);

			if (null != source) {
				source = cropBitmap(source, crop);
			}
			// A null bitmap is not posted, so nothing is inserted for an empty pad.
			postBitmap(source);
			// Posting the clear after the bitmap keeps the handler's order: the image is inserted
			// before the pad is wiped.
			postClearLeft();

			state = STATE_NONE;
		} else if (state == STATE_RIGHT) {
			Rect crop = new Rect();
			DoodleView view = rightView;
			// The other pad's stroke is finished before its bitmap is read, so a stroke still in
			// progress is included.
			view.pauseIdleTask();
			Bitmap source = view.bitmap;
			view.getDirtyRect(crop);
			
			if (null != source) {
				source = cropBitmap(source, crop);
			}
			postBitmap(source);
			postClearRight();

			state = STATE_LEFT;
		} else {
			state = STATE_LEFT;
		}
	}
	
	/**
	 * Post clear left.
	 */
	private void postClearLeft() {
		Message msg = handler.obtainMessage();
		msg.what = MSG_CLEAR_LEFT;
		handler.sendMessage(msg);
	}
	
	/**
	 * Post clear right.
	 */
	private void postClearRight() {
		Message msg = handler.obtainMessage();
		msg.what = MSG_CLEAR_RIGHT;
		handler.sendMessage(msg);
	}
	
	/**
	 * Handle right.
	 *
	 * @param doToolbar the do toolbar
	 */
	synchronized void handleRight(boolean doToolbar) {
		if (state == STATE_RIGHT && doToolbar) {
			Rect crop = new Rect();
			DoodleView view = rightView;
			Bitmap source = view.bitmap;
			view.getDirtyRect(crop);
			
			if (null != source) {
				source = cropBitmap(source, crop);
			}
			
			postBitmap(source);
			postClearRight();

			state = STATE_NONE;
		} else if (state == STATE_LEFT) 
		{
			Rect crop = new Rect();
			DoodleView view = leftView;
			view.pauseIdleTask();
			Bitmap source = view.bitmap;
			view.getDirtyRect(crop);
			
			if (null != source) {
				source = cropBitmap(source, crop);
			}
			
			postBitmap(source);
			postClearLeft();

			state = STATE_RIGHT;
		}
		else
		{
			state = STATE_RIGHT;
		}
	}
	
	/**
	 * Clear left.
	 */
	private void clearLeft() {
		if (null != leftView) {
			leftView.clearSignature();
		}
	}
	
	/**
	 * Clear right.
	 */
	private void clearRight() {
		if (null != rightView) {
			rightView.clearSignature();
		}
	}
	
	/**
	 * 左侧手写区域的回调,交给左侧处理.
	 */
	class ShowToolbarCallback implements DoodleView.RecognizeListener {
		
		/** The outer ref. */
		WeakReference<TwoScreenSignView> outerRef;

		/**
		 * Instantiates a new show toolbar callback.
		 *
		 * @param view the view
		 */
		ShowToolbarCallback(TwoScreenSignView view) {
			outerRef = new WeakReference<TwoScreenSignView>(view);
		}

		/* (非 Javadoc)
		 * @see cn.org.bjca.anysign.android.api.core.UI.IListener#onCallback()
		 */
		@Override
		public void onIdle() {
			TwoScreenSignView view = outerRef.get();
			if (view != null) {
				view.handleLeft(false);
			}
		}
	}

	/**
	 * 右侧手写区域的回调,交给右侧处理.
	 */
	class HideToolbarCallback implements DoodleView.RecognizeListener {
		
		/** The outer ref. */
		WeakReference<TwoScreenSignView> outerRef;

		/**
		 * Instantiates a new hide toolbar callback.
		 *
		 * @param view the view
		 */
		HideToolbarCallback(TwoScreenSignView view) {
			outerRef = new WeakReference<TwoScreenSignView>(view);
		}

		/* (非 Javadoc)
		 * @see cn.org.bjca.anysign.android.api.core.UI.IListener#onCallback()
		 */
		@Override
		public void onIdle() {
			TwoScreenSignView view = outerRef.get();
			if (view != null) {
				view.handleRight(false);
			}
		}
	}
	
	/**
	 * 左侧手写区域的触摸监听.
	 */
	class PressShowListener implements OnTouchListener {
		
		/** The outer ref. */
		WeakReference<TwoScreenSignView> outerRef;

		/**
		 * Instantiates a new press show listener.
		 *
		 * @param view the view
		 */
		PressShowListener(TwoScreenSignView view) {
			outerRef = new WeakReference<TwoScreenSignView>(view);
		}

		/* (非 Javadoc)
		 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
		 */
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			// Touching the left pad runs handleRight. The cross-wiring is what flushes the right
			// pad when writing moves to the left.
			TwoScreenSignView view = outerRef.get();
			if (view != null) {
				view.handleRight(false);
			}
			// Returning false lets the DoodleView still receive the touch and draw.
			return false;
		}
	}

	/**
	 * 右侧手写区域的触摸监听.
	 */
	class PressHideListener implements OnTouchListener {
		
		/** The outer ref. */
		WeakReference<TwoScreenSignView> outerRef;

		/**
		 * Instantiates a new press hide listener.
		 *
		 * @param view the view
		 */
		PressHideListener(TwoScreenSignView view) {
			outerRef = new WeakReference<TwoScreenSignView>(view);
		}

		/* (非 Javadoc)
		 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
		 */
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			TwoScreenSignView view = outerRef.get();
			if (view != null) {
				view.handleLeft(false);
			}
			return false;
		}
	}

	/**
	 * The Class WeakHandler.
	 */
	private static class WeakHandler extends Handler {
		
		WeakReference<TwoScreenSignView> outerRef; // 外部类的引用

		/**
		 * Instantiates a new weak handler.
		 *
		 * @param view the view
		 */
		WeakHandler(TwoScreenSignView view) {
			outerRef = new WeakReference<TwoScreenSignView>(view);
		}

		/* (非 Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case MSG_SHOW_BITMAP:
					TwoScreenSignView view = outerRef.get();
					if (view != null) {
						view.insertFace((Bitmap) msg.obj);
					}
					break;
					
				case MSG_CLEAR_LEFT:
					view = outerRef.get();
					if (view != null) {
						view.clearLeft();
					}
					break;
					
				case MSG_CLEAR_RIGHT:
					view = outerRef.get();
					if (view != null) {
						view.clearRight();
					}
					break;
					
				default:
					break;
				}
				// The view is fetched again for each message, because it may be collected between
				// posts.
				super.handleMessage(msg);
			}
		}
	}
	
	/**
	 * Insert face.
	 *
	 * @param bitmap the bitmap
	 */
	private void insertFace(Bitmap bitmap) {

		FaceSpan face = new FaceSpan(context, bitmap);
		SpannableString spannable = new SpannableString("face");
		// pos is the cursor rounded to a cell boundary. The placeholder "face" is exactly
		// MIN_SPANS (4) characters long, so each image fills one cell.
		int pos = editor.getCursorPos();
		int start = editor.getSelectionStart();
		Editable ea = editor.getEditableText();
		/** 如果在文本框中间插入. */
		
		if (start >= 0 && start < editor.length()) {

			// The new image's ordinal is its cell number. Spans with that ordinal or a later one
			// are shifted by one so that getBitmap3's sort keeps the text order, whatever order
			// getSpans returns them in.
			face.index = pos / MIN_SPANS;
			Object spans[] = ea.getSpans(0, ea.length(), FaceSpan.class);
			for (int i = 0; i < spans.length; i++) {
				if (((FaceSpan) spans[i]).index >= face.index) {
					((FaceSpan) spans[i]).index += 1;
				}
			}

			spannable.setSpan(face, 0, MIN_SPANS, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			editor.insert(pos, spannable);

		} else {
			/** 如果在文本框末尾插入. */
			face.index = pos / MIN_SPANS;
			spannable.setSpan(face, 0, MIN_SPANS, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			editor.append2(spannable);
		}
	}

	/* (非 Javadoc)
	 * @see cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl#adjustViewDip()
	 */
	@Override
	public void adjustViewDip() {
		
	}

	/* (非 Javadoc)
	 * @see cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		return true;
	}


	/* (非 Javadoc)
	 * @see cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl2#getBitmap3()
	 */
	@Override
	public Bitmap getBitmap3() {
		Editable in = editor.getEditableText();
		FaceSpan sp[] = in.getSpans(0, in.length(), FaceSpan.class);
		// 对结果进行排序
		for (int i = 0; i != sp.length; ++i) {
			for (int j = i; j != sp.length; ++j) {
				if (sp[j].index < sp[i].index) {
					FaceSpan t = sp[i];
					sp[i] = sp[j];
					sp[j] = t;
				}
			}
		}
		Paint paint = new Paint(Paint.DITHER_FLAG);
		int h = 0, prevW = 0;
		// options.height is used here as the number of images per row. The constructor keeps it
		// within 1..99.
		short maxHeight = (short) options.height;
		// 每行的高度
		int rowHeight = 0;
		Bitmap bmp = null;
		for (int i = 0; i < sp.length; i++) {

			if (bmp == null) {
				// The first image sets the row height, and every later row is assumed to be this
				// tall.
				bmp = ((BitmapDrawable) sp[i].getDrawable()).getBitmap();
				if (bmp == null)
					return null;
				rowHeight = bmp.getHeight();
			} else {
				Bitmap bm = ((BitmapDrawable) sp[i].getDrawable()).getBitmap();
				// Every maxHeight-th image starts a new row below. The canvas keeps the first
				// row's width, so later images that overflow it are cut off.
				if (i % maxHeight == 0) {

					Bitmap temp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight() + rowHeight, Bitmap.Config.ARGB_8888);
					Canvas cv = new Canvas();
					cv.setBitmap(temp);
					cv.drawBitmap(bmp, 0, 0, paint);
					cv.drawBitmap(bm, 0, bmp.getHeight(), paint);
					h += rowHeight;
					bmp = temp.copy(Bitmap.Config.ARGB_8888, true);
					prevW = bm.getWidth();

				} else {
					if (h == 0) {

						Bitmap temp = Bitmap.createBitmap(bmp.getWidth() + bm.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
						Canvas cv = new Canvas();
						cv.setBitmap(temp);
						cv.drawBitmap(bmp, 0, 0, paint);
						cv.drawBitmap(bm, bmp.getWidth(), 0, paint);

						bmp = temp.copy(Bitmap.Config.ARGB_8888, false);
						// bmp has already been replaced at this point, so prevW becomes the new
						// image's width plus the combined width. That value is unused before it is
						// recomputed at the next row.
						prevW = bm.getWidth() + bmp.getWidth();
					} else {
						Bitmap temp = bmp.copy(Bitmap.Config.ARGB_8888, true);
						Canvas cv = new Canvas();
						cv.setBitmap(temp);
						cv.drawBitmap(bm, prevW, h, paint);
						prevW += bm.getWidth();

						bmp = temp.copy(Bitmap.Config.ARGB_8888, false);
					}
				}
			}
		}

		// Returns null when the editor holds no images.
		return bmp;
	}

	@Override
	public void clear() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void undo() {
	}

	@Override
	public void save() {
	}
	
}
