/*
 * Shows a modal Dialog in which the user draws one signature, optionally with a small camera
 * preview. The constructor copies settings from a SignatureObj or SealSignObj and sizes the layout
 * through adjustViewDip. showSignatureDialog then builds the title, preview, DoodleView and three
 * image buttons, wires the buttons to one DialogButtonTouchListener, and shows the dialog. confirm
 * writes the encoded track into the SignatureObj, calls onConfirm and then dismisses; cancel
 * dismisses first and then calls onCancel. signatureView exists only from showSignatureDialog
 * until dismissal, so getOrignalSignature and scaleSignature work only in that window, including
 * inside onConfirm.
 */
package cn.org.bjca.anysign.android.api.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.DoodleView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl2;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.BaseCameraAgent;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

public class SingleInputDialogApi implements ISingleInputApi ,SignControl2{
	/**
	 * 放大倍数，用作显示控件上面的title
	 */
	private static final float TITLE_SCALE = 1.6f;
	/**
	 * 回调变量，用作控件按钮事件的时候通知外部
	 */
	OnConfirmListener confirmListener;
	/**
	 * 签名控件
	 */
	DoodleView signatureView;
	/**
	 * 控件Activity的句柄
	 */
	Context context;
	/**
	 * 配置控件参数的manager
	 */
	private ConfigManager configManager;
	/**
	 * 服务于控件的属性
	 */
	private SignDialogAttribute attribute;
	/**
	 * 当前activity的动画
	 */
	private int animationStyle;
	/**
	 * 本view的专属dialog
	 */
	private Dialog dialog;
	/**
	 * 按钮的宽度高度，用来对图像中的签名进行缩放参考变量 <br>
	 * initial in the construction of function
	 */
	private float singleWidthPx;
	private float singleHeightPx;
	/**
	 * 总体布局控件的宽度 <br>
	 * initial in the "adjustViewDip" of function
	 */
	private int layoutWidth;
	/**
	 * 总体布局控件的高度 <br>
	 * initial in the "adjustViewDip" of function
	 */
	private int layoutHeight;
	/**
	 * 屏幕宽度 in unit of pixel <br>
	 * initial in the "adjustViewDip" of function
	 */
	private int screenWidth;
	/**
	 * 屏幕高度 in unit of pixel <br>
	 * initial in the "adjustViewDip" of function
	 */
	private int screenHeight;
	/**
	 * 按钮的高度区域board的高度 <br>
	 * initial in the method "adjustViewDip"
	 */
	private int buttonAreaHeight;
	/**
	 * 按钮左右边界距离的宽度 <br>
	 * initial in the method "adjustViewDip"
	 */
	private int buttonMargin;
	
	/**
	 * Pixel size of each of the three buttons; buildDialog derives the spacer width between them
	 * from these and layoutWidth.
	 */
	private int buttonWidth;
	private int buttonHeight;
	int retryCount = 0;
	int retryLimit = 0;
	
	/**
	 * Non-null only for a SignatureObj config; the camera switch and the confirm write-back both
	 * depend on it.
	 */
	SignatureObj signatureObj;
	private SealSignObj sealSignObj;
	
	public SingleInputDialogApi(Context context, 
			AnySignMemcache anySignMemcache, 
			Object confObj, 
			ConfigManager configManager,
			int buttonWidth,int buttonHeight) {
		// Order matters: checkNeedReConfig runs before any conversion, and loadAttribute must fill
		// attribute before dipToPixel and adjustViewDip read it.
		this.context=context;
		this.buttonWidth=buttonWidth;
		this.buttonHeight=buttonHeight;
		// 配置过的属性
		this.configManager = configManager;
		// 检查属性是否变化
		this.configManager.checkNeedReConfig();

		// 加载属性
		loadAttribute(confObj);
		singleWidthPx = configManager.dipToPixel(attribute.single_width);
		singleHeightPx = configManager.dipToPixel(attribute.single_height);
		// 根据屏幕密度调整单位
		adjustViewDip();
	}

