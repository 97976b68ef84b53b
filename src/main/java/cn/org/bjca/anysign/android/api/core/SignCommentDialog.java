/*
 * Builds and shows a modal handwriting dialog for a comment or signature, in one of three layouts
 * chosen by the input type given to the constructor. The constructor copies pen settings from the
 * parent object, checks the single-word size and converts layout fractions of the display into
 * pixel sizes. show() dispatches to one builder, which creates the views, hands this dialog to its
 * touch and dismiss listeners, and opens a non-cancelable Dialog with the optional theme. In
 * Normal mode each written character becomes a FaceSpan in the editor, and the commitment text
 * highlights the next character to write. getCommentBitmap later stitches those spans into rows,
 * while the other modes return the board's bitmap.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.CellEditText;
import cn.org.bjca.anysign.android.api.core.UI.DoodleView;
import cn.org.bjca.anysign.android.api.core.UI.TwoScreenSignView;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;

import java.lang.reflect.Method;
import java.util.Timer;

/**
 * 评论签章对话框.
 */
public class SignCommentDialog {

	private static final int PADDING_ONE = 1;
	
	private static final int PADDING_TWO = 2;
	
	private static final int PADDING_THREE = 3;
	
	private static final int PADDING_FOUR = 4;
	
	private static final int PADDING_FIVE = 5;
	
	private static final int PADDING_SIX = 6;
	
	private static final int PADDING_SEVEN = 7;
	
	/** 文字大小 */
	private static final int DEFAULT_TEXT_SIZE = 20;
	
	/** 文字背景大小 */
	private static final int BACKGROUND_TEXT_SIZE = 75;
	
	/** 每个字占用的字符数 */
	private static final int DEFAULT_SPAN_COUNT = 4;
	
	/** 当前字放大比例 */
	private static final float DEFAULT_SPAN_SCALE = (float) 1.8;
	
	/** 顶部边距 */
	private static final int DEFAULT_PADDING_DP = 15;
	
	/** 默认底栏高度 */
	private static final int DEFAULT_BAR_HEIGHT_DP = 55;
	
	/** 默认按钮宽度 */
	private static final int DEFAULT_BUTTON_WIDTH_DP = 50;
	
	/** 默认按钮高度 */
	private static final int DEFAULT_BUTTON_HEIGHT_DP = 50;

	/** 上边距 */
	private int topPadding;
	
	/** 文本宽度 */
	private int textWidth;
	
	/** 文本高度 */
	private int textHeight;
	
	/** 内容宽度 */
	private int contentWidth;
	
	/** 编辑宽度 */
	private int editWidth;
	
	/** 编辑高度 */
	private int editHeight;
	
	/** 背景文本宽度 */
	private int backgroundTextWidth;
	
	/** 背景文本高度 */
	private int backgroundTextHeight;
	
	/** 按钮栏高度 */
	private int barHeight;
	
	/** 底部栏高度 */
	private int bottomBarHeight;
	
	/** 删除按钮宽度 */
	private int deleteButtonWidth;
	
	/** 删除按钮高度 */
	private int deleteButtonHeight;
	
	/** 承诺文本标签 */
	TextView commitmentTextView;
	
	/** 背景提示文字 */
	TextView backgroundTextView;
	
	String text;
	
	private final int TIMEOUT_MS = 5000;

	/** 输入类型 */
	private CommentInputType inputType = CommentInputType.Scrollable;
	
	/** 按钮间距宽度 */
	private int inputWidth = 200;

	public boolean enabled=false;
	
	/** 字符计数 */
	int charCount = 40;

	boolean ready = false;
	
	Timer refreshTimer;
	
	Thread refreshThread;
	
	boolean signed=false;
	
	boolean closed = false;
	
	/** 主题资源ID */
	private int themeResIdValue = 0;
	
	/** 承诺文本内容 */
	CharSequence commentContent;
	
	/**
	 * Built once with a reference to this dialog; sendRedrawMessage posts its messages here.
	 */
	Handler redrawHandler = new RedrawHandler(this);

	Handler timerHandler = new TimerHandler(this);
	
	/** 评论对象 */
	CommentObj commentObj;
	
	/** 确认监听器 */
	OnConfirmListener confirmListener;
	
	/** 手写板 */
	cn.org.bjca.anysign.android.api.core.UI.DoodleView signPad;
	
	/** 上下文 */
	Context context;
	
	/** 编辑区域 */
	CellEditText commentEditor;
	
	/** 对话框 */
	private Dialog dialog;

	/** 双屏签名视图 */
	cn.org.bjca.anysign.android.api.core.UI.TwoScreenSignView commitmentView;
	
	/** 书写板视图 */
	cn.org.bjca.anysign.android.api.core.UI.SignFrameLayout boardView;

	/** 按钮宽度 */
	private int buttonWidth;
	
	/** 按钮高度 */
	private int buttonHeight;
	
	/** 配置管理器 */
	ConfigManager configManager;
	
	/** 已输入的字图片 */
	private cn.org.bjca.anysign.android.api.core.UI.FaceSpan[] spans;
	
	/** 属性 */
	private SignDialogAttribute attribute;
	
	/** 单字尺寸 */
	private cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl.SignSize massWordLayout;

