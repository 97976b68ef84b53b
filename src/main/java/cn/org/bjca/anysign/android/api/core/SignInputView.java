/*
 * Builds and runs a handwriting-capture screen in one of three modes chosen at construction:
 * Normal, WhiteBoard or Scrollable, with any other or null type falling back to Scrollable. The
 * constructor copies pen and cell settings from a CommentObj or SealCommentObj into a
 * SignDialogAttribute and sizes the layout from fractions of the screen. show() then builds the
 * matching view tree into the static normalContainer or multiContainer, and the host reads that
 * tree back through getContentView. Normal mode pairs a DoodleView canvas with a CellEditText, and
 * getSignatureBitmap stitches the editor's FaceSpan images row by row into one bitmap; the other
 * two modes take their bitmap from whiteBoardView. The containers and host activity are static and
 * shared by every instance, so calls must run in the order constructor, show, getContentView, with
 * setHostActivity called before finishAndClose.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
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
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.CellEditText;
import cn.org.bjca.anysign.android.api.core.UI.DoodleView;
import cn.org.bjca.anysign.android.api.core.UI.FaceSpan;
import cn.org.bjca.anysign.android.api.core.UI.SignFrameLayout;
import cn.org.bjca.anysign.android.api.core.UI.TwoScreenSignView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl.SignSize;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import java.lang.reflect.Method;

/**
 * 笔迹采集类
 */
public class SignInputView {

	private static final int TYPE_NORMAL_ID = 1;
	private static final int TYPE_WHITEBOARD_ID = 2;
	private static final int TYPE_SCROLL_ID = 3;

	/**
	 * Divisor in refreshEditHint that maps editor positions to commitment characters: four editor
	 * characters count as one commitment character.
	 */
	private static final int SCROLL_STEP_A = 4;
	private static final int SCROLL_STEP_B = 5;
	private static final int SCROLL_STEP_C = 6;

	private static final int BORDER_SIZE = 20;
	private static final int MASS_WORD_DEFAULT_HEIGHT = 75;
	private static final int LINES_DEFAULT = 4;
	/**
	 * Enlargement applied to the highlighted commitment character when the CommentObj gives no
	 * custom scale (currentEditBarTextSize of -1).
	 */
	private static final float DEFAULT_SPAN_SCALE = 1.8f;

	/**
	 * Static, so each show() call replaces the views that getContentView hands out for every
	 * instance.
	 */
	private static LinearLayout normalContainer;
	private static LinearLayout multiContainer;
	/**
	 * Must be set through setHostActivity before finishAndClose runs, which finishes this activity
	 * and then clears the reference.
	 */
	private static Activity hostActivity;

	public static LinearLayout rootContainer;

	private static final int defaultPadding = 15;
	private static final int defaultMarginSmall = 55;
	private static final int defaultButtonWidth = 50;
	private static final int defaultButtonHeight = 50;
	private static final int defaultCanvasHeight = 164;
	private static final int defaultCanvasWidth = 41;

	SignDialogAttribute attribute;

	private int fullWidth;
	private int topSpacerHeight;
	private int dialogWidth;
	private int dialogHeight;
	private int editWidth;
	private int editHeight;
	private int bgTextWidth;
	private int canvasHeight;
	private int toolbarHeight;
	private int bottomBarHeight;
	private int buttonWidthPx;
	private int buttonHeightPx;

	int commitmentLength;

	/**
	 * Stays Scrollable unless the constructor receives one of the three supported types.
	 */
	private CommentInputType inputType = CommentInputType.Scrollable;
	/**
	 * Starts as a design size of 200 and is converted to pixels once in initScreenMetrics; the
	 * whiteboard and scrollable layouts use it as the toolbar spacer width.
	 */
	private int penWidth = 200;
	boolean dirty;
	TwoScreenSignView scrollableView;
	SignFrameLayout whiteBoardView;
	DoodleView signCanvas;
	CellEditText editText;
	TextView commitmentView;
	TextView backgroundTextView;
	CharSequence commitmentText;
	ConfigManager config;
	Context context;
	OnConfirmListener confirmListener;
	public boolean isConfirmed;

	String hintText;
	private Dialog dialog;
	boolean finished;
	/**
	 * Starts as the array passed to the constructor and is replaced by the sorted array on each
	 * Normal-mode getSignatureBitmap call.
	 */
	private FaceSpan[] spans;
	private int dialogStyle;

	Handler messageHandler;
	Handler uiHandler;

	CommentObj commentObj;
	/**
	 * Pixel size of the OK, cancel and eraser image buttons in every layout, computed once in the
	 * constructor.
	 */
	private int buttonWidthCache;
	private int buttonHeightCache;

	/**
	 * Cell width, cell height and cells per row, used to scale each captured glyph and to wrap
	 * stitched rows.
	 */
	private SignSize massWordParams;

