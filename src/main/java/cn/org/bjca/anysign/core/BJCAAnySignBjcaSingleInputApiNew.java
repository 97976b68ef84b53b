/*
 * Builds and runs a handwritten-signature screen on Android in one of two modes. The first is a
 * landscape pad for a short name, captured as one image. The second is a portrait mode for names
 * of five or more characters, where each character is written on a large pad and the characters'
 * images are read back as face spans from a PinEditText. The constructor copies the caller's
 * signature object into a dialog attribute and derives pixel sizes, and showSignatureDialog picks
 * the mode and builds the view tree that getMySingleView hands out. confirm writes the stroke data
 * back to the signature object, notifies the listener and finishes the Activity registered through
 * setMyActivity, so that Activity must be set first.
 */
package cn.org.bjca.anysign.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.BJCAAnySignDoodleView;
import cn.org.bjca.anysign.core.UI.BJCAAnySignFaceSpan;
import cn.org.bjca.anysign.core.UI.PinEditText;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignMassWordParams;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignSingleInputControl;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignDialogAttribute;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignInputType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Most fields are package-private and are shared with the listener and handler objects created in
 * this class, each of which receives this object.
 */
@SuppressLint({ "ClickableViewAccessibility", "RtlHardcoded" })
public class BJCAAnySignBjcaSingleInputApiNew implements BJCAAnySignISingleInputApi, BJCAAnySignSingleInputControl {
	// Mode codes handed to BJCAAnySignDoodleView: buildSingleLayout passes layoutModeNormal and
	// buildSuperSignView passes layoutModeThird.
	private static final int layoutModeNormal = 1;
	private static final int layoutModeSuperSign = 2;
	private static final int layoutModeThird = 3;
	private static final int layoutModeFourth = 4;
	private static final int layoutModeFifth = 5;
	private static final int layoutModeSixth = 6;
	private static final int buttonCount = 4;
	// Lower bound, converted with getFitPxSize, for viewHeight in adjustViewDip.
	private static final int minViewHeight = 100;
    private static final int signMinHeightDip = 200;
    private static final int flexHeightDefault = 164; //默认高度
    private static final int flexWidthDefault = 41;   //默认宽度
    private static final int maxPointCount = 1000;
    // Static, so every instance shares it; each build method overwrites it before using it as the
    // RelativeSizeSpan factor for the highlighted part of the title.
    private static float titleScale = 1.5f;    //提示文字的缩放
	// Static and shared by all instances; set through setMyActivity, then finished and cleared by
	// closeSignView, so cancel and confirm need it set beforehand.
	private static Activity activity;
	Context context;
	private BJCAAnySignConfigManager configManager;
	private BJCAAnySignSignDialogAttribute dialogAttribute;  //一些签名的属性
	// Both come from single_width and single_height through dipToPixel at construction and,
	// multiplied by scaleFactor, form the target box in scaleSignature and
	// superSignScaleSignature.
	private float singleWidthPx;          //签名的宽 ,像素单位
	private float singleHeightPx;         //签名的高 ,像素单位
	private int screenWidth;              //手机屏的宽
	private int screenHeight;             //手机屏的高
	// Set by adjustViewDip to the config manager's screen size, with the height held at or above
	// the fitted minViewHeight; the layout builders size their rows from these.
	private int viewWidth ;             //组件的宽
	private int viewHeight ;            //组件的高
	private int titleWidth;
	private int contentWidth;
	private int contentHeight;
	private int buttonHeight;
	// Computed from the dip values in adjustViewDip; buildSuperSignView on small devices scales
	// them in place by a screen ratio.
	private int topMarginPx;
	private int bottomMarginPx;
	private int topMarginDip = 50;
	private int bottomMarginDip = 50;
	BJCAAnySignSignatureObj signatureObj;
	BJCAAnySignDoodleView signView;
	// Target box for each written character, built in initSignConfig from mass_word_width and
	// mass_word_height; getScaledSignBitmap shrinks pad images to fit it.
	private BJCAAnySignMassWordParams massWordParams;    //群签参数
	// Set from the signature object at construction but replaced in showSignatureDialog by a rule
	// on the commitment length; getMySingleView, scaleSignature and confirm branch on it.
	private BJCAAnySignSignInputType inputType = BJCAAnySignSignInputType.Normal;

	private LinearLayout singleLayout;
	private LinearLayout superSignLayout;
	// Reused buffer in superSignScaleSignature, cleared at the start of each call.
	private List<Bitmap> signBitmaps = new ArrayList<Bitmap>();

	BJCAAnySignOnConfirmListener confirmListener;

	// All setup except the view tree happens here; the layout itself is built later by
	// showSignatureDialog.
	public BJCAAnySignBjcaSingleInputApiNew(Context context,
											Object signObj) {
		initSignConfig(context, signObj);
	}

	TextView bgTextView;
	PinEditText inputView;
	private TextView titleView;
	Thread workerThread;
	String signText;
	ProgressDialog progressDialog;
	CharSequence commitmentText;
	// Replaced with the real commitment length when buildSuperSignView runs.
	int commitmentLength = 40;