	/**
	 * @param cit 输入类型
	 * @param ca 上下文
	 * @param parent 签名或批注对象
	 * @param cm 配置管理器
	 * @param spans 已输入的字图片
	 * @param buttonWidth 按钮宽度
	 * @param buttonHeight 按钮高度
	 */
	public SignCommentDialog(CommentInputType cit, Context ca,
			Object parent, ConfigManager cm, 
			cn.org.bjca.anysign.android.api.core.UI.FaceSpan[] spans, int buttonWidth,
			int buttonHeight) {
		// Only Scrollable, WhiteBoard and Normal are accepted; a null or any other value keeps the
		// Scrollable default.
		if (cit != null) {
			if (cit == CommentInputType.Scrollable || cit == CommentInputType.WhiteBoard || cit == CommentInputType.Normal) {
				inputType = cit;
			}
		}
		this.context = ca;
		this.buttonWidth = buttonWidth;
		this.buttonHeight = buttonHeight;
		this.spans = spans;
		this.configManager = cm;
		// Must run before the size check below, because loadAttributes is what creates the
		// attribute object the check reads.
		loadAttributes(parent);
		cm.checkNeedReConfig();
		// If any of the three single-word values is zero or negative, all three are replaced
		// together. For example width 60, height 0 and 8 words becomes 50, 75 and 10, so a partly
		// valid set is never kept.
		if (attribute.mass_word_width <= 0 || attribute.mass_word_height <= 0 || attribute.mass_words_in_single_line <= 0) {
			AnySignLogger.w_full("mass_word_width, mass_word_height, mass_words_in_single_line must be > 0, ignoring your value");
			attribute.mass_word_width = 50;
			attribute.mass_word_height = 75;
			attribute.mass_words_in_single_line = 10;
		}
		// Built from the checked values and shared by every builder and by getFittedSignBitmap.
		this.massWordLayout = new cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl.SignSize(attribute.mass_word_width, attribute.mass_word_height, attribute.mass_words_in_single_line);
		// Runs last, since it reads both context and configManager, which are set above.
		initDimensions();
	}
	
	/**
	 * 设置签名图像.
	 * @param _fs.
	 * @param fs.
	 */
	final void setSignImages(cn.org.bjca.anysign.android.api.core.UI.FaceSpan _fs, cn.org.bjca.anysign.android.api.core.UI.FaceSpan fs) {
		// The parameters cross over: fs fills _bm and _fs fills bm, so drawBitmaps gets the image
		// from _fs first. Either argument may be null and is then passed on as null. Both
		// drawables must be BitmapDrawables, and signPad must already exist, which means
		// buildNormalDialog has run and release has not.
		Bitmap bm = null;
		Bitmap _bm = null;
		if (fs != null) {
			_bm = ((BitmapDrawable) fs.getDrawable()).getBitmap();
			_bm = Bitmap.createScaledBitmap(_bm, signPad.viewWidth, signPad.viewHeight, true);
		}
		if (_fs != null) {
			bm = ((BitmapDrawable) _fs.getDrawable()).getBitmap();
			bm = Bitmap.createScaledBitmap(bm, signPad.viewWidth, signPad.viewHeight, true);
		}
		signPad.drawBitmaps(bm, _bm);
	}

	/**
	 * Load attributes.
	 * @param parent
	 */
	@SuppressWarnings("deprecation")
	private void loadAttributes(Object parent) {
		// A fresh attribute is made on each call. A parent of any other type, or null (instanceof
		// is false for null), leaves its defaults in place.
		attribute = new SignDialogAttribute();
		if (parent instanceof SealSignObj) {
			// Only a SealSignObj supplies antialias; a SealCommentObj supplies its commentIndex as
			// Cid instead.
			attribute.antialias = ((SealSignObj) parent).antialias;
			attribute.penColor = ((SealSignObj) parent).penColor;
			attribute.lines = ((SealSignObj) parent).lines;
			attribute.mass_dlg_type = ((SealSignObj) parent).mass_dlg_type;
		} else if (parent instanceof SealCommentObj) {
			attribute.penColor = ((SealCommentObj) parent).penColor;
			attribute.Cid = ((SealCommentObj) parent).commentIndex;
			attribute.lines = ((SealCommentObj) parent).lines;
			attribute.mass_dlg_type = ((SealCommentObj) parent).mass_dlg_type;
		}
	}

	/**
	 * Initialize dimensions.
	 */
	private void initDimensions() {
		// Sizes are fractions of the raw display in pixels. For a 1080 x 1920 display: textWidth
		// and contentWidth 972, editWidth 864, backgroundTextWidth 486, textHeight and
		// bottomBarHeight 384, and editHeight and backgroundTextHeight 576. The int casts
		// truncate.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int height = wm.getDefaultDisplay().getHeight();
		ConfigManager cf = configManager;
		this.topPadding = cf.getFitPxSize(DEFAULT_PADDING_DP);
		this.textWidth = (int) (width * 0.9);
		this.textHeight = (int) (height * 0.2);
		this.contentWidth = (int) (width * 0.9);
		this.editHeight = (int) (height * 0.3);
		this.backgroundTextWidth = (int) (width * 0.45);
		this.backgroundTextHeight = (int) (height * 0.3);
		this.editWidth= (int) (width * 0.8);
		this.barHeight = cf.getFitPxSize(DEFAULT_BAR_HEIGHT_DP);
		this.bottomBarHeight = (int) (height * 0.2);
		this.deleteButtonWidth = cf.getFitPxSize(DEFAULT_BUTTON_WIDTH_DP);
		this.deleteButtonHeight = cf.getFitPxSize(DEFAULT_BUTTON_HEIGHT_DP);
		// Converts inputWidth in place, so a second call would convert an already converted value;
		// only the constructor calls this method.
		this.inputWidth = cf.getFitPxSize(this.inputWidth);
	}