	/**
	 * 加载属性
	 * 
	 * @param confObj
	 *            包含控件属性的对象。例如SignatureObj,SealSignObj。默认背景(null)
	 */
	private void loadAttribute(Object confObj) {
		attribute = new SignDialogAttribute();
		if (confObj instanceof SignatureObj) {
			signatureObj = (SignatureObj) confObj;
			attribute.antialias = ((SignatureObj) confObj).antialias;
			attribute.penColor = ((SignatureObj) confObj).penColor;
			attribute.single_dialog_height = ((SignatureObj) confObj).single_dialog_height;
			attribute.single_dialog_width = ((SignatureObj) confObj).single_dialog_width;
			attribute.single_height = ((SignatureObj) confObj).single_height;
			attribute.single_width = ((SignatureObj) confObj).single_width;
			attribute.title = ((SignatureObj) confObj).title;
			attribute.titleSpanFromOffset = ((SignatureObj) confObj).titleSpanFromOffset;
			attribute.titleSpanToOffset = ((SignatureObj) confObj).titleSpanToOffset;
			
		} else if (confObj instanceof SealSignObj) {
			sealSignObj = (SealSignObj) confObj;
			attribute.antialias = ((SealSignObj) confObj).antialias;
			attribute.penColor = ((SealSignObj) confObj).penColor;
			attribute.single_dialog_height = ((SealSignObj) confObj).single_dialog_height;
			attribute.single_dialog_width = ((SealSignObj) confObj).single_dialog_width;
			attribute.single_height = ((SealSignObj) confObj).single_height;
			attribute.single_width = ((SealSignObj) confObj).single_width;
			attribute.title = ((SealSignObj) confObj).title;
			attribute.titleSpanFromOffset = ((SealSignObj) confObj).titleSpanFromOffset;
			attribute.titleSpanToOffset = ((SealSignObj) confObj).titleSpanToOffset;
		}
	}

