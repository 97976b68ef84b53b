/*
 * Contract for a pluggable single signature input, which BJCAAnySignSignatureObj can hold as
 * customSignature. It shows the dialog, exposes its views and confirm listener, and returns the
 * signature bitmap unscaled or scaled.
 */
package cn.org.bjca.anysign.core.UI.Interface;

import android.graphics.Bitmap;
import android.view.View;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;

/**
 * 单字签名输入框
 */
public interface BJCAAnySignISingleInputApi {
	void showSignatureDialog() throws Throwable;

	View getMySingleView();

	View getDoodleView();

	void setOnConfirmListener(BJCAAnySignOnConfirmListener listener);

	Bitmap scaleSignature(float scale) throws Throwable;

	Bitmap superSignScaleSignature(float scale) throws Throwable;

	Bitmap getOrignalSignature() throws Throwable;

	void setAnimation(int id);
}