	// Reads configuration into dialogAttribute and sets the pixel sizes every later step depends
	// on; an object that is not a BJCAAnySignSignatureObj leaves dialogAttribute at its defaults
	// and signatureObj null.
	private void initSignConfig(Context context, Object signObj) {
		this.context = context;

		if (signObj instanceof BJCAAnySignSignatureObj) {
			this.inputType = ((BJCAAnySignSignatureObj) signObj).sign_dlg_type;
		}
		this.configManager = BJCAAnySignConfigManager.getInstance(this.context);
		this.configManager.checkNeedReConfig();
		this.dialogAttribute = new BJCAAnySignSignDialogAttribute();
		if (signObj instanceof BJCAAnySignSignatureObj) {
			this.signatureObj = (BJCAAnySignSignatureObj) signObj;
			this.dialogAttribute.antialias = ((BJCAAnySignSignatureObj) signObj).antialias;
			this.dialogAttribute.penColor = ((BJCAAnySignSignatureObj) signObj).penColor;
			this.dialogAttribute.penSize = ((BJCAAnySignSignatureObj) signObj).penSize;
			this.dialogAttribute.single_height = ((BJCAAnySignSignatureObj) signObj).single_height;
			this.dialogAttribute.single_width = ((BJCAAnySignSignatureObj) signObj).single_width;
			this.dialogAttribute.title = ((BJCAAnySignSignatureObj) signObj).title;
			this.dialogAttribute.titleSpanFromOffset = ((BJCAAnySignSignatureObj)signObj).titleSpanFromOffset;
			this.dialogAttribute.titleSpanToOffset = ((BJCAAnySignSignatureObj)signObj).titleSpanToOffset;
			this.dialogAttribute.commitment = ((BJCAAnySignSignatureObj) signObj).signName;
		    // The row width is the screen width, shortened when the delete button is shown, minus
		    // 3.5 px per character, then split evenly among the characters. The height is 10% of
		    // the screen height, and the smaller of the two becomes a square word size. Example: a
		    // 1080x1920 screen under 7 inches, delete button shown, three-character name:
		    // 1080*0.84 = 907, minus (int)10.5 = 10 gives 897, divided by 3 gives 299; 1920*0.1 =
		    // 192, so both word sides are 192.
		    int sign_WidthPx = 0;
		    int sign_HeightPx= 0 ;
		    if(signatureObj.isShowDeleteBtn){
		    	 if(configManager.isBelow7InchDevice()){
		    	     sign_WidthPx = (int)(configManager.getScreenWidthPixals()*0.84) -(int)((signatureObj.signName.length()*3.5))  ;
		    	 }else{
		    	     sign_WidthPx = (int)(configManager.getScreenWidthPixals()*0.8757) -(int)((signatureObj.signName.length()*3.5))  ; 
		    	 }
		    }else{
		    	sign_WidthPx = configManager.getScreenWidthPixals() -(int)((signatureObj.signName.length()*3.5)); 
		    }
		    sign_HeightPx = (int)(configManager.getScreenHeightPixals()*0.1) ;     
		    // Math.max keeps an empty name from dividing by zero; the width is then used whole.
		    sign_WidthPx = sign_WidthPx/Math.max(1, signatureObj.signName.length());
	        sign_HeightPx = Math.min(sign_WidthPx, sign_HeightPx);
	        
		    this.dialogAttribute.mass_word_width = sign_HeightPx;
		    this.dialogAttribute.mass_word_height = sign_HeightPx;
		}
		// 填充签名域宽高，由用户输入
		singleWidthPx = configManager
				.dipToPixel(this.dialogAttribute.single_width);
		singleHeightPx = configManager
				.dipToPixel(this.dialogAttribute.single_height);

		// 填充编辑域宽高,像素单位
		configManager
				.getFlexablePxSize(flexHeightDefault);
		configManager
				.getFlexablePxSize(flexWidthDefault);
		// mass_words_in_single_line is not copied from the signature object, so it keeps the value
		// a new BJCAAnySignSignDialogAttribute starts with.
		massWordParams = new BJCAAnySignMassWordParams(
				dialogAttribute.mass_word_width,
				dialogAttribute.mass_word_height,
				dialogAttribute.mass_words_in_single_line);
		// Must run before showSignatureDialog, since the build methods read viewWidth, viewHeight,
		// contentHeight and buttonHeight set here.
		adjustViewDip();
	}
	
	// Scales the bitmaps of the two face spans to the pad's signWidth by signHeight and hands them
	// to overlayBitmaps; a null span passes null in its place. Each span's drawable must be a
	// BitmapDrawable or the cast throws.
	private void setSignatureImages(BJCAAnySignFaceSpan bjcaStrikethroughSpan,
			BJCAAnySignFaceSpan bjcaStrikethroughSpan2) {
		signView.overlayBitmaps(bjcaStrikethroughSpan == null ? null : Bitmap
				.createScaledBitmap(((BitmapDrawable) bjcaStrikethroughSpan
						.getDrawable()).getBitmap(), signView.signWidth,
						signView.signHeight, true), bjcaStrikethroughSpan2 == null ? null : 
					Bitmap.createScaledBitmap(((BitmapDrawable) bjcaStrikethroughSpan2
						.getDrawable()).getBitmap(), signView.signWidth,
						signView.signHeight, true));

	}

	// Repeats the attribute copy and square word size rule of initSignConfig. It does not
	// recompute singleWidthPx, singleHeightPx or massWordParams, which keep their values from
	// construction.
	private void loadDialogAttribute(Object signObj) {
		this.dialogAttribute = new BJCAAnySignSignDialogAttribute();
		if (signObj instanceof BJCAAnySignSignatureObj) {
			this.signatureObj = (BJCAAnySignSignatureObj) signObj;
			this.dialogAttribute.antialias = ((BJCAAnySignSignatureObj) signObj).antialias;
			this.dialogAttribute.penColor = ((BJCAAnySignSignatureObj) signObj).penColor;
			this.dialogAttribute.penSize = ((BJCAAnySignSignatureObj) signObj).penSize;
			this.dialogAttribute.single_height = ((BJCAAnySignSignatureObj) signObj).single_height;
			this.dialogAttribute.single_width = ((BJCAAnySignSignatureObj) signObj).single_width;
			this.dialogAttribute.title = ((BJCAAnySignSignatureObj) signObj).title;
			this.dialogAttribute.titleSpanFromOffset = ((BJCAAnySignSignatureObj)signObj).titleSpanFromOffset;
			this.dialogAttribute.titleSpanToOffset = ((BJCAAnySignSignatureObj)signObj).titleSpanToOffset;
			this.dialogAttribute.commitment = ((BJCAAnySignSignatureObj) signObj).signName;
		    int sign_WidthPx = 0;
		    int sign_HeightPx= 0 ;
		    if(signatureObj.isShowDeleteBtn){
		    	 if(configManager.isBelow7InchDevice()){
		    	     sign_WidthPx = (int)(configManager.getScreenWidthPixals()*0.84) -(int)((signatureObj.signName.length()*3.5))  ;
		    	 }else{
		    	     sign_WidthPx = (int)(configManager.getScreenWidthPixals()*0.8757) -(int)((signatureObj.signName.length()*3.5))  ; 
		    	 }
		    }else{
		    	sign_WidthPx = configManager.getScreenWidthPixals() -(int)((signatureObj.signName.length()*3.5)); 
		    }
		    sign_HeightPx = (int)(configManager.getScreenHeightPixals()*0.1) ;     
		    sign_WidthPx = sign_WidthPx/Math.max(1, signatureObj.signName.length());
	        sign_HeightPx = Math.min(sign_WidthPx, sign_HeightPx);
	        
		    this.dialogAttribute.mass_word_width = sign_HeightPx;
		    this.dialogAttribute.mass_word_height = sign_HeightPx;
		}
		
	}

	Handler drawHandler = new BJCAAnySignBjcaInputHandler(
			this);
	// Becomes true only at the end of confirm, after the listener has run and the view has closed.
	public boolean isConfirmed = false;