	/**
	 * Only gathers settings and measurements here; no views exist until show() is called.
	 */
	public SignInputView(CommentInputType type, Context context, Object obj,
			FaceSpan[] spans) {
		dirty = false;
		isConfirmed = false;
		commitmentLength = 40;
		finished = false;
		dialogStyle = 0;
		messageHandler = new OcrMessageHandler(this);
		uiHandler = new UiHandler(this);

		if (type != null
				&& (type == CommentInputType.Scrollable
						|| type == CommentInputType.WhiteBoard || type == CommentInputType.Normal)) {
			this.inputType = type;
		}
		this.context = context;
		this.spans = spans;
		config = ConfigManager.getInstance(this.context);
		// loadAttributes must run before the cell-size check below, because that check reads the
		// values it copies; the check therefore covers both object kinds.
		loadAttributes(obj);
		config.checkNeedReConfig();
		// Width comes from the constant named for canvas height (164) and height from the one
		// named for canvas width (41), both scaled by ConfigManager.
		buttonWidthCache = config.getFlexablePxSize(defaultCanvasHeight);
		buttonHeightCache = config.getFlexablePxSize(defaultCanvasWidth);

		// If any of the three cell values is zero or negative, all three are replaced together
		// (50, 75, 10), so a single bad value also discards the other two.
		if (attribute.mass_word_width <= 0 || attribute.mass_word_height <= 0
				|| attribute.mass_words_in_single_line <= 0) {
			AnySignLogger
					.w_full("mass_word_width, mass_word_height, mass_words_in_single_line must be > 0, ignoring your value");
			attribute.mass_word_width = defaultButtonWidth;
			attribute.mass_word_height = MASS_WORD_DEFAULT_HEIGHT;
			attribute.mass_words_in_single_line = 10;
		}

		massWordParams = new SignSize(attribute.mass_word_width,
				attribute.mass_word_height,
				attribute.mass_words_in_single_line);
		// Needs config, which is why it runs after ConfigManager has been fetched and rechecked.
		initScreenMetrics();
	}

	/**
	 * Returns normalContainer only for Normal; every other type, including null, gets
	 * multiContainer. Either may be null until show() has built it.
	 */
	public static View getContentView(CommentInputType type) {
		return CommentInputType.Normal == type ? normalContainer
				: multiContainer;
	}

	public static void setHostActivity(Activity activity) {
		hostActivity = activity;
	}

	/**
	 * Scales each span's bitmap to the canvas size and passes both to the canvas; a null span
	 * passes a null bitmap in its place. Each span's drawable must be a BitmapDrawable or the cast
	 * fails.
	 */
	final void applyBitmaps(FaceSpan faceSpan1, FaceSpan faceSpan2) {
		Bitmap bitmap0 = null;
		Bitmap bitmap1 = null;
		if (faceSpan1 != null) {
			bitmap0 = ((BitmapDrawable) faceSpan1.getDrawable()).getBitmap();
			bitmap0 = Bitmap.createScaledBitmap(bitmap0,
					signCanvas.viewWidth, signCanvas.viewHeight, true);
		}
		if (faceSpan2 != null) {
			bitmap1 = ((BitmapDrawable) faceSpan2.getDrawable()).getBitmap();
			bitmap1 = Bitmap.createScaledBitmap(bitmap1,
					signCanvas.viewWidth, signCanvas.viewHeight, true);
		}
		signCanvas.drawBitmaps(bitmap0, bitmap1);
	}

	/**
	 * Only a CommentObj sets commentObj, so Normal mode, which reads commentObj throughout,
	 * requires that the constructor received a CommentObj. A SealCommentObj supplies lines and
	 * mass_dlg_type but no cell sizes; any other object leaves the defaults of a new
	 * SignDialogAttribute.
	 */
	private void loadAttributes(Object obj) {
		attribute = new SignDialogAttribute();
		if (obj instanceof CommentObj) {
			commentObj = (CommentObj) obj;
			attribute.antialias = ((CommentObj) obj).antialias;
			attribute.penColor = ((CommentObj) obj).penColor;
			attribute.Cid = ((CommentObj) obj).Cid;
			attribute.commitment = ((CommentObj) obj).commitment;
			attribute.mass_word_width = ((CommentObj) obj).mass_word_width;
			attribute.mass_word_height = ((CommentObj) obj).mass_word_height;
			attribute.mass_words_in_single_line = ((CommentObj) obj).mass_words_in_single_line;
			// Recognition stays enabled only if both the comment object and the OCR singleton
			// allow it.
			attribute.isdistinguish = ((CommentObj) obj).isdistinguish
					&& BJCAAnySignOCRObj.getSingleton().PAD_DIS;
		} else if (obj instanceof SealCommentObj) {
			attribute.penColor = ((SealCommentObj) obj).penColor;
			attribute.Cid = ((SealCommentObj) obj).commentIndex;
			attribute.lines = ((SealCommentObj) obj).lines;
			attribute.mass_dlg_type = ((SealCommentObj) obj).mass_dlg_type;
		}
	}

	/**
	 * Sizes are fractions of the display. For a 1080x1920 screen: dialogWidth and fullWidth 972,
	 * editWidth 864, bgTextWidth 486, editHeight and canvasHeight 576, dialogHeight and
	 * bottomBarHeight 384.
	 */
	private void initScreenMetrics() {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = manager.getDefaultDisplay().getWidth();
		int screenHeight = manager.getDefaultDisplay().getHeight();
		topSpacerHeight = config.getFitPxSize(defaultPadding);
		dialogWidth = (int) ((double) screenWidth * 0.9D);
		dialogHeight = (int) ((double) screenHeight * 0.2D);
		fullWidth = (int) ((double) screenWidth * 0.9D);
		editHeight = (int) ((double) screenHeight * 0.3D);
		bgTextWidth = (int) ((double) screenWidth * 0.45D);
		canvasHeight = (int) ((double) screenHeight * 0.3D);
		editWidth = (int) ((double) screenWidth * 0.8D);
		toolbarHeight = this.config.getFitPxSize(defaultMarginSmall);
		bottomBarHeight = (int) ((double) screenHeight * 0.2D);
		buttonWidthPx = this.config.getFitPxSize(defaultButtonWidth);
		buttonHeightPx = this.config.getFitPxSize(defaultButtonHeight);
		// Rescales the current value, so a second call would convert an already converted size
		// again.
		penWidth = this.config.getFitPxSize(penWidth);
	}