	/**
	 * the last step of the initializing 做完所有的工作之后，display出来
	 *
	 * @param title
	 * @throws Throwable
	 */
	@SuppressLint("NewApi")
	private void buildDialog(String title) throws Throwable {
		final ConfigManager configManager = this.configManager;
		final SignDialogAttribute attribute = this.attribute;
		final Context context = this.context;
		final int viewWidth = this.layoutWidth;
		// Drawing area is the layout minus the button strip; for example, layoutHeight 600 and
		// buttonAreaHeight 100 leave 500 px.
		int viewHeight = this.layoutHeight - this.buttonAreaHeight;
		final int delay = 1000;

		final FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));

		final RelativeLayout layoutDoodle = new RelativeLayout(context);
		layoutDoodle.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));

		LinearLayout mLayoutBackground = new LinearLayout(context);
		mLayoutBackground.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mLayoutBackground.setGravity(Gravity.CENTER_HORIZONTAL);
		mLayoutBackground.setOrientation(LinearLayout.VERTICAL);

		mLayoutBackground.setBackgroundDrawable(configManager.getSingleBackground());

		if (attribute.title != null) { //title 的设置
			TextView mSinglePlaceHolder = new TextView(context);
			mSinglePlaceHolder.setPadding(configManager.getFitPxSize(40),
					configManager.getFitPxSize(20),
					configManager.getFitPxSize(40), 0);
			mSinglePlaceHolder.setTextScaleX(1.1f);
			mSinglePlaceHolder.setLayoutParams(new ViewGroup.LayoutParams(
					layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
			mSinglePlaceHolder.setGravity(Gravity.CENTER);
			mSinglePlaceHolder.setTextColor(Color.parseColor("#7b515151"));

			SpannableString tmp = new SpannableString(attribute.title);
			// The end offset gets +1 because titleSpanToOffset is inclusive and a span end is
			// exclusive; from 2 to 4 enlarges characters 2, 3 and 4 by TITLE_SCALE.
			if (isTitleSpanValid(attribute)) {
				tmp.setSpan(
						new RelativeSizeSpan(TITLE_SCALE),
						attribute.titleSpanFromOffset, // From 0 to the
						attribute.titleSpanToOffset + 1, // title.length()
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			mSinglePlaceHolder.setText(tmp);
			layout.addView(mSinglePlaceHolder);
		}

		// The preview takes a quarter of the layout width, and its height follows the screen
		// aspect: layoutWidth 800 gives 200 wide, and a 1080x1920 screen (ratio 0.5625) gives 355
		// high.
		if (isCameraEnabled()) {
			// 复位
			previewDelay = delay;
			// 创建一个preview
			preview = new Preview(context, 640, 480, true, PREVIEW_QUALITY);
			// 添加一个初始化的初始化工作
			final Preview preview = this.preview;
			// Posting defers the start until the preview's message queue runs it, after this
			// method has returned.
			preview.post(new PreviewStartRunnable(this, preview));
			// 设置回调
			preview.setCameraCallback(new PreviewCameraCallback(this));

			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			l.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

			float tmp = screenWidth * 1.0F / screenHeight;
			l.width = layoutWidth / 4;
			l.height = (int) (l.width / tmp);

			l.rightMargin = configManager.getFitPxSize(5);
			l.bottomMargin = configManager.getFitPxSize(5);
			preview.setLayoutParams(l);

			layoutDoodle.addView(preview);

			if (!isCameraEnabled()) {
				preview.setVisibility(View.INVISIBLE);
			}
			cameraAgent = new DialogCameraAgent(this, preview);
		}
		
		// The catch rethrows the same Throwable unchanged.
		try {
			// 签名板
			signatureView = new DoodleView(context, this.configManager, viewWidth,
					viewHeight, true, 1, attribute.antialias, false);
		} catch (Throwable e1) {
			throw e1;
		}
		signatureView.setPenColor(attribute.penColor);

		TableLayout mLayoutButton = new TableLayout(context);
		TableLayout.LayoutParams params = new TableLayout.LayoutParams(
				layoutWidth, buttonAreaHeight);
		mLayoutButton.setLayoutParams(params);
		mLayoutButton.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutButton.setGravity(Gravity.CENTER);
		mLayoutButton.setBackgroundColor(Color.TRANSPARENT);

		// begin:设置ok，clear和cancel按钮
		ImageButton mButtonOK = new ImageButton(context);
		ImageButton mButtonClear = new ImageButton(context);
		ImageButton mButtonCancel = new ImageButton(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth,
				buttonHeight);

		// 按钮大小设置
		mButtonOK.setLayoutParams(lp);
		mButtonClear.setLayoutParams(lp);
		mButtonCancel.setLayoutParams(lp);

		// 为button加布局，适配屏幕宽度
		LinearLayout layout_ok_clear_cancel = new LinearLayout(context);
		layout_ok_clear_cancel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout_ok_clear_cancel.setGravity(Gravity.CENTER);
		LinearLayout layout1 = new LinearLayout(context);
		LinearLayout layout2 = new LinearLayout(context);

		// label :重设边界，按钮与边界总宽超出布局宽度时缩小边界
		if (buttonMargin * 2 + buttonWidth * 3 > layoutWidth) {
			// margin
			int surplusWidth = layoutWidth - buttonWidth * 3;
			buttonMargin = surplusWidth >> 1;
		}

		// One params object sizes both spacers, so the gaps on either side of the clear button are
		// equal.
		LinearLayout.LayoutParams margin_params = new LinearLayout.LayoutParams(
				buttonMargin, LinearLayout.LayoutParams.MATCH_PARENT);

		layout1.setLayoutParams(margin_params);
		layout2.setLayoutParams(margin_params);
		// add button ok,clear cancel
		layout_ok_clear_cancel.addView(mButtonOK);
		layout_ok_clear_cancel.addView(layout1);
		layout_ok_clear_cancel.addView(mButtonClear);
		layout_ok_clear_cancel.addView(layout2);
		layout_ok_clear_cancel.addView(mButtonCancel);
		mLayoutButton.addView(layout_ok_clear_cancel);
		// end:设置ok，clear和cancel按钮

		mButtonOK.setBackgroundDrawable(configManager.getOK());
		mButtonClear.setBackgroundDrawable(configManager.getClear());
		mButtonCancel.setBackgroundDrawable(configManager.getCancel());

		View.OnTouchListener mOnTouchListener = new DialogButtonTouchListener(this, mButtonOK, configManager, context, attribute, mButtonClear, mButtonCancel);
		mButtonOK.setOnTouchListener(mOnTouchListener);
		mButtonClear.setOnTouchListener(mOnTouchListener);
		mButtonCancel.setOnTouchListener(mOnTouchListener);


		layout.addView(layoutDoodle);
		layout.addView(signatureView);
		mLayoutBackground.addView(layout);
		mLayoutBackground.addView(mLayoutButton);// add Button

		// 创建并返回一个 dialog
		if (animationStyle != 0) {
			dialog = new Dialog(context, animationStyle);
		} else {
			dialog = new Dialog(context);
		}
		dialog.setOnDismissListener(new DialogDismissListener(this));
		//dialog的提示内容，不显示
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back presses and outside touches do nothing, so the dialog closes only through its own
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 透明

		dialog.onWindowAttributesChanged(dialog.getWindow().getAttributes());
		dialog.show();
		dialog.getWindow().setContentView(mLayoutBackground);// 默认方案，不加布局
	}

	/**
	 * The inclusive span must lie inside the title: with a 5-character title, 0..4 is valid and
	 * 0..5 is not. It reads title.length(), so it is called only after the null check.
	 */
	private boolean isTitleSpanValid(SignDialogAttribute attr) {
		return attr.titleSpanFromOffset >= 0
				&& attr.titleSpanFromOffset <= attr.titleSpanToOffset
				&& attr.titleSpanToOffset < attr.title.length();
	}

	// =======================Camera相关===========================

	private static final int DEFAULT_DELAY = 1000;
	private static final int PREVIEW_QUALITY = 100;
	BaseCameraAgent cameraAgent;
	ProgressDialog progressDialog;
	String message;
	/**
	 * 一个帮助线程完成工作的thread
	 */
	Thread workerThread;
	/**
	 * 图片的位图数据
	 */
	Bitmap bitmap;
	/**
	 * 显示相机预览的控件
	 */
	private Preview preview;
	/**
	 * volatile because the camera flags are written and read on different threads.
	 */
	volatile boolean cameraStopped = false;
	volatile boolean cameraRunning = true;

	/**
	 * 相机采样延时
	 */
	int previewDelay = DEFAULT_DELAY;
	
	
	/**
	 * A seal config never opens the camera, because sealSignObj is not consulted here.
	 */
	final boolean isCameraEnabled() {
		return signatureObj != null && signatureObj.openCamera;
	}

	Handler handler = new DialogHandler(this);

	public Bitmap rotateBitmap(int degrees, Bitmap b) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m,
				true);
	}

	/**
	 * 释放signatureView
	 */
	public void releaseView() {
		// Nulling the view makes isDrawn return false after dismissal.
		if (signatureView != null) {
			signatureView.destroy();
			signatureView = null;
		}
	}
	
	/**
	 * Example: a 1080x1920 screen, a 60 px system bar and a desired size of 1200x2000 px give
	 * width min(1080,1200)=1080 and height min(2000,1860)=1860. The height is then raised to at
	 * least the fitted 100 px, which also becomes the button strip height.
	 */
	@Override
	public void adjustViewDip() {
		//获取配置管理类
		ConfigManager config = this.configManager;
		this.screenWidth = config.getScreenWidthPixals();
		this.screenHeight = config.getScreenHeightPixals();
		// 对话框的宽度记宽度，对组件的高度对屏幕最大可见高度对比后取较小值
		int systemBarHeight = config.getSystemBarHeight();
		int desiredWidth = config.dipToPixel(attribute.single_dialog_width);
		int desiredHeight = config.dipToPixel(attribute.single_dialog_height);
		int width = Math.min(screenWidth, desiredWidth);
		int height = screenHeight - systemBarHeight;

		//当前高度大于设置高度的时候，高度等于最大高度
		height = desiredHeight >= height ? height : desiredHeight;
		//最小高度，默认100px
		int minHeight = config.getFitPxSize(100);
		height = height < minHeight ? minHeight : height;

		//设置成员变量
		this.layoutWidth =width;
		this.buttonAreaHeight = minHeight;
		this.layoutHeight = height;
		this.buttonMargin = config.getFitPxSize(50);
	}
	
	/**
	 * 根据手机屏幕方向，决定照片的摄入方向
	 */
	public int getRotationAngle() {

		int angle = 0;// 顺时针旋转的角度
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		switch (display.getRotation()) {
		case Surface.ROTATION_0: // 定义 ROTATION_0 = 0;
			angle = 0;
			break;
		case Surface.ROTATION_90:// 定义 ROTATION_90 = 1; 逆时针旋转90
			angle = 90;
			break;
		case Surface.ROTATION_180:// 定义 ROTATION_180 = 2; 逆时针旋转180
			angle = 180;
			break;
		case Surface.ROTATION_270:// 定义 ROTATION_270 = 3;逆时针旋转270
			angle = 270;
			break;
		}

		// The result is the mapped angle minus 90: ROTATION_0 gives -90, ROTATION_90 gives 0 and
		// ROTATION_270 gives 180.
		return angle -= 90;
	}

	// =====================显示关闭=======================
	@Override
	public void cancel() {
		// Dismissing first releases signatureView, so inside onCancel isDrawn is already false and
		// the bitmap getters cannot be used.
		dismissDialog();
		if (confirmListener != null) {
			confirmListener.onCancel();
		}
	}

	/**
	 * Requires that showSignatureDialog has already created the dialog.
	 */
	private void dismissDialog() {
		// close
		dialog.dismiss();
		releaseView();
	}

	@Override
	public void clearDrawing() {
		if(signatureView!=null){
			signatureView.clearSignature();
		}
	}

	@Override
	public void confirm() { //确定
			//对签名信息的回填，写入到实体中去
			if (signatureObj != null) {
				
				// The track is encoded with the pixel size of the drawing area, the same width and
				// height used to build the DoodleView in buildDialog.
				if(signatureObj.Points==null)
				{
					//签章设置点阵信息
					signatureObj.Points = GenUtil.getEncodedTrackInfo(
							signatureObj.Signer,
							signatureObj.penColor,
							signatureView.getRecordedData(),
							signatureView.getSignatureData(), 
							layoutWidth, 
							layoutHeight-buttonAreaHeight);
				}
				else
				{
					GenUtil.setEncodedTrackInfo(
							signatureObj.Signer,
							signatureObj.Points,
							signatureObj.penColor,
							signatureView.getRecordedData(),
							signatureView.getSignatureData(), 
							layoutWidth,
							layoutHeight-buttonAreaHeight);
				}
				if (signatureObj.enableSignatureRecording) {
					signatureObj.pointStrackString = signatureView.getRecordedData();
				}
			}

			//回调接口
			if (confirmListener != null) {
				// Called before dismissDialog, so the listener can still read the signature
				// bitmap.
				confirmListener.onConfirm();
			}
			dismissDialog();	//单信度签名dialog确认按钮
		// Set only here and never reset; cancel leaves it false.
		confirmed = true;
	}

	@Override
	public void dismiss() {
		// 回调接口
		if (confirmListener != null) {
			// Only notifies; the dialog stays open and the view is kept.
			confirmListener.onDismiss();
		}
	}

	@Override
	public View getMySingleView() {

		return null;
	}

    @Override
    public View getDoodleView() {

        return null;
    }
	
	@Override
	public Bitmap superSignScaleSignature(float imageZoomFactor) throws Throwable {
		return null;
	}
	
	@Override
	public void setAnimation(int anim) {
		animationStyle = anim;
	}

	@Override
	public void setOnConfirmListener(OnConfirmListener listener) {
		this.confirmListener = listener;
	}

	@Override
	public void showSignatureDialog() throws Throwable {
		buildDialog(null);
	}

	@Override
	public Bitmap getOrignalSignature() throws Throwable {
		Bitmap result = null;
		// Requires a live signatureView, so it works only between showSignatureDialog and
		// dismissal.
		result = signatureView.getSignatureBitmap(null);
		return result;
	}

	@Override
	public boolean isDrawn() {
		return signatureView != null ? signatureView.hasDrawn : false;
	}

	@Override
	public Bitmap scaleSignature(float imageZoomFactor) throws Throwable {
		Bitmap result = null;

		Bitmap tmp = null;
		Bitmap tmpBitPic = null;

		tmp = signatureView.getSignatureBitmap(null);

		float bw = tmp.getWidth();
		float bh = tmp.getHeight();

		Matrix matrix = new Matrix();

		// Unlike the Activity variant, the target box is multiplied by imageZoomFactor:
		// singleWidthPx 200 at factor 1.5 gives a 300 px limit.
		float vw = singleWidthPx * imageZoomFactor;
		float vh = singleHeightPx * imageZoomFactor;

		// The ratio comparison picks the limiting side; the bitmap is only ever shrunk uniformly
		// to fit the box and is never enlarged.
		if (vw / vh > bw / bh) { // 宽度空间富余

			if (bh >= vh) { // 高度不够
				float scaleW = vh / bh;
				matrix.postScale(scaleW, scaleW);
				tmpBitPic = Bitmap.createBitmap(tmp, 0, 0,
						(int) bw, (int) bh, matrix, true);
				tmp = tmpBitPic;
			}

		} else { // 高度充足
			if (bw >= vw) { // 宽度不够
				float scaleW = vw / bw;
				matrix.postScale(scaleW, scaleW);
				tmpBitPic = Bitmap.createBitmap(tmp, 0, 0,
						(int) bw, (int) bh, matrix, true);
				tmp = tmpBitPic;
			}
		}

		result = tmp;

		return result;
	}

	/**
	 * The view is released in releaseView, which dismissDialog calls.
	 */
	@Override
	public void destroy() {

	}

	public boolean confirmed=false;
}