	// Accepts a highlight range when 0 <= from <= to < title length and to > 0; to is inclusive,
	// so callers span up to to + 1. Example: for a five-character title with from 1 and to 3,
	// characters 1 to 3 are highlighted, while from 0 with to 0 fails the last test. title must
	// not be null.
	private static boolean hasTitleSpan(BJCAAnySignSignDialogAttribute dialogAttribute) {
		return dialogAttribute.titleSpanFromOffset >= 0 &&
				dialogAttribute.titleSpanFromOffset <= dialogAttribute.titleSpanToOffset&&
				dialogAttribute.titleSpanToOffset < dialogAttribute.title.length() &&
				dialogAttribute.titleSpanToOffset > 0;
	}

	// Finishes the Activity before releasing the pad; both cancel and confirm end here.
	final void closeSignView() {
		activity.finish();
		activity = null;
		finalizeAPI();
	}

	Handler updateHandler = new BJCAAnySignUpdateHandler(this);
	// Builds the portrait layout, stacked top to bottom: a cancel and confirm bar, the title, a
	// divider, the row with the input field and optional delete button, a hidden focus holder, the
	// writing area with the large hint character behind the pad, and a filler footer.
	private void buildSuperSignView(){
		
		RelativeLayout btnLayout;
		LinearLayout titleLayout;
		Button okButton;
		Button cancelButton;
		TextView handwriteLabel;
		View line;
		FrameLayout doodleLayout;
		RelativeLayout bgLayout;
		EditText handWriterTaker;
		
		// Any non-positive title size is stored as -1.
		if(signatureObj.titleSize <= 0){
			signatureObj.titleSize = -1;
		}
		int paperWidth;
		int buttonLayoutHeight , onepieceWidth , keyboardHeight, extraSpace, spareHeight;
		int signFontSize;
		int doodleViewHeight;
		float textSize;
	
		// Devices under 7 inches scale the margins by 0.9 of the screen width over 600. Example:
		// on a 1080 px wide screen the ratio is 1.62, so a 50 px margin becomes 81. The margins
		// are scaled in place, so each call multiplies them again until adjustViewDip resets them.
		if(configManager.isBelow7InchDevice()){
			float ratio = (float) (configManager.getScreenWidthPixals() * 0.9 /600);
			bottomMarginPx = (int) (bottomMarginPx*ratio);
			topMarginPx = (int) (ratio*topMarginPx);
			titleScale = 1.5f;
			// The writing area and its container both take 53.37% of the screen height, for
			// example 1024 px of 1920.
			buttonLayoutHeight =  (int) (configManager.getScreenHeightPixals() * 0.5337);
		    doodleViewHeight = (int) (configManager.getScreenHeightPixals()*0.5337);
		    textSize = 200f;
		    signFontSize = configManager.getFitPxSize(17);
		    paperWidth = (int)(configManager.getScreenWidthPixals()*0.84);
		    // onepieceWidth is the height of the button bar: 8% of viewHeight here and 6.5% on
		    // larger devices.
		    onepieceWidth = (int) (viewHeight * 0.08);
		    extraSpace = configManager.getFitPxSize((int)(viewWidth*0.02));
		    spareHeight = (int) (viewHeight * 0.02);
		    keyboardHeight = configManager.getFitPxSize(14);
		     
		}else{
			titleScale = 1.2f;
			buttonLayoutHeight =  (int) (configManager.getScreenHeightPixals() * 0.65);
			doodleViewHeight = (int) (configManager.getScreenHeightPixals()*0.65);
			textSize = 400f;
			signFontSize = configManager.getFitPxSize(16);
			keyboardHeight = configManager.getFitPxSize(11);
			paperWidth = (int)(configManager.getScreenWidthPixals()*0.8757);
			onepieceWidth = (int) (viewHeight * 0.065);
			extraSpace = configManager.getFitPxSize((int)(viewWidth*0.02));
			spareHeight = (int) (viewHeight * 0.02);
		}
	
		superSignLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams (
			LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		superSignLayout.setLayoutParams(scrollViewLayoutParams);
		superSignLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		superSignLayout.setOrientation(LinearLayout.VERTICAL);
		superSignLayout.setBackgroundColor(Color.WHITE);
			
		// These params are replaced by the width and height given when doodleLayout is added to
		// superSignLayout near the end of this method.
		FrameLayout.LayoutParams layoutParamsDoodle = new FrameLayout.LayoutParams(
				viewWidth, contentHeight);
		doodleLayout = new FrameLayout(this.context);
		layoutParamsDoodle.topMargin =15 ;
		doodleLayout.setPadding(15, 0, 15, 0);
		doodleLayout.setLayoutParams(layoutParamsDoodle);

		bgLayout = new RelativeLayout(this.context);
		bgLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bgLayout.setGravity(Gravity.RIGHT);

		// 用于占据焦点的隐藏输入框
		handWriterTaker = new EditText(this.context);
		handWriterTaker.setFocusable(true);
		handWriterTaker.setFocusableInTouchMode(true);
		handWriterTaker.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
		// The 1x1 field with no text input type requests focus here, ahead of inputView.
		handWriterTaker.setInputType(InputType.TYPE_NULL);
		handWriterTaker.requestFocus();

		RelativeLayout relativeLayout = new RelativeLayout(this.context);
		relativeLayout.setLayoutParams(new LayoutParams(
				contentWidth,buttonLayoutHeight));
		relativeLayout.setBackgroundDrawable(configManager.getSuperSignAcrossMiBackground());
		bgTextView = new TextView(this.context);
		bgTextView.setLayoutParams(new LayoutParams(contentWidth,contentHeight));
		
		// The hint character is drawn at 200 or 400 text size in translucent gray behind the pad.
		bgTextView.setTextSize(textSize);
			    
		bgTextView.setGravity(Gravity.CENTER);
		bgTextView.setTextColor(Color.parseColor("#5b7b7e80"));

		// A failure here is only printed; signView then keeps whatever value it had, and the next
		// line uses it.
		try{
			signView = new BJCAAnySignDoodleView(this.context, configManager,
					viewWidth ,doodleViewHeight, true, layoutModeThird,
					this.dialogAttribute.antialias);
		}catch(Throwable ex){
			ex.printStackTrace();
		}
	
		signView.setPenColor(dialogAttribute.penColor);
		signView.setPenSize(dialogAttribute.penSize);
		// bgTextView joins the tree only when isShowBgText is set, though updateHintChar still
		// changes its text in either case.
		if(signatureObj.isShowBgText){
			relativeLayout.addView(bgTextView);
		}
		bgLayout.addView(relativeLayout);
		doodleLayout.addView(bgLayout);
		doodleLayout.addView(signView);
		
		RelativeLayout  rel = new RelativeLayout(this.context);		
		rel.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(configManager.getScreenHeightPixals() * 0.15)));
		ImageButton imageButton = new ImageButton(this.context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(configManager.getScreenWidthPixals() * 0.16), LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		imageButton.setLayoutParams(params);
	
		if(configManager.isBelow7InchDevice()){
			imageButton.setBackgroundDrawable(configManager.getSuperSignDeleteSigned());
		}else{
			imageButton.setBackgroundDrawable(configManager.getSuperSignDeleteSquareSigned());
		}

		inputView = new PinEditText(this.context);
		inputView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		inputView.setBackgroundColor(Color.WHITE);
		// Below API 14 the field is made non-text; otherwise setShowSoftInputOnFocus(false) is
		// looked up by reflection and invoked, and any failure is printed and leaves the default
		// keyboard behavior.
		if(android.os.Build.VERSION.SDK_INT<14){
			inputView.setInputType(InputType.TYPE_NULL);
		}else{
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus",boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(inputView,false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		inputView.setHorizontallyScrolling(false);
        inputView.setLongClickable(false);
		inputView.setGravity(Gravity.CENTER_VERTICAL);
		inputView.setOnDeleteListener(new BJCAAnySignDeleteListener(this));
		inputView.setOnClickListener(new BJCAAnySignInputClickListener(this));
		
		// With the delete button, the field takes the same 84% or 87.57% of screen width used for
		// the word size in initSignConfig, and the 16%-wide button sits at the right edge; without
		// it the field spans the row.
		if(signatureObj.isShowDeleteBtn){
			inputView.setLayoutParams(new LayoutParams(paperWidth,buttonHeight));
			
			rel.addView(inputView);
			rel.addView(imageButton);
		}else {
			inputView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,buttonHeight));

			rel.addView(inputView);
		}
		
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		titleView = new TextView(this.context);
		titleView.setLayoutParams(new LayoutParams(titleWidth,LayoutParams.WRAP_CONTENT));
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(0,spareHeight,0,spareHeight);
		titleView.setTextSize(configManager.getFitPxSize(17));
		titleView.setTextColor(signatureObj.titleColor);
		titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		if(signatureObj.title != null) {
			SpannableString spannableString = new SpannableString(signatureObj.title);
			// hasTitleSpan reads dialogAttribute.title, which initSignConfig copied from
			// signatureObj.title, so both name the same string.
			if (hasTitleSpan(dialogAttribute)) {
				spannableString.setSpan(new RelativeSizeSpan
								(titleScale), dialogAttribute.titleSpanFromOffset,
						dialogAttribute.titleSpanToOffset + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008CE6")),
						dialogAttribute.titleSpanFromOffset, dialogAttribute.titleSpanToOffset + 1
						, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new StyleSpan(Typeface.BOLD),
						dialogAttribute.titleSpanFromOffset, dialogAttribute.titleSpanToOffset + 1
						, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			titleView.setText(spannableString);
		}
	
		// subSequence(0, 1) needs a non-empty commitment; showSignatureDialog reaches this method
		// only with five or more characters. The hint starts at the first character and
		// updateHintChar moves it.
		commitmentText = dialogAttribute.commitment;
		commitmentLength = commitmentText.length();

		bgTextView.setText(commitmentText.subSequence(0, 1));
		// Recognition results from the pad go to BJCAAnySignRecognizeListener, which receives this
		// object.
		signView.setCallback(new BJCAAnySignRecognizeListener(this));
      
		titleLayout = new LinearLayout(this.context);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);

		line = new View(this.context);
		line.setLayoutParams(new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT, 1));
		line.setBackgroundColor(Color.parseColor("#d4d4d4"));
	