	/**
	 * Build two screen signature widget.
	 * @throws Throwable
	 */
	private void buildPanelDialog() throws Throwable {
		Context _ca = context;
		ConfigManager cf = configManager;
		// Only a NinePatchDrawable background reports padding; any other background leaves all
		// four sides at zero.
		Drawable db = cf.getTwoScreenMainBg();
		Rect padding = new Rect();
		if (db instanceof NinePatchDrawable) {
			((NinePatchDrawable) db).getPadding(padding);
		}
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		LinearLayout cll = new LinearLayout(context);
		cll.setLayoutParams(ll);
		cll.setGravity(Gravity.CENTER_HORIZONTAL);
		cll.setOrientation(LinearLayout.VERTICAL);
		cll.setBackgroundDrawable(db);
		ImageButton ok = new ImageButton(_ca);
		ImageButton cancel = new ImageButton(_ca);
		// The view takes the screen width minus the horizontal background padding. Its height is
		// the usable area minus the button bar and the vertical padding, which goes through
		// dipToPixel.
		LayoutParams vl = new LayoutParams((cf.getScreenWidthPixals() - padding.left - padding.right), 
				(cf.getAppUsableAreaHeight() - barHeight - cf.dipToPixel(padding.bottom) - cf.dipToPixel(padding.top)));
		commitmentView = new TwoScreenSignView(_ca, vl, cf, attribute.commitment, massWordLayout);
		ok.setLayoutParams(lp);
		cancel.setLayoutParams(lp);
		ok.setBackgroundDrawable(cf.getOK());
		cancel.setBackgroundDrawable(cf.getCancel());
		LinearLayout llayout = new LinearLayout(_ca);
		llayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		llayout.setGravity(Gravity.CENTER);
		LinearLayout _ll1 = new LinearLayout(_ca);
		LinearLayout _ll2 = new LinearLayout(_ca);
		LinearLayout _ll3 = new LinearLayout(_ca);
		LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(cf.getFitPxSize(200), LayoutParams.FILL_PARENT);
		_ll1.setLayoutParams(_lp);
		_ll2.setLayoutParams(_lp);
		_ll3.setLayoutParams(_lp);
		llayout.addView(ok);
		llayout.addView(_ll1);
		llayout.addView(cancel);
		cll.addView(commitmentView);
		// The bar holding OK, spacer and cancel spans the full width at barHeight.
		cll.addView(llayout, LayoutParams.FILL_PARENT, barHeight);
		// A single listener instance serves both buttons.
		PanelTouchListener pl = new PanelTouchListener(this, ok, cf, cancel);
		ok.setOnTouchListener(pl);
		cancel.setOnTouchListener(pl);
		// A theme id of 0 means the platform's default dialog theme.
		if (themeResIdValue != 0) {
			dialog = new Dialog(_ca, themeResIdValue);
		} else {
			dialog = new Dialog(_ca);
		}
		Dialog _dialog = dialog;
		_dialog.setOnDismissListener(new PanelDismissListener(this));
		_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Android only accepts window features before the content is added, so this must stay
		// ahead of show and setContentView.
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With both of these off, neither the back key nor an outside touch closes the dialog; it
		// closes only when dismissed in code, as dismissDialog does.
		_dialog.setCanceledOnTouchOutside(false);
		_dialog.setCancelable(false);
		_dialog.show();
		_dialog.getWindow().setContentView(cll);
		// Clearing these two flags lets the window take focus and talk to the input method.
		_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
	
	/**
	 * Build white board widget.
	 */
	private void buildWhiteBoardDialog() {
		Context _ca = context;
		ConfigManager cf = configManager;
		Drawable ld = cf.getMultiBackgroundScroll();
		Rect padding = new Rect();
		int _inputWidth = inputWidth;
		if (ld instanceof NinePatchDrawable) {
			((NinePatchDrawable) ld).getPadding(padding);
		}
		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout _layout = new LinearLayout(context);
		_layout.setLayoutParams(lparam);
		_layout.setGravity(Gravity.CENTER_HORIZONTAL);
		_layout.setOrientation(LinearLayout.VERTICAL);
		_layout.setBackgroundDrawable(ld);
		ImageButton wok = new ImageButton(_ca);
		ImageButton weraser = new ImageButton(context);
		ImageButton wcancel = new ImageButton(_ca);
		
		LayoutParams rlparam = 
				new LayoutParams((cf.getScreenWidthPixals() - padding.left - padding.right), (cf.getAppUsableAreaHeight() - barHeight - cf.dipToPixel(padding.bottom) - cf.dipToPixel(padding.top)));
		// The board gets this dialog, the WhiteBoard type and the padded size computed just above.
		boardView = new LeftInputDialog(this, CommentInputType.WhiteBoard, _ca, rlparam, cf, attribute, massWordLayout);

		// OK sits at the left edge with a 5 px margin, the eraser in the center and cancel at the
		// right edge with a 5 px margin.
		RelativeLayout.LayoutParams lpok = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		lpok.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpok.setMargins(5, 0, 0, 0);
		
		RelativeLayout.LayoutParams lperaser = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		lperaser.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		RelativeLayout.LayoutParams lpcancel = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		lpcancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpcancel.setMargins(0, 0, 5, 0);
		
		wok.setLayoutParams(lpok);
		weraser.setLayoutParams(lperaser);
		wcancel.setLayoutParams(lpcancel);
		
		wok.setBackgroundDrawable(cf.getOK());
		weraser.setBackgroundDrawable(configManager.getEraser());
		wcancel.setBackgroundDrawable(cf.getCancel());
		RelativeLayout _rlayout = new RelativeLayout(_ca);
		_rlayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		_rlayout.setGravity(Gravity.CENTER);
		LinearLayout __ll1 = new LinearLayout(_ca);
		LinearLayout __ll2 = new LinearLayout(_ca);
		// 三个按钮放不下时缩小间距
		int _buttonWidth = buttonWidth * 3;
		// Two spacers and three buttons must fit the board width; otherwise each spacer gets half
		// of what the buttons leave, floored at 0. For example, with width 700, button 150 and
		// inputWidth 200, 400 + 450 = 850 > 700, so each spacer becomes (700 - 450) >> 1 = 125.
		if ((_inputWidth << 1) + _buttonWidth > rlparam.width) {
			int residual = rlparam.width - _buttonWidth;
			_inputWidth = residual >> 1;
			if (_inputWidth < 0) {
				_inputWidth = 0;
			}
		}
		LinearLayout.LayoutParams __lp = new LinearLayout.LayoutParams(_inputWidth, LayoutParams.FILL_PARENT);
		__ll1.setLayoutParams(__lp);
		__ll2.setLayoutParams(__lp);
		_rlayout.addView(wok);
		_rlayout.addView(weraser);
		_rlayout.addView(wcancel);
		_layout.addView(boardView);
		_layout.addView(_rlayout, LayoutParams.FILL_PARENT, barHeight);
		// All three buttons share one listener, which receives each of them.
		WhiteBoardTouchListener wbt = new WhiteBoardTouchListener(this, wok, cf, weraser, wcancel);
		wok.setOnTouchListener(wbt);
		wcancel.setOnTouchListener(wbt);
		weraser.setOnTouchListener(wbt);
		if (themeResIdValue != 0) {
			dialog = new Dialog(_ca, themeResIdValue);
		} else {
			dialog = new Dialog(_ca);
		}
		Dialog _dialog = dialog;
		_dialog.setOnDismissListener(new WhiteBoardDismissListener(this));
		_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_dialog.setCanceledOnTouchOutside(false);
		_dialog.setCancelable(false);
		_dialog.show();
		_dialog.getWindow().setContentView(_layout);
	}
	
	/**
	 * Build scrollable widget.
	 */
	private void buildScrollableDialog() {
		Context _ca = context;
		ConfigManager cf = configManager;
		Drawable ld = cf.getMultiBackgroundScroll();
		int _inputWidth = inputWidth;
		Rect padding = new Rect();
		if (ld instanceof NinePatchDrawable) {
			((NinePatchDrawable) ld).getPadding(padding);
		}
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lld = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		LinearLayout _layout = new LinearLayout(context);
		_layout.setLayoutParams(llp);
		_layout.setGravity(Gravity.CENTER_HORIZONTAL);
		_layout.setOrientation(LinearLayout.VERTICAL);
		_layout.setBackgroundDrawable(ld);
		ImageButton sok = new ImageButton(_ca);
		ImageButton scancel = new ImageButton(_ca);
		LayoutParams rlparam = 
				new LayoutParams((cf.getScreenWidthPixals() - padding.left - padding.right), (cf.getAppUsableAreaHeight() - barHeight - cf.dipToPixel(padding.bottom) - cf.dipToPixel(padding.top)));
		// The board gets this dialog, the Scrollable type and the padded board size.
		boardView = new RightInputDialog(this, CommentInputType.Scrollable, _ca, rlparam, cf, attribute, massWordLayout);
		sok.setLayoutParams(lld);
		scancel.setLayoutParams(lld);
		sok.setBackgroundDrawable(cf.getOK());
		scancel.setBackgroundDrawable(cf.getCancel());
		LinearLayout _llayout = new LinearLayout(_ca);
		_llayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		_llayout.setGravity(Gravity.CENTER);
		LinearLayout _ll1 = new LinearLayout(_ca);
		// 两个按钮放不下时缩小间距
		int _buttonWidth = buttonWidth << 1;
		// Here a single spacer sits between the two buttons, so it gets all the leftover width.
		// With width 400 and button 150: 300 + 200 > 400, so the spacer becomes 100. If even the
		// buttons alone overflow, the spacer becomes 0.
		if (_buttonWidth + _inputWidth > rlparam.width) {
			_inputWidth = rlparam.width - _buttonWidth;
			if (_inputWidth < 0) {
				_inputWidth = 0;
			}
		}
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(_inputWidth, LayoutParams.FILL_PARENT);
		_ll1.setLayoutParams(lll);
		_llayout.addView(sok);
		_llayout.addView(_ll1);
		_llayout.addView(scancel);
		_layout.addView(boardView);
		_layout.addView(_llayout, LayoutParams.FILL_PARENT, barHeight);
		ScrollableTouchListener sl = new ScrollableTouchListener(this, sok, cf, scancel);
		sok.setOnTouchListener(sl);
		scancel.setOnTouchListener(sl);
		if (themeResIdValue != 0) {
			dialog = new Dialog(_ca, themeResIdValue);
		} else {
			dialog = new Dialog(_ca);
		}
		Dialog _dialog = dialog;
		_dialog.setOnDismissListener(new ScrollableDismissListener(this));
		_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_dialog.setCanceledOnTouchOutside(false);
		_dialog.setCancelable(false);
		_dialog.show();
		_dialog.getWindow().setContentView(_layout);
	}
	
	/**
	 * Build normal widget.
	 */
	private void buildNormalDialog() {
		ConfigManager cf = configManager;
		/* 数值常量 */
		final float SIZE_ONE = cf.getFitPxSize(30);
		final float SIZE_TWO = cf.getFitPxSize(DEFAULT_TEXT_SIZE);
		// contentWidth and textWidth are both 90% of the display width in initDimensions, so this
		// left padding works out to 0 unless one of them changes.
		final float SIZE_THREE = (contentWidth - textWidth)/2;
		/* 未设置的字号用 -1 表示 */
		if (commentObj.editBarTextSize <= 0) {
			commentObj.editBarTextSize = -1;
		}
		if (commentObj.currentEditBarTextSize <= 0) {
			commentObj.currentEditBarTextSize = -1;
		}
		/* 根据不同设备调整删除按钮大小 */
		if (cf.isBelow7InchDevice()) {
			float density = (float) (cf.getScreenWidthPixals() * 0.9 / 600);
			deleteButtonHeight *= density;
			deleteButtonWidth *= density;
		}
		/* 线性布局 */
		LinearLayout cll = new LinearLayout(context);
		LinearLayout.LayoutParams parentLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cll.setLayoutParams(parentLp);
		cll.setGravity(Gravity.CENTER_HORIZONTAL);
		cll.setOrientation(LinearLayout.VERTICAL);
		cll.setBackgroundDrawable(configManager.getMultipleBackground());
		/* 框布局 */
		FrameLayout sl = new FrameLayout(context);
		LinearLayout.LayoutParams _LinearLayout = new LinearLayout.LayoutParams((int)(contentWidth * 0.9), backgroundTextHeight);
		sl.setLayoutParams(_LinearLayout);
		RelativeLayout leftRelativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		leftRelativeLayout.setLayoutParams(lparam);
		leftRelativeLayout.setGravity(Gravity.RIGHT);
		/* 不弹出输入法的占位输入框 */
		EditText etText = new EditText(context);
		etText.setFocusable(true);
		etText.setFocusableInTouchMode(true);
		LinearLayout.LayoutParams eparam = new LinearLayout.LayoutParams(1, 10);
		etText.setLayoutParams(eparam);
		etText.setInputType(InputType.TYPE_NULL);
		RelativeLayout rl = new RelativeLayout(context);
		rl.setLayoutParams(new ViewGroup.LayoutParams(backgroundTextWidth, backgroundTextHeight));
		rl.setBackgroundDrawable(configManager.getDoodleFrameWork());
		backgroundTextView = new TextView(context);
		backgroundTextView.setLayoutParams(new ViewGroup.LayoutParams(backgroundTextWidth, backgroundTextHeight));
		backgroundTextView.setBackgroundDrawable(configManager.getDoodleFrameWork());
		backgroundTextView.setTextSize(BACKGROUND_TEXT_SIZE);
		backgroundTextView.setGravity(Gravity.CENTER);
		backgroundTextView.setTextColor(Color.parseColor("#5b7b7e80"));
		// If construction fails, the trace is printed and signPad stays unset. The next line then
		// throws, show() catches that, and the dialog is never created.
		try {
			signPad = new DoodleView(context, configManager, contentWidth, backgroundTextHeight, false, 2, attribute.antialias, true);
		} catch (Throwable tb) {
			tb.printStackTrace();
		}
		signPad.setPenColor(attribute.penColor);
		if (commentObj.isShowBgText) {
			rl.addView(backgroundTextView);
		}
		leftRelativeLayout.addView(rl);
		sl.addView(leftRelativeLayout);
		// Added after the hint layer so the writing pad lies on top of the large hint character
		// inside the FrameLayout.
		sl.addView(signPad);
		/* 内容 */
		RelativeLayout cl = new RelativeLayout(context);
		RelativeLayout.LayoutParams rSl = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		cl.setLayoutParams(rSl);
		cl.setPadding((int) SIZE_THREE, 0, 0, 0);
		ImageButton deleteButton = new ImageButton(context);
		RelativeLayout.LayoutParams lpd = new RelativeLayout.LayoutParams(deleteButtonWidth, deleteButtonHeight);
		lpd.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpd.addRule(RelativeLayout.CENTER_VERTICAL);
		deleteButton.setLayoutParams(lpd);
		deleteButton.setBackgroundDrawable(configManager.getDelete());
		commentEditor = new CellEditText(context);
		// The number of characters per line is the editor width divided by the width of one
		// character. A width of zero or less falls back to the attribute's width, which the
		// constructor keeps greater than zero.
		commentEditor.setLineLength(editWidth / (commentObj.mass_word_width > 0 ? commentObj.mass_word_width : attribute.mass_word_width));
		// Keeps the editor focusable without the soft keyboard. Old platforms use TYPE_NULL, and
		// newer ones call setShowSoftInputOnFocus(false) through reflection. If that lookup or
		// call fails, the trace is printed and keyboard behavior is unchanged.
		if (Build.VERSION.SDK_INT < 14) {
			commentEditor.setInputType(InputType.TYPE_NULL);
		} else {
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(commentEditor, false);
			} catch (Exception cfe) {
				cfe.printStackTrace();
			}
		}
		commentEditor.setBackgroundDrawable(configManager.getTextBackground());
		LayoutParams vparam = new LayoutParams(editWidth, editHeight);
		commentEditor.setLayoutParams(vparam);
		commentEditor.setSingleLine(false);
		commentEditor.setTextSize(SIZE_ONE);
		commentEditor.setHorizontallyScrolling(false);
		commentEditor.setLongClickable(false);
		commentEditor.setTextIsSelectable(false);
		commentEditor.setFocusable(true);
		commentEditor.requestFocus();
		commentEditor.setListener(new EditTextChangeListener(this));
		commentEditor.setOnClickListener(new EditClickListener(this));
		cl.addView(commentEditor);
		cl.addView(deleteButton);
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		imm.hideSoftInputFromWindow(commentEditor.getWindowToken(), 2);
		commitmentTextView = new TextView(context);
		LayoutParams lvm = new LayoutParams(textWidth, textHeight);
		commitmentTextView.setLayoutParams(lvm);
		commitmentTextView.setText(attribute.commitment);
		commitmentTextView.setLineSpacing(cf.getFitPxSize(16), 1.0f);
		// A size left at the -1 sentinel uses the fitted default text size instead.
		if (commentObj.editBarTextSize != -1) {
			commitmentTextView.setTextSize(commentObj.editBarTextSize);
		} else {
			commitmentTextView.setTextSize(SIZE_TWO);
		}
		if (commentObj.editBarTextColor != -1) {
			commitmentTextView.setTextColor(commentObj.editBarTextColor);
		} else {
			commitmentTextView.setTextColor(Color.parseColor("#7b7e80"));
		}
		commitmentTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		// With the -1 sentinel the quotient is negative, and the sign is removed below. For
		// example, textHeight 384 and line height 48 give 384 / -48 = -8, which becomes 8 lines. A
		// size of 2 gives 4 lines.
		int lines = (int) (this.textHeight / (commitmentTextView.getLineHeight() * commentObj.currentEditBarTextSize));
		if (lines < 0) {
			lines = -lines;
		}
		commitmentTextView.setLines(lines);
		// The commitment must have at least one character: the spans on index 0 to 1 and the
		// subSequence below fail on empty text, and show() then only prints the error. charCount
		// records its full length.
		CharSequence content = commitmentTextView.getText();
		commentContent = content;
		this.charCount = content.length();
		SpannableString ms = new SpannableString(content);
		// Enlarges the first character, by 1.8 by default or by the configured scale, to mark it
		// as the one to write next.
		if (commentObj.currentEditBarTextSize == -1) {
			ms.setSpan(new RelativeSizeSpan((float) 1.8), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			ms.setSpan(new RelativeSizeSpan((float) commentObj.currentEditBarTextSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (commentObj.currentEditBarTextColor != -1) {
			ms.setSpan(new ForegroundColorSpan(commentObj.currentEditBarTextColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		commitmentTextView.setText(ms);
		// The large faint hint shows the same first character.
		backgroundTextView.setText(content.subSequence(0, 1));
		signPad.setOnIdleListener(new OcrCaptureCallback(this));
		ImageButton ok = new ImageButton(context);
		ImageButton cancel = new ImageButton(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		ok.setLayoutParams(lp);
		cancel.setLayoutParams(lp);
		ok.setBackgroundDrawable(configManager.getOK());
		cancel.setBackgroundDrawable(configManager.getCancel());
		LinearLayout llayout = new LinearLayout(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llayout.setLayoutParams(llp);
		llayout.setGravity(Gravity.CENTER);
		LinearLayout _ll1 = new LinearLayout(context);
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(cf.getFitPxSize(100), LayoutParams.FILL_PARENT);
		_ll1.setLayoutParams(lll);
		llayout.addView(ok);
		llayout.addView(_ll1);
		llayout.addView(cancel);
		// An empty TextView acts as the top spacer. After it come the commitment text, the editor
		// row, the hidden placeholder, the writing area and the button bar, from top to bottom.
		cll.addView(new TextView(context), contentWidth, topPadding);
		cll.addView(commitmentTextView, textWidth, textHeight);
		cll.addView(cl, contentWidth, editHeight);
		cll.addView(etText);
		cll.addView(sl, contentWidth, backgroundTextHeight);
		cll.addView(llayout, contentWidth, bottomBarHeight);
		// One listener instance serves OK, cancel and delete.
		NormalTouchListener nl = new NormalTouchListener(this, ok, cancel, deleteButton);
		ok.setOnTouchListener(nl);
		cancel.setOnTouchListener(nl);
		deleteButton.setOnTouchListener(nl);
		if (themeResIdValue != 0) {
			dialog = new Dialog(context, themeResIdValue);
		} else {
			dialog = new Dialog(context);
		}
		Dialog _dialog = dialog;
		_dialog.setOnDismissListener(new NormalDismissListener(this));
		// Runs before show so that spans passed to the constructor are already in the editor, with
		// the highlight on the next character. It needs commentEditor, commentContent and the two
		// text views, all created above.
		refreshSpans();
		_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_dialog.setCanceledOnTouchOutside(false);
		_dialog.setCancelable(false);
		_dialog.show();
		Window window = _dialog.getWindow(); 
		// After the content is set, the decor padding is removed and the window is stretched to
		// fill the screen in both directions.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);
		_dialog.getWindow().setContentView(cll);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = LayoutParams.FILL_PARENT;
		wlp.height = LayoutParams.FILL_PARENT;
		window.setAttributes(wlp);
		_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
	
	/**
	 * Refresh spans.
	 */
	private void refreshSpans() {
		// A null spans array leaves the editor empty and keeps the first-character highlight set
		// by the builder.
		if (spans != null) {
			for (int i = 0; i < spans.length; i++) {
				cn.org.bjca.anysign.android.api.core.UI.FaceSpan fs = spans[i];
				// Each written character rides on the four-character placeholder "face", so each
				// one takes DEFAULT_SPAN_COUNT characters of editor text. updateCountText divides
				// by that same count.
				SpannableString ms = new SpannableString("face");
				ms.setSpan(fs, 0, DEFAULT_SPAN_COUNT, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				commentEditor.append2(ms);
			}
			SpannableString ms = new SpannableString(commentContent);
			// The next character to write is at the index equal to the number of spans already
			// present. With 3 spans and a 10-character commitment, index 3 is highlighted. Three
			// or more spans on a 3-character commitment instead shows the completion message and
			// clears the hint.
			int spoint = spans.length;
			if (spoint >= 0 && spoint < commentContent.length()) {
				if (commentObj.currentEditBarTextSize == -1) {
					ms.setSpan(new RelativeSizeSpan(DEFAULT_SPAN_SCALE), spoint, spoint + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					ms.setSpan(new RelativeSizeSpan((float) commentObj.currentEditBarTextSize), spoint, spoint + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (commentObj.currentEditBarTextColor != -1) {
					ms.setSpan(new ForegroundColorSpan(commentObj.currentEditBarTextColor), spoint, spoint + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
				}
				commitmentTextView.setText(ms);
			} else {
				commitmentTextView.setText("您已输入完毕！");
				backgroundTextView.setText("");
			}
		}
	}
	
	/**
	 * Update the text.
	 */
	final void updateCountText() {
		SpannableString ms = new SpannableString(commentContent);
		// Both positions are in editor characters, so dividing by 4 gives character indexes. After
		// 3 written characters with the cursor at the end, pos 12 and length 12 give spoint 3 and
		// len 3. Integer division floors a cursor that sits inside a placeholder.
		int spoint = commentEditor.getCursorPos() / DEFAULT_SPAN_COUNT;
		int len = commentEditor.getContent().length() / DEFAULT_SPAN_COUNT;
		// Completion depends only on how many characters have been written, not on where the
		// cursor is.
		if (len == commentContent.length()) {
			commitmentTextView.setText("您已输入完毕！");
			backgroundTextView.setText("");
		} else {
			// A cursor index outside the commitment, without completion, leaves both views
			// unchanged. Otherwise the hint and the highlight follow the cursor, so moving it back
			// to pos 4 marks index 1.
			if (spoint >= 0 && spoint < commentContent.length()) {
				if (commentObj.currentEditBarTextSize == -1) {
					ms.setSpan(new RelativeSizeSpan(DEFAULT_SPAN_SCALE), spoint, spoint + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					ms.setSpan(new RelativeSizeSpan((float) commentObj.currentEditBarTextSize), spoint, spoint + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (commentObj.currentEditBarTextColor != -1) {
					ms.setSpan(new ForegroundColorSpan(commentObj.currentEditBarTextColor), spoint, spoint + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				backgroundTextView.setText(commentContent.subSequence(spoint, spoint + 1));
				commitmentTextView.setText(ms);
			}
		}
	}
	
	/**
	 * Get the handwritten bitmap, scaled down to the single word size.
	 */
	final Bitmap getFittedSignBitmap() {
		cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl.SignSize ss = massWordLayout;
		Bitmap bitmap = null;
		try {
			// Any failure while trimming returns null before the pad is cleared, so the strokes
			// stay for another try.
			bitmap = signPad.getTrimmedBitmap();
		} catch (Throwable tb) {
			return null;
		}
		// The pad is cleared once a trim succeeds, even if it produced no bitmap, so the next
		// character starts on an empty pad.
		signPad.clearSignature();
		if (bitmap == null) {
			return null;
		}
		float width = bitmap.getWidth(), height = bitmap.getHeight();
		// Compares the stroke's aspect ratio with ss.width over ss.lineCount. Wider strokes are
		// scaled to width ss.width; the others are scaled to height ss.lineCount. Assuming 50 and
		// 75, a 200 x 100 stroke (ratio 2 > 0.67) becomes 50 x 25, and a 100 x 300 stroke becomes
		// 25 x 75.
		if ((float) ss.width / ss.lineCount < width / height) {
			// A stroke already narrower than the target is returned unscaled, and it is not
			// recycled.
			if (width < ss.width) {
				return bitmap;
			}
			float scalePoint = (float) ss.width / width;
			Rect srcR = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Rect desR = new Rect(0, 0, ss.width, (int) (height * scalePoint));
			Bitmap bm = Bitmap.createBitmap(desR.width(), desR.height(), Bitmap.Config.ARGB_8888);
			Canvas can = new Canvas(bm);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			can.drawBitmap(bitmap, srcR, desR ,paint);
			// The trimmed source is recycled once it has been drawn, so the caller owns only the
			// scaled copy.
			bitmap.recycle();
			bitmap = bm;
		} else {
			// A stroke already shorter than ss.lineCount is returned as is.
			if (height < ss.lineCount) {
				return bitmap;
			}
			float scalePoint = (float) ss.lineCount / height;
			Rect srcR = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Rect desR = new Rect(0, 0, (int) (width * scalePoint), ss.lineCount);
			Bitmap bm = Bitmap.createBitmap(desR.width(), desR.height(), Bitmap.Config.ARGB_8888);
			Canvas can = new Canvas(bm);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			can.drawBitmap(bitmap, srcR, desR ,paint);
			bitmap.recycle();
			bitmap = bm;
		}
		return bitmap;
	}

	/**
	 * Dismiss the widget.
	 */
	final void dismissDialog() {
		// Only the Scrollable and WhiteBoard builders set boardView. dialog must already exist,
		// which requires show() to have built it without error. Dismissing runs the dismiss
		// listener set by the builder, and release then frees the pad.
		if (boardView != null) {
			boardView.reset();
		}
		dialog.dismiss();
		release();
	}

	/**
	 * Translate a char sequence into full width.
	 * @param input
	 * @return
	 */
	public String toFullWidth(CharSequence input) {
		// Printable ASCII from '!' (33) up to '~' (126) moves by 65248 into the Unicode fullwidth
		// forms, so 'A' (65) becomes 65313, 'Ａ'. A space becomes the ideographic space U+3000. DEL
		// ('\177') and every other character stay unchanged. A null input throws.
		char[] c = input.toString().toCharArray(); 
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] < '\177' && c[i] > ' ') {
				c[i]=(char) (c[i] + 65248);
			}
		}
		return new String(c);
	}	
	
	/**
	 * Send a message to redraw handler.
	 */
	protected void sendRedrawMessage() {
		Message message = new Message();
		// The handler dispatches on this value 7.
		message.what = 7;
		redrawHandler.sendMessage(message);
	}

	/**
	 * Set the theme resource id.
	 * @param resId
	 */
	public void setThemeResId(int resId) {
		// Read only when a builder creates the Dialog, so it must be set before show(). 0 selects
		// the default theme.
		this.themeResIdValue = resId;
	}
	
	/**
	 * Set onConfirmListener.
	 * @param m
	 */
	public void setOnConfirmListener(OnConfirmListener m) {
		this.confirmListener = m;
	}

	/**
	 * Show the dialog.
	 */
	public void show() {
		// Each input type has its own builder. Any Throwable while building is printed and
		// swallowed, so the caller gets no error, and dialog may then still be unset.
		CommentInputType _cit = inputType;
		try {
			if (_cit == CommentInputType.Normal) {
				buildNormalDialog();
			} else if (_cit == CommentInputType.WhiteBoard) {
				buildWhiteBoardDialog();
			} else if (_cit == CommentInputType.Scrollable) {
				buildScrollableDialog();
			}
			
		} catch (Throwable tb) {
			tb.printStackTrace();
		}
	}
	
	/**
	 * Get the board bitmap, only if the input type is scrollable.
	 */
	public Bitmap getWhiteBoardBitmap() {
		Bitmap bitmap = null;
		CommentInputType _cit = inputType;
		// Only Scrollable returns the board bitmap; WhiteBoard and Normal return null here.
		if (_cit == CommentInputType.Scrollable) {
			bitmap = boardView.getSignBitmap();
		}
		return bitmap;
	}	
	
	/**
	 * Get comments.
	 */
	public Bitmap getCommentBitmap() {
		Bitmap result = null;
		CommentInputType _cit = inputType;
		if (_cit == CommentInputType.Normal) {
			Editable editable = commentEditor.getEditableText();
			// The spans come back from the editor in no guaranteed order, so this swap sort puts
			// them in ascending index order before stitching.
			cn.org.bjca.anysign.android.api.core.UI.FaceSpan[] spa = editable.getSpans(0, editable.length(), cn.org.bjca.anysign.android.api.core.UI.FaceSpan.class);
			for (int i = 0; i < spa.length; i++) {
				for (int j = i; j < spa.length; j++) {
					if (spa[j].index < spa[i].index) {
						cn.org.bjca.anysign.android.api.core.UI.FaceSpan temp = spa[i];
						spa[i] = spa[j];
						spa[j] = temp;
					}
				}
			}
			int offY = 0;
			int offX = 0;
			Paint mPaint = new Paint(Paint.DITHER_FLAG);
			// Words per row; the constructor keeps it at least 1, so the modulo below never
			// divides by zero.
			short lineArg = (short) attribute.mass_words_in_single_line;
			int lineHeight = 0;
			// The first image becomes the start of the result, and its height sets the height of
			// every row. No spans at all gives null, and a single span returns that span's own
			// bitmap.
			for (int i = 0; i < spa.length; i++) {
				if (result == null) {
					result = ((BitmapDrawable) spa[i].getDrawable()).getBitmap();
					if (result == null) {
						return null;
					}
					lineHeight = result.getHeight();
				} else {
					Bitmap bm = ((BitmapDrawable) spa[i].getDrawable()).getBitmap();
					// Each new row index grows the canvas downward but keeps the current width.
					// With 3 per row and widths 40, 50, 30, 45, 60, the first row grows to 40, 90,
					// then 120 px wide. Span 3 starts a 120 px wide second row, drawn at x 0, and
					// span 4 is drawn at x 45.
					if (i % lineArg == 0) {
						// 换行：在底部追加一行
						Bitmap resultBit = 
								Bitmap.createBitmap(result.getWidth(), (result.getHeight() + lineHeight), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas();
						canvas.setBitmap(resultBit);
						canvas.drawBitmap(result, 0, 0, mPaint);
						canvas.drawBitmap(bm, 0, result.getHeight(), mPaint);
						offY += lineHeight;
						result = resultBit.copy(Bitmap.Config.ARGB_8888, true);
						offX = bm.getWidth();
					} else if (offY != 0) {
						Bitmap resultBit = result.copy(Bitmap.Config.ARGB_8888, true);
						Canvas canvas = new Canvas();
						canvas.setBitmap(resultBit);
						canvas.drawBitmap(bm, offX, offY, mPaint);
						offX += bm.getWidth();
						result = resultBit.copy(Bitmap.Config.ARGB_8888, false);
					} else {
						Bitmap resultBit = 
								Bitmap.createBitmap((result.getWidth() + bm.getWidth()), result.getHeight(), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas();
						canvas.setBitmap(resultBit);
						canvas.drawBitmap(result, 0, 0, mPaint);
						int x = result.getWidth();
						canvas.drawBitmap(bm, x, offY, mPaint);
						offX = x + bm.getWidth();
						result = resultBit.copy(Bitmap.Config.ARGB_8888, false);
					}
				}
			}
			// Stores the sorted array, so getFaceSpans returns index order after this call.
			spans = spa;
		} else if (_cit == CommentInputType.Scrollable || _cit == CommentInputType.WhiteBoard) {
			result = boardView.getSignBitmap();
		}
		return result;
	}
	
	/**
	 * Get face spans.
	 */
	public cn.org.bjca.anysign.android.api.core.UI.FaceSpan[] getFaceSpans() {
		// Returns the held array itself, either the one given to the constructor or the sorted one
		// from getCommentBitmap.
		return spans;
	}
	
	/**
	 * Release resource.
	 */
	public void release() {
		// signPad is nulled after destroy, so repeated calls do nothing. Methods that use the pad
		// must not run after this.
		if (signPad != null) {
			signPad.destroy();
			signPad = null;
		}
	}
}
