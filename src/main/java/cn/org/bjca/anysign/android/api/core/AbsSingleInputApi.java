/*
 * Shows a DoodleView for one signature inside a caller's Activity rather than in a dialog. The
 * constructor copies pen and size settings from a SignatureObj or SealSignObj into a
 * SignDialogAttribute, then builds the DoodleView at the dialog size converted to pixels. The
 * single-area size is kept separately as the bounding box for scaleSignature. confirm and cancel
 * both clear the drawing, finish the static currentActivity set through setmActivity, and then
 * null it, so a second close finishes nothing. Only a SignatureObj gets the encoded track written
 * back on confirm.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.DoodleView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl2;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

public abstract class AbsSingleInputApi implements ISingleInputApi ,SignControl2{

	/**
	 * Static, so every instance shares it; confirm and cancel finish it and reset it to null.
	 */
	protected static Activity currentActivity;
	/**
	 * 签名控件
	 */
	protected DoodleView signatureView;
	/**
	 * 配置控件参数的manager
	 */
	private ConfigManager configManager;
	/**
	 * 控件Activity的句柄
	 */
	protected Activity activity;
	/**
	 * 服务于控件的属性
	 */
	private SignDialogAttribute attribute;
	/**
	 * 点击确定后的回调
	 */
	private OnConfirmListener confirmListener;

	/**
	 * Pixel size of the single-signature box, set in createSignatureView and rescaled by
	 * adjustViewDip; scaleSignature shrinks the drawn bitmap to fit inside it.
	 */
	private float singleWidth;
	private float singleHeight;
	
	/**
	 * Set only when the config object is a SignatureObj; it stays null for a SealSignObj, and
	 * confirm then skips the track write-back.
	 */
	private SignatureObj signatureObj;
	
	/**
	 * loadAttribute must run first because createSignatureView reads attribute; the assert is
	 * checked only when JVM assertions are enabled.
	 */
	public AbsSingleInputApi(Activity activity, Object confObj) throws Throwable {
		assert (confObj != null);
		
		// 赋值
		this.activity = activity;
		// 加载属性
		loadAttribute(confObj);
		// 创建签名View
		createSignatureView(attribute);
	}
	
	/**
	 * 创建签名View
	 * 
	 * @param attr
	 *            初始化控件所需的参数
	 * @throws Throwable
	 */
	private void createSignatureView(SignDialogAttribute attr) throws Throwable {
		// Reassigns the same object that loadAttribute just built.
		this.attribute = attr;

		this.configManager = ConfigManager.getInstance(activity);
		singleWidth = configManager.dipToPixel(attribute.single_width);
		singleHeight = configManager.dipToPixel(attribute.single_height);

		// The DoodleView is sized from the dialog dimensions, not from single_width/single_height.
		int dialogW = configManager.dipToPixel(attribute.single_dialog_width);
		int dialogH = configManager.dipToPixel(attribute.single_dialog_height);

		// 创建 签名layout
		signatureView = new DoodleView(activity, configManager, dialogW,
				dialogH, true, 1, attribute.antialias, false);
	}
	
	/**
	 * 加载属性
	 * 
	 * @param confObj
	 *            包含控件属性的对象。例如SignatureObj,SealSignObj。默认背景(null)
	 */
	private void loadAttribute(Object confObj) {
		// Any other config type leaves attribute with the defaults of a fresh SignDialogAttribute.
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

	public static Activity getmActivity() {
		return currentActivity;
	}

	public static void setmActivity(Activity activity1) {
		currentActivity = activity1;
	}

	/**
	 * 根据密度调整尺寸
	 * 
	 */
	@Override
	public void adjustViewDip() {
		// Applies getFitPxSize to the current values, so a repeated call adjusts values that were
		// already adjusted.
		singleWidth = configManager.getFitPxSize(singleWidth);
		singleHeight = configManager.getFitPxSize(singleHeight);
	}

	@Override
	public void cancel() {
		
		// The listener hears onCancel before the drawing is cleared and the Activity finished;
		// confirm clears and finishes the same way but does not fire onCancel.
		if (confirmListener != null) {
			confirmListener.onCancel();
		}
		clearDrawing();
		if (currentActivity != null) {
			currentActivity.finish();
		}
		currentActivity = null;
	}

	@Override
	public void clearDrawing() {
		if (signatureView != null) {
			signatureView.clearSignature();
		}
	}

	@Override
	public void confirm() {
		// 最小起笔判断
		if (!signatureView.hasDrawn) {
			Toast toast = Toast.makeText(activity, "请输入签名信息", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
		} else {
			//对签名信息的回填
			if (signatureObj != null) {
				
				// The first confirm creates Points; later confirms pass the existing Points to
				// setEncodedTrackInfo instead of replacing it. Both use the dip dialog size stored
				// on the SignatureObj.
				if(signatureObj.Points==null)
				{
					//签章设置点阵信息
					signatureObj.Points = GenUtil.getEncodedTrackInfo(
							signatureObj.Signer,
							signatureObj.penColor,
							signatureView.getRecordedData(),
							signatureView.getSignatureData(), 
							signatureObj.single_dialog_width, 
							signatureObj.single_dialog_height);
				}
				else
				{
					GenUtil.setEncodedTrackInfo(
							signatureObj.Signer,
							signatureObj.Points,
							signatureObj.penColor,
							signatureView.getRecordedData(),
							signatureView.getSignatureData(), 
							signatureObj.single_dialog_width,
							signatureObj.single_dialog_height);
				}
				// The raw recorded stroke data is copied as well, but only when recording is
				// enabled.
				if (signatureObj.enableSignatureRecording) {
					signatureObj.pointStrackString = signatureView.getRecordedData();
				}
			}
			// 回调接口
			if (confirmListener != null) {
				// Fires after the write-back, so the listener can read Points, and before the
				// drawing is cleared.
				confirmListener.onConfirm();
			}
			clearDrawing();
			if (currentActivity != null) {
				currentActivity.finish();
			}
			currentActivity = null;
		}
	}

	@Override
	public void destroy() {
		if (signatureView != null) {
			signatureView.destroy();
		}
	}

	@Override
	public void dismiss() {
		// 回调接口
		if (confirmListener != null) {
			// Unlike cancel and confirm, this leaves the Activity open.
			confirmListener.onDismiss();
		}
		clearDrawing();
	}

	@Override
	public View getDoodleView() {
		return signatureView;
	}

	@Override
	public Bitmap getOrignalSignature() throws Throwable {
		return signatureView != null ? signatureView.getSignatureBitmap(null) : null;
	}

	@Override
	public boolean isDrawn() {
		return signatureView != null ? signatureView.hasDrawn : false;
	}

	@Override
	public Bitmap scaleSignature(float imageZoomFactor) throws Throwable {
		Bitmap result = null;

		if (signatureView != null) {
			Bitmap tmp = null;
			Bitmap tmpBitPic = null;

			// Always the full signature bitmap; imageZoomFactor plays no part in this version.
			tmp = signatureView.getSignatureBitmap(null);

			float bw = tmp.getWidth();
			float bh = tmp.getHeight();

			Matrix matrix = new Matrix();

			float vw = singleWidth;
			float vh = singleHeight;

			// Compares aspect ratios to find the limiting side. With a 200x100 box (ratio 2) and a
			// 300x300 bitmap (ratio 1), height limits; 300 >= 100 gives scale 1/3 and a 100x100
			// result. A bitmap already within the box on its limiting side is returned unscaled,
			// so it is never enlarged.
			if (vw / vh > bw / bh) { // 宽度空间富余

				if (bh >= vh) { // 高度不够
					float scaleW = vh / bh;
					matrix.postScale(scaleW, scaleW);
					tmpBitPic = Bitmap.createBitmap(tmp, 0, 0,
							(int) tmp.getWidth(), (int) tmp.getHeight(),
							matrix, true);
					tmp = tmpBitPic;
				}

			} else { // 高度充足
				if (bw >= vw) { // 宽度不够
					float scaleW = vw / bw;
					matrix.postScale(scaleW, scaleW);
					tmpBitPic = Bitmap.createBitmap(tmp, 0, 0,
							(int) tmp.getWidth(), (int) tmp.getHeight(),
							matrix, true);
					tmp = tmpBitPic;
				}
			}

			result = tmp;
		}

		return result;
	}

	@Override
	public void setAnimation(int animationStyle) {
		// 单信度签名暂时不支持
	}

	@Override
	public void setOnConfirmListener(OnConfirmListener listener) {
		this.confirmListener = listener;
	}

	@Override
	public Bitmap superSignScaleSignature(float imageZoomFactor) throws Throwable {
		return null;
	}

}