		handwriteLabel = new TextView(this.context);
		handwriteLabel.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			handwriteLabel.setText("手写签名");
		handwriteLabel.setGravity(Gravity.CENTER_VERTICAL);

			handwriteLabel.setTextSize(keyboardHeight);
		handwriteLabel.setTextColor(Color.parseColor("#666666"));
		handwriteLabel.setPadding(configManager.getFitPxSize(10),0
				,configManager.getFitPxSize(10),0);
		Drawable customDrawable = configManager.getSuperSignPen();
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to 44 by 44
		// px first.
		customDrawable.setBounds(0 ,0, 44, 44);
		handwriteLabel.setCompoundDrawables(customDrawable, null, null, null);
		handwriteLabel.setCompoundDrawablePadding(10);
		titleLayout.addView(line);
		
		okButton = new Button(this.context);
		cancelButton = new Button(this.context);

		// Confirm is pinned right and cancel left, each inset by extraSpace.
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
		rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rp.setMargins(0, 0, extraSpace, 0);

		RelativeLayout.LayoutParams rpp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rpp.addRule(RelativeLayout.CENTER_VERTICAL);
		rpp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rpp.setMargins(extraSpace, 0, 0, 0);

		okButton.setLayoutParams(rp);
		cancelButton.setLayoutParams(rpp);
		
		okButton.setText("确认");
		okButton.setTextColor(Color.parseColor("#008CE6"));
		okButton.setTextSize(signFontSize);
		okButton.setBackgroundColor(Color.TRANSPARENT);
		cancelButton.setText("取消");
		cancelButton.setTextColor(Color.parseColor("#FF5454"));
		cancelButton.setTextSize(signFontSize);
		cancelButton.setBackgroundColor(Color.TRANSPARENT);

		btnLayout = new RelativeLayout(this.context);
		btnLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		btnLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
		btnLayout.addView(cancelButton);
		btnLayout.addView(okButton);
	    