	/**
	 * Shows a non-cancelable, untitled Dialog holding a TwoScreenSignView above an OK/cancel
	 * toolbar. show() is called before setContentView, and a Dialog cannot be closed by touching
	 * outside it or by the back key.
	 */
	private void buildDialogLayout() throws Throwable {
		Context context = this.context;
		final ConfigManager configMgr = config;
		Drawable mainBg = configMgr.getTwoScreenMainBg();
		Rect padding = new Rect();
		final LinearLayout canvasSection = new LinearLayout(this.context);
		final android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		canvasSection.setLayoutParams(layoutParams);
		canvasSection.setGravity(Gravity.CENTER_HORIZONTAL);
		canvasSection.setOrientation(LinearLayout.VERTICAL);
		canvasSection.setBackgroundDrawable(mainBg);
		// padding stays all zeros unless the background is a nine-patch, and the canvas size below
		// then uses the full screen width.
		if (mainBg instanceof NinePatchDrawable) {
			((NinePatchDrawable) mainBg).getPadding(padding);
		}
		final ImageButton okBtn = new ImageButton(context);
		final ImageButton cancelBtn = new ImageButton(context);
		// Width is screen width minus horizontal nine-patch padding; height is usable app height
		// minus the toolbar and the vertical padding converted from dip.
		ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
				configMgr.getScreenWidthPixals() - padding.left
						- padding.right, configMgr.getAppUsableAreaHeight()
						- toolbarHeight
						- configMgr.dipToPixel(padding.bottom)
						- configMgr.dipToPixel(padding.top));
		scrollableView = new TwoScreenSignView(context,
				containerParams, configMgr, attribute.commitment,
				massWordParams);
		LayoutParams btnLayoutParams = new LayoutParams(
				buttonWidthCache, buttonHeightCache);
		okBtn.setLayoutParams(btnLayoutParams);
		cancelBtn.setLayoutParams(btnLayoutParams);
		okBtn.setBackgroundDrawable(configMgr.getOK());
		cancelBtn.setBackgroundDrawable(configMgr.getCancel());
		LinearLayout toolbarLayout = new LinearLayout(context);
		LayoutParams toolbarLayoutParams = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		toolbarLayout.setLayoutParams(toolbarLayoutParams);
		toolbarLayout.setGravity(Gravity.CENTER);
		LinearLayout spacer1 = new LinearLayout(context);
		LinearLayout spacer2 = new LinearLayout(context);
		LinearLayout spacer3 = new LinearLayout(context);
		LayoutParams spacerParams = new LayoutParams(
				config.getFitPxSize(200),
				LinearLayout.LayoutParams.FILL_PARENT);
		spacer1.setLayoutParams(spacerParams);
		spacer2.setLayoutParams(spacerParams);
		spacer3.setLayoutParams(spacerParams);
		toolbarLayout.addView(okBtn);
		toolbarLayout.addView(spacer1);
		toolbarLayout.addView(cancelBtn);
		canvasSection.addView(scrollableView);
		canvasSection.addView(toolbarLayout, LayoutParams.FILL_PARENT,
				toolbarHeight);
		TwoScreenTouchListener touchHandler = new TwoScreenTouchListener(this, okBtn,
				configMgr, cancelBtn);
		okBtn.setOnTouchListener(touchHandler);
		cancelBtn.setOnTouchListener(touchHandler);
		// A style of zero means none was set through setDialogStyle, so the default dialog theme
		// is used.
		if (dialogStyle != 0) {
			dialog = new Dialog(context, dialogStyle);
		} else {
			dialog = new Dialog(context);
		}
		dialog.setOnDismissListener(new DialogDismissListener(this));
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(canvasSection);
		dialog.getWindow().clearFlags(131080);
	}

	/**
	 * Lays out a SignPanelView over a toolbar of OK, eraser and cancel buttons separated by two
	 * spacers of equal width, and stores the result in the static multiContainer.
	 */
	private void buildWhiteBoardLayout() {
		Context context = this.context;
		ConfigManager configMgr = config;
		Drawable multiBg = configMgr
				.getMultiBackgroundScroll();
		Rect padding = new Rect();
		int marginSize = penWidth;
		multiContainer = new LinearLayout(this.context);
		LayoutParams layoutParams = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		multiContainer.setLayoutParams(layoutParams);
		multiContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		multiContainer.setOrientation(LinearLayout.VERTICAL);
		multiContainer.setBackgroundDrawable(multiBg);
		if (multiBg instanceof NinePatchDrawable) {
			((NinePatchDrawable) multiBg).getPadding(padding);
		}
		ImageButton btnLeft = new ImageButton(context);
		ImageButton btnClear = new ImageButton(this.context);
		ImageButton btnRight = new ImageButton(context);
		ViewGroup.LayoutParams scrollParams = new ViewGroup.LayoutParams(
				configMgr.getScreenWidthPixals() - padding.left - padding.right,
				configMgr.getAppUsableAreaHeight() - toolbarHeight - configMgr.dipToPixel(padding.bottom) - configMgr.dipToPixel(padding.top));
		whiteBoardView = new SignPanelView(this,
				CommentInputType.WhiteBoard, context, scrollParams, configMgr,
				attribute, massWordParams);
		LayoutParams btnLayoutParams = new LayoutParams(buttonWidthCache, buttonHeightCache);
		btnLeft.setLayoutParams(btnLayoutParams);
		btnClear.setLayoutParams(btnLayoutParams);
		btnRight.setLayoutParams(btnLayoutParams);
		btnLeft.setBackgroundDrawable(configMgr.getOK());
		btnClear.setBackgroundDrawable(config.getEraser());
		btnRight.setBackgroundDrawable(configMgr.getCancel());
		LinearLayout toolbarWrapper = new LinearLayout(context);
		LayoutParams toolbarLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		toolbarWrapper.setLayoutParams(toolbarLayoutParams);
		toolbarWrapper.setGravity(Gravity.CENTER);
		LinearLayout spacerLeft = new LinearLayout(context);
		LinearLayout spacerRight = new LinearLayout(context);
		int buttonsWidth = buttonWidthCache * 3;
		// shrink both spacers so the three buttons still fit
		if ((marginSize << 1) + buttonsWidth > scrollParams.width) {
			// The shift binds after the subtraction. Example: width 1000 and buttons 164 each give
			// 492 for the buttons; 2*300+492 = 1092 is over 1000, so each spacer becomes
			// (1000-492)>>1 = 254.
			marginSize = Math.max(scrollParams.width - buttonsWidth >> 1, 0);
		}
		LayoutParams spacerParams = new LayoutParams(marginSize, LinearLayout.LayoutParams.FILL_PARENT);
		spacerLeft.setLayoutParams(spacerParams);
		spacerRight.setLayoutParams(spacerParams);
		toolbarWrapper.addView(btnLeft);
		toolbarWrapper.addView(spacerLeft);
		toolbarWrapper.addView(btnClear);
		toolbarWrapper.addView(spacerRight);
		toolbarWrapper.addView(btnRight);
		multiContainer.addView(whiteBoardView);
		multiContainer.addView(toolbarWrapper, LayoutParams.FILL_PARENT, toolbarHeight);
		WhiteBoardTouchListener touchHandler = new WhiteBoardTouchListener(this, btnLeft,
				configMgr, btnClear, btnRight);
		btnLeft.setOnTouchListener(touchHandler);
		btnRight.setOnTouchListener(touchHandler);
		btnClear.setOnTouchListener(touchHandler);
	}

	/**
	 * Same shape as the whiteboard layout, but with a SignCanvasView and only OK and cancel
	 * separated by a single spacer.
	 */
	private void buildScrollableLayout() {
		Context context = this.context;
		ConfigManager configMgr = config;
		Drawable multiBg = configMgr.getMultiBackgroundScroll();
		int marginSize = penWidth;
		Rect padding = new Rect();
		multiContainer = new LinearLayout(this.context);
		LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		multiContainer.setLayoutParams(layoutParams);
		multiContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		multiContainer.setOrientation(LinearLayout.VERTICAL);
		multiContainer.setBackgroundDrawable(multiBg);
		if (multiBg instanceof NinePatchDrawable) {
			((NinePatchDrawable) multiBg).getPadding(padding);
		}
		ImageButton btnOk = new ImageButton(context);
		ImageButton btnCancel = new ImageButton(context);
		ViewGroup.LayoutParams scrollParams = new ViewGroup.LayoutParams(
				configMgr.getScreenWidthPixals() - padding.left - padding.right,
				configMgr.getAppUsableAreaHeight() - toolbarHeight - configMgr.dipToPixel(padding.bottom) - configMgr.dipToPixel(padding.top));
		whiteBoardView = new SignCanvasView(this,
				CommentInputType.Scrollable, context, scrollParams,
				configMgr, attribute, massWordParams);
		LayoutParams btnLayoutParams = new LayoutParams(buttonWidthCache, buttonHeightCache);
		btnOk.setLayoutParams(btnLayoutParams);
		btnCancel.setLayoutParams(btnLayoutParams);
		btnOk.setBackgroundDrawable(configMgr.getOK());
		btnCancel.setBackgroundDrawable(configMgr.getCancel());
		LinearLayout actionWrapper = new LinearLayout(context);
		LayoutParams wrapperLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		actionWrapper.setLayoutParams(wrapperLayoutParams);
		actionWrapper.setGravity(Gravity.CENTER);
		LinearLayout centerSpacer = new LinearLayout(context);
		int buttonsWidth = buttonWidthCache << 1;
		// With two 164-pixel buttons and a 300-pixel spacer, 628 fits in 1000 and the spacer is
		// kept; otherwise the spacer takes whatever width the buttons leave, never below zero.
		if (buttonsWidth + marginSize <= scrollParams.width) {
		} else {
			marginSize = Math.max(scrollParams.width - buttonsWidth, 0);
		}
		LayoutParams centerSpacerLayoutParams = new LayoutParams(marginSize, LinearLayout.LayoutParams.FILL_PARENT);
		centerSpacer.setLayoutParams(centerSpacerLayoutParams);
		actionWrapper.addView(btnOk);
		actionWrapper.addView(centerSpacer);
		actionWrapper.addView(btnCancel);
		multiContainer.addView(whiteBoardView);
		multiContainer.addView(actionWrapper, LayoutParams.FILL_PARENT, toolbarHeight);
		ScrollableTouchListener touchHandler = new ScrollableTouchListener(this, btnOk, configMgr,
				btnCancel);
		btnOk.setOnTouchListener(touchHandler);
		btnCancel.setOnTouchListener(touchHandler);
	}

	/**
	 * Stacks a top spacer, the commitment text, the cell editor with its delete button, a hidden
	 * focus field, the writing canvas over a faded guide character, and the OK/cancel row. It
	 * reads commentObj and needs a commitment of at least one character, because the first
	 * character is taken for the guide.
	 */
	private void buildNormalLayout() {
		float textSize = config.getFitPxSize(30);
		float textSize2 = config.getFitPxSize(20);
		// fullWidth and dialogWidth are both 90% of the screen, so this is 0 with the current
		// metrics.
		float paddingLeft = ((float) (fullWidth - dialogWidth)) / 2.0F;
		// Zero or negative sizes are folded into -1, which later code reads as "use the default".
		if (commentObj.editBarTextSize <= 0) {
			commentObj.editBarTextSize = -1;
		}
		if (commentObj.currentEditBarTextSize <= 0.0F) {
			commentObj.currentEditBarTextSize = -1.0F;
		}
		// On small devices the buttons scale by screen width*0.9/600; a 720-pixel screen gives
		// 1.08, so a 50-pixel button becomes 54.
		if (config.isBelow7InchDevice()) {
			float ratio = (float) (config.getScreenWidthPixals() * 0.9D / 600.0D);
			buttonHeightPx = (int) (buttonHeightPx * ratio);
			buttonWidthPx = (int) (ratio * buttonWidthPx);
		}
		normalContainer = new LinearLayout(context);
		LayoutParams layoutParamsNormal = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		normalContainer.setLayoutParams(layoutParamsNormal);
		normalContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		normalContainer.setOrientation(LinearLayout.VERTICAL);
		normalContainer.setBackgroundDrawable(config.getMultipleBackground());
		FrameLayout frameCanvasContainer = new FrameLayout(context);
		FrameLayout.LayoutParams lpCanvasContainer = new FrameLayout.LayoutParams(fullWidth, canvasHeight);
		lpCanvasContainer.topMargin = 15;
		frameCanvasContainer.setLayoutParams(lpCanvasContainer);
		RelativeLayout layoutToolbarWrapper = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParamsToolbar = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layoutToolbarWrapper.setLayoutParams(layoutParamsToolbar);
		layoutToolbarWrapper.setGravity(Gravity.RIGHT);
		// A 1x10 focusable field with input type 0, which shows no keyboard; it asks for focus
		// during setup.
		EditText invisibleEditText = new EditText(context);
		invisibleEditText.setFocusable(true);
		invisibleEditText.setFocusableInTouchMode(true);
		LayoutParams layoutParamsInvisible = new LayoutParams(1, 10);
		invisibleEditText.setLayoutParams(layoutParamsInvisible);
		invisibleEditText.setInputType(0);
		invisibleEditText.requestFocus();
		RelativeLayout canvasFrameWorkLayout = new RelativeLayout(context);
		ViewGroup.LayoutParams layoutCanvasParams = new ViewGroup.LayoutParams(bgTextWidth, canvasHeight);
		canvasFrameWorkLayout.setLayoutParams(layoutCanvasParams);
		canvasFrameWorkLayout.setBackgroundDrawable(config.getDoodleFrameWork());
		backgroundTextView = new TextView(context);
		ViewGroup.LayoutParams layoutBgTextParams = new ViewGroup.LayoutParams(bgTextWidth, canvasHeight);
		backgroundTextView.setLayoutParams(layoutBgTextParams);
		backgroundTextView.setBackgroundDrawable(config.getDoodleFrameWork());
		backgroundTextView.setTextSize(75.0F);
		backgroundTextView.setGravity(1 | 16);
		backgroundTextView.setTextColor(Color.parseColor("#5b7b7e80"));
		try {
			// If construction throws, the error is only printed and signCanvas stays null for the
			// lines after this.
			signCanvas = new DoodleView(context, config, fullWidth, canvasHeight, false, 2, attribute.antialias, true);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		signCanvas.setPenColor(attribute.penColor);
		if (commentObj.isShowBgText) {
			canvasFrameWorkLayout.addView(backgroundTextView);
		}
		layoutToolbarWrapper.addView(canvasFrameWorkLayout);
		frameCanvasContainer.addView(layoutToolbarWrapper);
		frameCanvasContainer.addView(signCanvas);
		RelativeLayout editRow = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutEditRow = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		editRow.setLayoutParams(layoutEditRow);
		editRow.setPadding((int) paddingLeft, 0, 0, 0);
		ImageButton btnClear = new ImageButton(context);
		RelativeLayout.LayoutParams clearLayoutParams = new RelativeLayout.LayoutParams(buttonWidthPx, buttonHeightPx);
		clearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		btnClear.setLayoutParams(clearLayoutParams);
		btnClear.setBackgroundDrawable(config.getDelete());
		editText = new CellEditText(context);
		// Number of cells per editor line; an 864-pixel editor with 50-pixel cells gives 17.
		editText.setLineLength(editWidth / attribute.mass_word_width);
		editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT);
		editText.setBackgroundDrawable(config.getTextBackground());
		editText.setLayoutParams(new ViewGroup.LayoutParams(editWidth, editHeight));
		// Text must be entered through the cells, not a soft keyboard: before API 14 input type 0
		// does this, later the hidden setShowSoftInputOnFocus(false) is called by reflection, and
		// a failure there is only printed.
		if (android.os.Build.VERSION.SDK_INT < 14) {
			editText.setInputType(0);
		} else {
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(editText, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		editText.setSingleLine(false);
		editText.setTextSize(textSize);
		editText.setLines(LINES_DEFAULT - 1);
		editText.setHorizontallyScrolling(false);
		editText.setLongClickable(false);
		editText.setListener(new EditInputListener(this));
		editText.setOnClickListener(new EditClickListener(this));
		editRow.addView(editText);
		editRow.addView(btnClear);
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		commitmentView = new TextView(context);
		commitmentView.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
		commitmentView.setText(attribute.commitment);
		commitmentView.setLineSpacing(config.getFitPxSize(16), 1.0F);
		// -1, from the normalisation above or from the caller, selects the built-in size or color
		// instead of the CommentObj's.
		if (commentObj.editBarTextSize != -1) {
			commitmentView.setTextSize(commentObj.editBarTextSize);
		} else {
			commitmentView.setTextSize(textSize2);
		}
		if (commentObj.editBarTextColor != -1) {
			commitmentView.setTextColor(commentObj.editBarTextColor);
		} else {
			commitmentView.setTextColor(Color.parseColor("#7b7e80"));
		}
		commitmentView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		// With currentEditBarTextSize at its -1 default the quotient is negative, which the sign
		// flip below undoes: dialogHeight 384 over line height 48 times -1 gives -8 lines, then 8.
		int linesCount = (int) ((float) dialogHeight / ((float) (commitmentView.getLineHeight()) * commentObj.currentEditBarTextSize));
		if (linesCount < 0) {
			linesCount = -linesCount;
		}
		commitmentView.setLines(linesCount);
		// Read back from the view so commitmentText and commitmentLength match what the view
		// actually holds.
		commitmentText = commitmentView.getText();
		commitmentLength = commitmentText.length();
		SpannableString commitmentSpan = new SpannableString(commitmentText);
		// Enlarges only the first character, marking it as the one to write next.
		if (commentObj.currentEditBarTextSize == -1.0F) {
			commitmentSpan.setSpan(new RelativeSizeSpan(DEFAULT_SPAN_SCALE), 0, 1, 33);
		} else {
			commitmentSpan.setSpan(new RelativeSizeSpan(commentObj.currentEditBarTextSize), 0, 1, 33);
		}
		commitmentView.setText(commitmentSpan);
		// The faded guide behind the canvas starts as the first commitment character and is
		// updated by refreshEditHint.
		backgroundTextView.setText(commitmentText.subSequence(0, 1));
		// The canvas reports idle periods through RecognizeTrigger, which receives this view.
		signCanvas.setOnIdleListener(new RecognizeTrigger(this));
		ImageButton btnPrimary = new ImageButton(context);
		ImageButton btnSecondary = new ImageButton(context);
		LayoutParams buttonRowParams = new LayoutParams(buttonWidthCache, buttonHeightCache);
		btnPrimary.setLayoutParams(buttonRowParams);
		btnSecondary.setLayoutParams(buttonRowParams);
		btnPrimary.setBackgroundDrawable(config.getOK());
		btnSecondary.setBackgroundDrawable(config.getCancel());
		LinearLayout buttonRow = new LinearLayout(context);
		LayoutParams fixedLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonRow.setLayoutParams(fixedLayoutParams);
		buttonRow.setGravity(1 | 16);
		LinearLayout centerRowContainer = new LinearLayout(context);
		LayoutParams dynLayoutParams = new LayoutParams(config.getFitPxSize(100), LayoutParams.FILL_PARENT);
		centerRowContainer.setLayoutParams(dynLayoutParams);
		buttonRow.addView(btnPrimary);
		buttonRow.addView(centerRowContainer);
		buttonRow.addView(btnSecondary);
		// The empty TextView only reserves topSpacerHeight of space above the commitment text.
		normalContainer.addView(new TextView(context), fullWidth, topSpacerHeight);
		normalContainer.addView(commitmentView, dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		normalContainer.addView(editRow, fullWidth, editHeight);
		normalContainer.addView(invisibleEditText);
		normalContainer.addView(frameCanvasContainer, fullWidth, canvasHeight);
		normalContainer.addView(buttonRow, fullWidth, bottomBarHeight);
		// One listener serves all three buttons and is given each of them so it can tell them
		// apart.
		NormalTouchListener handler = new NormalTouchListener(this, btnPrimary, btnSecondary, btnClear);
		btnPrimary.setOnTouchListener(handler);
		btnSecondary.setOnTouchListener(handler);
		btnClear.setOnTouchListener(handler);
	}

	/**
	 * Keeps the commitment highlight and the guide character in step with the editor. A cursor at
	 * 12 maps to commitment index 12/4 = 3, which is enlarged, colored and shown as the guide.
	 * When the content, divided by four, equals the commitment length, a completion message
	 * replaces the text and the guide is cleared; a position outside the text changes nothing.
	 */
	final void refreshEditHint() {
		SpannableString hintSpan = new SpannableString(commitmentText);
		int editPos = editText.getCursorPos() / SCROLL_STEP_A;
		if (editText.getContent().length() / SCROLL_STEP_A == commitmentText.length()) {
			commitmentView.setText("\u60a8\u5df2\u8f93\u5165\u5b8c\u6bd5\uff01");
			backgroundTextView.setText("");
		} else if (editPos >= 0 && editPos < commitmentText.length()) {
			if (commentObj.currentEditBarTextSize == -1.0F) {
				hintSpan.setSpan(new RelativeSizeSpan(DEFAULT_SPAN_SCALE), editPos, editPos + 1, 33);
			} else {
				hintSpan.setSpan(new RelativeSizeSpan(commentObj.currentEditBarTextSize), editPos, editPos + 1, 33);
			}
			hintSpan.setSpan(new ForegroundColorSpan(-65536), editPos, editPos + 1, 33);
			backgroundTextView.setText(commitmentText.subSequence(editPos, editPos + 1));
			commitmentView.setText(hintSpan);
		}
	}

	/**
	 * Trims the canvas drawing and shrinks it to fit one word cell while keeping its aspect ratio;
	 * a drawing already smaller than the cell on the limiting side is returned at its own size. A
	 * failure while trimming returns null before the canvas bounds are reset.
	 */
	final Bitmap getScaledBitmap() {
		SignSize _size = massWordParams;
		Bitmap sourceBitmap = null;
		try {
			sourceBitmap = signCanvas.getTrimmedBitmap();
		} catch (Throwable _e) {
			return sourceBitmap;
		}
		// Bounds are reset once the trimmed copy has been taken, so the next glyph is measured on
		// its own.
		signCanvas.resetBounds();
		if (sourceBitmap == null) {
			return null;
		}
		float bmpW = sourceBitmap.getWidth();
		float bmpH = sourceBitmap.getHeight();
		// Compares aspect ratios to decide which side limits the fit. A 50x75 cell has ratio 0.67;
		// a 100x300 drawing (0.33) is height-limited, a 200x100 drawing (2.0) is width-limited.
		if ((float) _size.width / _size.height >= bmpW / bmpH) {
			// taller than the word cell: fit to cell height
			if (!(bmpH < _size.height)) {
				Rect srcRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
				// For the 100x300 drawing in a 75-high cell: width 100*(75/300) = 25, giving a
				// 25x75 result.
				Rect resRect = new Rect(0, 0, (int) (bmpW * (_size.height / bmpH)), _size.height);
				Bitmap scaledBitmap = Bitmap.createBitmap(resRect.width(), resRect.height(), Bitmap.Config.ARGB_8888);
				Canvas _canvas = new Canvas(scaledBitmap);
				Paint _paint1 = new Paint(3);
				_canvas.drawBitmap(sourceBitmap, srcRect, resRect, _paint1);
				// The source is recycled once it has been drawn into the new bitmap; only the
				// scaled copy is returned.
				sourceBitmap.recycle();
				sourceBitmap = scaledBitmap;
			}
		} else if (!(bmpW < _size.width)) {
			// wider than the word cell: fit to cell width
			Rect srcRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
			// For the 200x100 drawing in a 50-wide cell: height 50/200*100 = 25, giving a 50x25
			// result.
			Rect resRect = new Rect(0, 0, _size.width, (int) (_size.width / bmpW * bmpH));
			Bitmap scaledBitmap = Bitmap.createBitmap(resRect.width(), resRect.height(), Bitmap.Config.ARGB_8888);
			Canvas _canvas = new Canvas(scaledBitmap);
			Paint _paint1 = new Paint(3);
			_canvas.drawBitmap(sourceBitmap, srcRect, resRect, _paint1);
			sourceBitmap.recycle();
			sourceBitmap = scaledBitmap;
		}
		return sourceBitmap;
	}

	/**
	 * Resets the whiteboard view if one exists, finishes the host activity, clears the static
	 * reference, then frees the canvas. It fails if setHostActivity was not called first.
	 */
	final void finishAndClose() {
		if (whiteBoardView != null) {
			whiteBoardView.reset();
		}
		hostActivity.finish();
		hostActivity = null;
		release();
	}

	/**
	 * Turns each space into char 12288 and shifts each char from 33 to 126 up by 65248; other
	 * characters are kept. "A 1" becomes 65313, 12288, 65297.
	 */
	public String toFullWidth(CharSequence s) {
		char[] chars = s.toString().toCharArray();
		int i = 0;
		for (int len = chars.length; i < len; i++) {
			if (chars[i] == ' ') {
				chars[i] = 12288;
			} else if (chars[i] < 127 && chars[i] > ' ') {
				chars[i] += 65248;
			}
		}
		return new String(chars);
	}

	/**
	 * Builds the layout for the mode fixed at construction. Any Throwable is printed and
	 * swallowed, which can leave the container null or half filled.
	 */
	public void show() {
		CommentInputType _type = inputType;
		try {
			if (_type == CommentInputType.Normal) {
				buildNormalLayout();
			} else if (_type == CommentInputType.WhiteBoard) {
				buildWhiteBoardLayout();
			} else if (_type == CommentInputType.Scrollable) {
				buildScrollableLayout();
			}
		} catch (Throwable _e) {
			_e.printStackTrace();
		}
	}

	public void setDialogStyle(int style) {
		dialogStyle = style;
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		confirmListener = listener;
	}

	/**
	 * Returns null in any mode but Scrollable.
	 */
	public Bitmap getScrollableBitmap() {
		Bitmap _bmp = null;
		if (inputType == CommentInputType.Scrollable) {
			_bmp = whiteBoardView.getSignBitmap();
		}
		return _bmp;
	}

	/**
	 * In Normal mode, sorts the editor's FaceSpans by sequence and tiles their bitmaps into rows
	 * of mass_words_in_single_line. With no spans, or a first span without a bitmap, it returns
	 * null. The other two modes use whiteBoardView.getBitmap3(), and a type outside the three
	 * returns null.
	 */
	public Bitmap getSignatureBitmap() {
		Bitmap resultBitmap = null;
		CommentInputType typ = this.inputType;
		if (typ == CommentInputType.Normal) {
			Editable _edit = editText.getEditableText();
			// Nested loop with swaps that leaves the array in ascending sequence order, regardless
			// of where the spans sit in the text.
			FaceSpan[] sortedSpans = _edit.getSpans(0, _edit.length(), FaceSpan.class);
			int si = 0;
			for (int _len1 = sortedSpans.length; si < _len1; si++) {
				int sj = si;
				for (int _len2 = sortedSpans.length; sj < _len2; sj++) {
					if (sortedSpans[sj].sequence < sortedSpans[si].sequence) {
						FaceSpan temp = sortedSpans[si];
						sortedSpans[si] = sortedSpans[sj];
						sortedSpans[sj] = temp;
					}
				}
			}
			Bitmap segBmp = null;
			int previousBottom = 0;
			int previousRight = 0;
			// Cast to short before use; after the constructor's check it is at least 1.
			int perRow = (short) attribute.mass_words_in_single_line;
			int segHeight = 0;
			Paint paint1 = new Paint(4);
			int spanIndex = 0;
			for (int _len = sortedSpans.length; spanIndex < _len; spanIndex++) {
				if (segBmp != null) {
					Bitmap curBmp = ((BitmapDrawable) sortedSpans[spanIndex].getDrawable()).getBitmap();
					int col = spanIndex;
					// Worked case with 10 per row and 50x75 glyphs: spans 0-9 widen the first row
					// to 500x75; span 10 grows the image to 500x150 and is drawn at (0,75); span
					// 11 then goes at (50,75). Later rows keep the first row's width, and each new
					// row adds the height of the first glyph.
					if (col % perRow == 0) {
						int offsetX = 0;
						int offsetY = 0;
						Bitmap mergedBmp = Bitmap.createBitmap(segBmp.getWidth(), segBmp.getHeight() + segHeight, Bitmap.Config.ARGB_8888);
						Canvas _canvas = new Canvas();
						_canvas.setBitmap(mergedBmp);
						_canvas.drawBitmap(segBmp, offsetX, offsetY, paint1);
						_canvas.drawBitmap(curBmp, offsetX, offsetY + segBmp.getHeight(), paint1);
						previousBottom += segHeight;
						segBmp = mergedBmp.copy(Bitmap.Config.ARGB_8888, true);
						previousRight = curBmp.getWidth();
					} else if (previousBottom == 0) {
						int offsetX = 0;
						Bitmap mergedBmp = Bitmap.createBitmap(segBmp.getWidth() + curBmp.getWidth(), segBmp.getHeight(), Bitmap.Config.ARGB_8888);
						Canvas _canvas = new Canvas();
						_canvas.setBitmap(mergedBmp);
						_canvas.drawBitmap(segBmp, offsetX, 0.0f, paint1);
						offsetX += segBmp.getWidth();
						_canvas.drawBitmap(curBmp, offsetX, (float) previousBottom, paint1);
						offsetX += curBmp.getWidth();
						segBmp = mergedBmp.copy(Bitmap.Config.ARGB_8888, false);
					} else {
						Bitmap mergedBmp = segBmp.copy(Bitmap.Config.ARGB_8888, true);
						Canvas _canvas = new Canvas();
						_canvas.setBitmap(mergedBmp);
						_canvas.drawBitmap(curBmp, previousRight, previousBottom, paint1);
						previousRight += curBmp.getWidth();
						segBmp = mergedBmp.copy(Bitmap.Config.ARGB_8888, false);
					}
				} else {
					// The first span seeds the image, and its height becomes the height added for
					// every later row.
					segBmp = ((BitmapDrawable) sortedSpans[spanIndex].getDrawable()).getBitmap();
					if (segBmp == null) {
						return null;
					}
					segHeight = segBmp.getHeight();
				}
			}
			resultBitmap = segBmp;
			// Kept so that getSpans returns the spans in the same order as the stitched image.
			spans = sortedSpans;
		} else if (typ == CommentInputType.Scrollable
				|| typ == CommentInputType.WhiteBoard) {
			resultBitmap = whiteBoardView.getBitmap3();
		}
		return resultBitmap;
	}

	public FaceSpan[] getSpans() {
		return spans;
	}

	/**
	 * Safe to call more than once, because the canvas reference is cleared after it is destroyed.
	 */
	public void release() {
		if (signCanvas != null) {
			signCanvas.destroy();
			signCanvas = null;
		}
	}

}