	    RelativeLayout footerLayout = new RelativeLayout(this.context);
        footerLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    footerLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));

	    // Insertion order gives the vertical order, and the footer takes the remaining height.
	    // Each addView with a width and height replaces the child's earlier layout params.
	    superSignLayout.addView(btnLayout,viewWidth,onepieceWidth);
	    superSignLayout.addView(titleView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		superSignLayout.addView(titleLayout,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		superSignLayout.addView(rel,viewWidth,buttonHeight);
	    superSignLayout.addView(handWriterTaker);
	    superSignLayout.addView(doodleLayout,viewWidth,buttonLayoutHeight);
	    superSignLayout.addView(footerLayout,viewWidth,LayoutParams.MATCH_PARENT);
	
	    // One listener serves the delete, confirm and cancel buttons and is given all three views.
	    BJCAAnySignButtonTouchListener buttonTouchListener = new BJCAAnySignButtonTouchListener(this,okButton,cancelButton,imageButton);
	    imageButton.setOnTouchListener(buttonTouchListener);
	    okButton.setOnTouchListener(buttonTouchListener);
	    cancelButton.setOnTouchListener(buttonTouchListener);
	}

	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void buildSingleLayout() throws Throwable {
		RelativeLayout btnLayout;
		FrameLayout doodleLayout;
		RelativeLayout clearLayout;
		int buttonLayoutHeight , onepieceHeight,titleFontSize,buttonFontSize,buttonMargin,spareHeight;
		int paperWidth=viewWidth;
		int doodleViewHeight;
		
		// Example for a viewHeight of 1080 px under 7 inches: writing area 777 px and button bar
		// 126 px; on larger devices, 885 and 89.
		if(configManager.isBelow7InchDevice()){
			 buttonLayoutHeight =  (int) (viewHeight * 0.72);
			 doodleViewHeight = (int) (viewHeight * 0.72);
			 buttonMargin = configManager.getFitPxSize((int)(viewWidth * 0.0322));
			 onepieceHeight = (int) (viewHeight * 0.1173);
			 titleScale = 1.3f;
			 spareHeight = configManager.getFitPxSize((int) (viewHeight * 0.05));
			 titleFontSize = configManager.getFitPxSize(14);
			 buttonFontSize = configManager.getFitPxSize(20);
		}else{
			buttonLayoutHeight =  (int) (viewHeight * 0.8203);
			doodleViewHeight = (int) (viewHeight * 0.8203);
			onepieceHeight = (int) (viewHeight * 0.0833);
			buttonMargin = configManager.getFitPxSize((int)(viewWidth * 0.02));
			  spareHeight = configManager.getFitPxSize((int) (viewHeight * 0.01));
			  titleFontSize = configManager.getFitPxSize(11);
			  buttonFontSize = configManager.getFitPxSize(16);
			  titleScale = 1.2f;
		}
		
		FrameLayout.LayoutParams layoutParamsDoodle = new FrameLayout.LayoutParams(
				paperWidth, viewHeight);
		doodleLayout = new FrameLayout(this.context);
		doodleLayout.setPadding(0, 0, 0, configManager.getFitPxSize(20));
		doodleLayout.setLayoutParams(layoutParamsDoodle);
		doodleLayout.setBackgroundColor(Color.WHITE);
		
		RelativeLayout relativeLayout = new RelativeLayout(this.context);
		relativeLayout.setLayoutParams(new FrameLayout.LayoutParams
				(paperWidth, viewHeight));

		singleLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		singleLayout.setLayoutParams(scrollViewLayoutParams);
		singleLayout.setOrientation(LinearLayout.VERTICAL);

		// The title is the first child of the FrameLayout, so the empty relativeLayout and the pad
		// are drawn over it.
		if(dialogAttribute.title != null){
			TextView tv = new TextView(context);
			tv.setPadding(0, spareHeight, 0, 0);
		    tv.setTextSize(titleFontSize);
			tv.setTextSize(configManager.getFitPxSize(18));
			tv.setLayoutParams(new LayoutParams(viewWidth,LayoutParams.WRAP_CONTENT));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.parseColor("#9C9C9C"));
			SpannableString spannableString = new SpannableString(dialogAttribute.title);
			if (hasTitleSpan(dialogAttribute)) {
				spannableString.setSpan(new RelativeSizeSpan
						(titleScale), dialogAttribute.titleSpanFromOffset,
						dialogAttribute.titleSpanToOffset + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008CE6")),
						dialogAttribute.titleSpanFromOffset, dialogAttribute.titleSpanToOffset + 1
						, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new StyleSpan(Typeface.BOLD),
						dialogAttribute.titleSpanFromOffset, dialogAttribute.titleSpanToOffset + 1
						, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(spannableString);

			doodleLayout.addView(tv);
		}

		try{
			signView = new BJCAAnySignDoodleView(this.context, configManager,viewWidth,
					doodleViewHeight, true, layoutModeNormal,
					this.dialogAttribute.antialias);
		}catch(Throwable ex){
			throw ex;
		}

		signView.setPenColor(dialogAttribute.penColor);
		signView.setPenSize(this.dialogAttribute.penSize);		
		
		// FrameLayout draws later children on top and offers touches to the topmost first, so
		// signView sits above the title and receives touches first.
		doodleLayout.addView(relativeLayout);
		doodleLayout.addView(signView);
		
		btnLayout = new RelativeLayout(this.context);
		btnLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
		btnLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		ImageButton clearButton = new ImageButton(this.context);

		clearLayout = new RelativeLayout(this.context);
		clearLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    clearLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));

	    // The clear icon is 1.87% by 3.33% of the view, centered in a 7% by 10% container at the
	    // right; both carry the touch listener, so touches on the larger area also reach it.
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int)(viewWidth*0.0187), (int) (viewHeight*0.0333));
	    params.addRule(RelativeLayout.CENTER_IN_PARENT);
	    clearButton.setLayoutParams(params);
	    clearButton.setBackground(configManager.getRowClearBtn());

	    RelativeLayout clearLineLayout = new RelativeLayout(this.context);  //清除按钮ly
	    RelativeLayout.LayoutParams parrams = new RelativeLayout.LayoutParams(
			(int) (viewWidth*0.07), (int) (viewHeight*0.1));
	    parrams.addRule(RelativeLayout.CENTER_VERTICAL);
	    parrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    parrams.setMargins(0, 0, buttonMargin, 0);
	    clearLineLayout.setLayoutParams(parrams);

	    clearLineLayout.addView(clearButton);
	    clearLayout.addView(clearLineLayout);

		TextView cancelButton = new TextView(this.context);  //取消按钮
		TextView okButton = new TextView(this.context);   //单域的确定按钮
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
		rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rp.setMargins(0, 0, buttonMargin, 0);
		RelativeLayout.LayoutParams rpp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rpp.addRule(RelativeLayout.CENTER_VERTICAL);
		rpp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rpp.setMargins(buttonMargin, 0, 0, 0);

		okButton.setLayoutParams(rp);
		cancelButton.setLayoutParams(rpp);
		btnLayout.addView(okButton);
		btnLayout.addView(cancelButton);

		// 设置文字颜色
		cancelButton.setTextColor(Color.parseColor("#FF5454"));
		// 设置文字大小
		cancelButton.setTextSize(buttonFontSize);
		cancelButton.setText("取消");

		// 设置文字颜色
		okButton.setTextColor(Color.parseColor("#008CE6"));
		// 设置文字大小
		okButton.setTextSize(buttonFontSize);
		okButton.setText("确认");

		// Button bar, writing area, then the clear row filling whatever height remains.
		this.singleLayout.addView(btnLayout,viewWidth,onepieceHeight);
		this.singleLayout.addView(doodleLayout,viewWidth,buttonLayoutHeight);
		this.singleLayout.addView(clearLayout,viewWidth,LayoutParams.MATCH_PARENT);
	
		// The shared listener is given the confirm, cancel and both clear views plus the context.
		BJCAAnySignSingleTouchListener buttonTouchListener = new BJCAAnySignSingleTouchListener(this,okButton,context,clearLineLayout,clearButton,cancelButton);
		okButton.setOnTouchListener(buttonTouchListener);
		cancelButton.setOnTouchListener(buttonTouchListener);
		clearLineLayout.setOnTouchListener(buttonTouchListener);
		clearButton.setOnTouchListener(buttonTouchListener);
	}



	// Static package-level accessors let helper classes reach private members; this one writes
	// drawnFlag, not isConfirmed.
	static void setConfirmState(BJCAAnySignBjcaSingleInputApiNew api, boolean confirmed) {
		api.drawnFlag = confirmed;
	}

	static void selectBetweenSpans(BJCAAnySignBjcaSingleInputApiNew api, BJCAAnySignFaceSpan before,
			BJCAAnySignFaceSpan after) {
		api.setSignatureImages(before, after);
	}

	// Stores the Activity statically, so the last call wins across all instances.
	public static void setMyActivity(Activity activity) {
		BJCAAnySignBjcaSingleInputApiNew.activity = activity;
	}

	// Sets the screen, title, content, button and view sizes from the config manager's screen
	// size; only titleWidth uses the WindowManager display width. viewWidth equals the screen
	// width, and viewHeight equals the screen height, raised to the fitted minViewHeight if
	// smaller. Example for 1080x1920 under 7 inches with the same display width: titleWidth 972,
	// contentHeight 1152, buttonHeight 345.
	@Override
	public void adjustViewDip() {

		WindowManager manager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);

		BJCAAnySignConfigManager configManager = this.configManager;
		
	    	int displayWidth = manager.getDefaultDisplay().getWidth();
			manager.getDefaultDisplay().getHeight();
	    	
			screenWidth = configManager.getScreenWidthPixals();
			screenHeight = configManager.getScreenHeightPixals();
			
			int pageWidth = screenWidth;
			int pageHeight = screenHeight;
			
			titleWidth = (int) (displayWidth * 0.9);
			contentWidth = screenWidth;
			contentHeight = (int) (screenHeight * 0.6);
			if(this.configManager.isBelow7InchDevice()){
				buttonHeight = (int) (screenHeight * 0.18);
			}else {
				buttonHeight = (int) (screenHeight * 0.11);
			}
			
			int width = Math.min(screenWidth, pageWidth);
			int height = pageHeight < screenHeight ? pageHeight : screenHeight;
			
			int minViewHeightPx = configManager.getFitPxSize(minViewHeight);
			if(height < minViewHeightPx){
				height = minViewHeightPx;
			}
			
			topMarginPx = configManager.getFitPxSize(topMarginDip);
	     	bottomMarginPx = configManager.getFitPxSize(bottomMarginDip);
			viewWidth = width;
			viewHeight = height;
	}


	
	/**
	 * 按光标位置更新背景提示文字
	 */
	protected final void updateHintChar() {
		// The raw text is counted at four positions per written character, so dividing by 4 turns
		// the cursor and the text length into character indexes. Example: with a five-character
		// commitment, raw length 8 and cursor 8 give index 2, so the third character is shown; raw
		// length 20 means all five are written and the hint is cleared.
		int currentIndex = inputView.getCursorPosition() /4;
		int seq = inputView.getRawText().length() /4;
		if (seq == commitmentText.length()) {
			bgTextView.setText("");
		} else if (currentIndex >= 0 && currentIndex < commitmentText.length()) {
			  bgTextView.setText(commitmentText.subSequence(currentIndex,currentIndex + 1));
		}
	}
	
	 @Override
	 public void clearDrawing() {
	 	// signView is null before a layout is built and after finalizeAPI, so the call is skipped
	 	// then.
	 	if(signView!=null){
	 		signView.clearSignature();
	 	}
		 
	 }

	 // Only notifies the listener; the Activity stays open.
	 @Override
	 public void dismiss() {
		 if (confirmListener != null){
			 confirmListener.onDismiss();
		 }
		 
	 }


	
	// The Activity is finished and the pad released before onCancel runs.
	@Override
	public void cancel() {
		closeSignView();
		if (confirmListener != null)
			confirmListener.onCancel();
	}

	@Override
    public void setOnConfirmListener(BJCAAnySignOnConfirmListener listener) {
		confirmListener = listener;
	}
	
	// Chooses the mode by commitment length, overriding the type taken from the signature object.
	// Fewer than five characters gets the full-screen landscape layout, and five or more gets the
	// portrait one. Example: a two-character name is Normal, and a seven-character one is
	// SuperSign. context must be an Activity for the casts, and a null commitment throws here.
	@Override
	public void showSignatureDialog() throws Throwable {
		if(this.dialogAttribute.commitment.length() < 5){
			inputType = BJCAAnySignSignInputType.Normal;
		}else{
			inputType = BJCAAnySignSignInputType.SuperSign;
		}

		if(BJCAAnySignSignInputType.Normal == inputType){
			((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			buildSingleLayout();
			
		}else if(BJCAAnySignSignInputType.SuperSign == inputType){
			((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			buildSuperSignView();
		}
	}

	// Takes the pad's current image, resets the pad, then fits the image into the massWordParams
	// box, keeping its aspect ratio and only ever shrinking it. If getSignedBitmap throws, null is
	// returned and the pad is not reset. Example: with a 192x192 box and a 600x300 image, the box
	// ratio 1 is below 2, so width decides and the result is 192 by 96.
	protected final Bitmap getScaledSignBitmap() {
		Bitmap bmp = null;
		BJCAAnySignMassWordParams params = massWordParams;
		try {
			bmp = signView.getSignedBitmap();
		} catch (Throwable e) {
			return bmp;
		}
		// reset runs before the size checks, so the pad is cleared whether the image is shrunk,
		// returned as is, or null.
		signView.reset();
		if (bmp != null) {

			float imgWidth = bmp.getWidth();
			float imgHeight = bmp.getHeight();
			float editFieldRatio = params.wordWidth
					/ params.wordHeight;
			float imgRatio = imgWidth
					/ imgHeight;
			Bitmap formattedBitmap;
			Rect srcRect;
			Rect destRect;
			// When the box is relatively wider, height decides; an image already smaller than the
			// box on the deciding side is returned unscaled.
			if (editFieldRatio >= imgRatio) {
				if (imgHeight < params.wordHeight)
					return bmp;
				srcRect = new Rect(0, 0, bmp.getWidth(),
						bmp.getHeight());
				destRect = new Rect(0, 0, (int) (imgWidth
						* (params.wordHeight / imgHeight)),
						params.wordHeight);
			} else {
				if (imgWidth < params.wordWidth)
					return bmp;
				srcRect = new Rect(0, 0, bmp.getWidth(),
						bmp.getHeight());

				destRect = new Rect(
						0,
						0,
						params.wordWidth,
						(int) ((params.wordWidth) / imgWidth
								* imgHeight));
			}
			formattedBitmap = Bitmap.createBitmap(destRect.width(),
					destRect.height(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(formattedBitmap);
			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG
					| Paint.ANTI_ALIAS_FLAG);
			canvas.drawBitmap(bmp, srcRect, destRect, paint);
			// The source is recycled after being drawn, so only the returned copy may be used.
			bmp.recycle();
			bmp = formattedBitmap;

		}
		return bmp;

	}

	@Override
	public void destroy() {
	}



	@Override
	public boolean isDrawn() {
		
		// hasChanged comes from the pad; with no pad, nothing counts as drawn.
		return (signView != null) ? signView.hasChanged : false;
	}

	@Override
	public View getDoodleView() {
		return null;
	}

	// Converts the display rotation to degrees and subtracts 90, so ROTATION_0 gives -90,
	// ROTATION_90 gives 0 and ROTATION_270 gives 180.
	public int getDeviceDegree() {
		int rotate;
		switch (((WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().
				getRotation()) {
		case Surface.ROTATION_0:
			rotate = 0;
			break;
		case Surface.ROTATION_90:
			rotate = 90;
			break;
		case Surface.ROTATION_180:
			rotate = 180;
			break;
		case Surface.ROTATION_270:
			rotate = 270;
			break;
		default:
			rotate = 0;
			break;
		}
		rotate = rotate - 90;
		return rotate;
	}

	    @Override
	    public void setAnimation(int animation) {}

	    @Override
	    public View getMySingleView() {
	        // Returns null until showSignatureDialog has built the layout for the current mode.
	        if(inputType == BJCAAnySignSignInputType.SuperSign){
	            return superSignLayout;
	        }else{
	            return singleLayout;
	        }
		}

	// In portrait mode, tiles the face span bitmaps in index order into rows of
	// mass_words_in_single_line. Otherwise it crops the pad image and shrinks it into the single
	// field box times scaleFactor.
	@Override
	public Bitmap scaleSignature(float scaleFactor) throws Throwable {
		if(inputType == BJCAAnySignSignInputType.SuperSign){

			Editable editable = inputView.getEditableText();
			BJCAAnySignFaceSpan[] faceSpans = editable.getSpans(0, editable.length(), BJCAAnySignFaceSpan.class);

			// Swaps whenever a later span has a smaller index, so each position i ends up with the
			// smallest remaining index, giving ascending order.
			for(int i = 0 ;i<faceSpans.length;i++){
				for(int j = i;j<faceSpans.length;j++){
					if(faceSpans[j].index < faceSpans[i].index) {
						BJCAAnySignFaceSpan temp = faceSpans[i];
						faceSpans[i] = faceSpans[j];
						faceSpans[j] = temp;
					}
				}
			}


			Bitmap bitmap = null;
			BitmapDrawable drawable = null;
			Paint paint = new Paint(Paint.DITHER_FLAG);
			int x = 0;
			int y = 0;
			// numPerLine must be positive for the modulo below.
			short numPerLine = (short) dialogAttribute.mass_words_in_single_line;
			int height = 0;

			// The first bitmap seeds the result. Each later index divisible by numPerLine adds a
			// row of the first bitmap's height below, and other indexes draw to the right,
			// widening the image only on the first row. Example: with five 100x100 images and
			// three per line, the first row grows to 300x100, index 3 makes it 300x200 with the
			// new image at (0,100), and index 4 lands at (100,100). An empty span list returns
			// null.
			for(int i = 0;i<faceSpans.length;i++){

				if(bitmap == null) {
					drawable = (BitmapDrawable) faceSpans[i].getDrawable();
					bitmap = drawable.getBitmap();
					// A missing first bitmap ends the call with null.
					if(bitmap == null){
						return null;
					}
					height = bitmap.getHeight();
				}else {
					BitmapDrawable temp = (BitmapDrawable) faceSpans[i].getDrawable();
					Bitmap temp1 = temp.getBitmap();
					if(i%numPerLine  == 0){
						Bitmap srcBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + height,  Bitmap.Config.ARGB_8888);
						Canvas localCanvas = new Canvas();
						localCanvas.setBitmap(srcBitmap);
						localCanvas.drawBitmap(bitmap, 0F, 0F, paint);
						localCanvas.drawBitmap(temp1, 0, 0 + bitmap.getHeight(), paint);
						y += height;
						bitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
						x = temp1.getWidth();
					}else{

						// y is non-zero once a second row exists; images are then drawn inside the
						// existing width instead of widening it.
						if(y != 0){
							Bitmap srcBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
							Canvas localCanvas = new Canvas();
							localCanvas.setBitmap(srcBitmap);
							localCanvas.drawBitmap(temp1, x,  y, paint);
							x += temp1.getWidth();
							bitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, false);
						}else{
							Bitmap srcBitmap = Bitmap.createBitmap(bitmap.getWidth() + temp1.getWidth(), bitmap.getHeight(),  Bitmap.Config.ARGB_8888);
							Canvas localCanvas = new Canvas();
							localCanvas.setBitmap(srcBitmap);
							localCanvas.drawBitmap(bitmap, 0F,0F, paint);
							localCanvas.drawBitmap(temp1, bitmap.getWidth() + 0,  y, paint);
							x += temp1.getWidth();
							bitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, false);
						}
					}
				}
			}

			return bitmap;
		}

		Bitmap inputBmp = null;
		try {
			// 获取手写原始位图
			inputBmp = signView.cropSignature(null);
		} catch (Throwable e) {
			throw e;
		}

		float imgWidth = inputBmp.getWidth();
		float imgHeight = inputBmp.getHeight();

		Matrix matrix = new Matrix();

		float scaleWidth = singleWidthPx
				* scaleFactor;
		float scaleHeight = singleHeightPx
				* scaleFactor;
		float fieldRatio = scaleWidth / scaleHeight;
		float imgRatio = imgWidth / imgHeight;
		// Height decides when the field is relatively wider, and equal ratios go to the width
		// branch. Example: with a 600x200 px field at scaleFactor 1 and a 900x200 image, ratio 3
		// is below 4.5, so width decides and the scale is 0.667, giving about 600 by 133. An image
		// smaller than the box on the deciding side is returned unscaled.
		if (fieldRatio > imgRatio) {
			if (imgHeight < scaleHeight)
				return inputBmp;

			float scale = scaleHeight / imgHeight;
			matrix.postScale(scale, scale);

		} else {
			if (imgWidth < scaleWidth)
				return inputBmp;
			float scale = scaleWidth / imgWidth;
			matrix.postScale(scale, scale);
		}

		return Bitmap.createBitmap(inputBmp, 0, 0, (int) imgWidth,
				(int) imgHeight, matrix, true);
	}



	// Returns the cropped pad image with no scaling; it needs a built pad, and cropSignature
	// errors are rethrown.
	@Override
	public Bitmap getOrignalSignature() throws Throwable {
		Bitmap inputBmp = null;
		try {
			// 获取手写原始位图
			inputBmp = signView.cropSignature(null);
		} catch (Throwable e) {
			throw e;
		}
		return inputBmp;
	}
	// Rotates the whole bitmap by angle degrees; createBitmap sizes the result to the rotated
	// bounds, so a 200x100 image turned 90 degrees becomes 100x200.
	public Bitmap rotaingImageView(int angle , Bitmap bitmap){
		//旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	@Override
	public void confirm() {

		if(inputType == BJCAAnySignSignInputType.SuperSign){
			if(pointStacks!=null&&pointStacks.size()>0){
				for(int i=0;i<pointStacks.size();i++){
					String point = pointStacks.get(i);
					if(i==0){
						mergedPoints.add(point);
						continue;
					}
					String[] pointlines = point.split("\n");
					StringBuffer sb  = new StringBuffer();
					for(String pt:pointlines){
						String[] ps = pt.split(",");
						int x = Integer.parseInt(ps[0]) + i*contentWidth;
						ps[0] = x+"";
						sb.append(new StringBuffer().append(x+","+ps[1]+","+ps[2]+","+ps[3]+"\n").toString());
					}
					mergedPoints.add(sb.toString());
				}
			}
			pointStacks.clear();
			StringBuilder sigStrBuilder = new StringBuilder();
			for(String str:mergedPoints){
				sigStrBuilder.append(str);
			}
			// Without a signature object the joined text is built but not stored.
			if(signatureObj!=null) signatureObj.pointStrackString = sigStrBuilder.toString();


		}else{
			// In landscape mode the pad's own signature data is stored as is.
			if(signatureObj!=null) signatureObj.pointStrackString = signView.getSignatureData();
		}
		 // The listener runs before closeSignView, while the pad still exists; after closing,
		 // signView is null.
		 if (confirmListener != null){
         	confirmListener.onConfirm();
         }
         closeSignView();
		 isConfirmed = true;
	}

	    // Releases the pad and clears the reference; the null checks in clearDrawing and isDrawn
	    // rely on this.
	    public  void finalizeAPI() {
	        if(this.signView!=null){
	            signView.release();
	            signView = null;
	        }
	    }

	    // Stroke strings after x shifting, joined in order by confirm.
	    private List<String> mergedPoints = new ArrayList<String>();

		// confirm reads entry i as the stroke lines of the i-th written character.
		List<String> pointStacks = new ArrayList<String>();

		// Written by setConfirmState.
		boolean drawnFlag = false;

		Handler textHandler = new BJCAAnySignTextHandler(this);

	    @Override
	    public Bitmap superSignScaleSignature(float scaleFactor) throws Throwable {
	        Paint paint = new Paint();
	        paint.setAntiAlias(true);
	        paint.setFilterBitmap(true);
	        // The characters' bitmaps are taken from the input's spans, in index order as in
	        // scaleSignature.
	        Editable editable = inputView.getEditableText();
	        BJCAAnySignFaceSpan[] faceSpans = editable.getSpans(0, editable.length(), BJCAAnySignFaceSpan.class);
	        Arrays.sort(faceSpans, new Comparator<BJCAAnySignFaceSpan>() {
	            @Override
	            public int compare(BJCAAnySignFaceSpan a, BJCAAnySignFaceSpan b) {
	                // Subtracting the indexes gives ascending order.
	                return a.index - b.index;
	            }
	        });
	        signBitmaps.clear();
	        for (BJCAAnySignFaceSpan span : faceSpans) {
	            signBitmaps.add(((BitmapDrawable) span.getDrawable()).getBitmap());
	        }
	        int size = signBitmaps.size();
	        Bitmap bitmap = Bitmap.createBitmap(signBitmaps.get(0).getWidth()*size, signBitmaps.get(0).getHeight(), Bitmap.Config.ARGB_8888);
	        
	        Canvas canvas = new Canvas(bitmap);
	        int x = 0;
	        for(int i = 0 ;i<size;i++){
	            canvas.drawBitmap(signBitmaps.get(i), x , 0,  paint);
	            x+=signBitmaps.get(0).getWidth();
	        }
	        
	         Bitmap inputBmp = bitmap;
	         float imgWidth = inputBmp.getWidth();
	         float imgHeight = inputBmp.getHeight();
	         Matrix matrix = new Matrix();

	         float scaleWidth = singleWidthPx
	                    * scaleFactor;
	         float scaleHeight = singleHeightPx
	                    * scaleFactor;
	            float fieldRatio = scaleWidth / scaleHeight;
	            float imgRatio = imgWidth / imgHeight;
	            if (fieldRatio > imgRatio) {
	                if (imgHeight < scaleHeight)
	                    return inputBmp;

	                float scale = scaleHeight / imgHeight;
	                matrix.postScale(scale, scale);

	            } else {
	                if (imgWidth < scaleWidth)
	                    return inputBmp;
	                float scale = scaleWidth / imgWidth;
	                matrix.postScale(scale, scale);
	            }

	            return Bitmap.createBitmap(inputBmp, 0, 0, (int) imgWidth,
	                    (int) imgHeight, matrix, true);
	    }
}
