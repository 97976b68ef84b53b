/*
 * Contract for a single-signature input. It shows the input, exposes its views, takes one confirm
 * listener, reads the ink scaled by a zoom factor, and confirms, cancels or dismisses it. The show
 * and bitmap methods may throw, so callers wrap them.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;
import android.view.View;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;

/**
 * 单签签名框
 */
public interface ISingleInputApi {
    void showSignatureDialog() throws Throwable;

    View getMySingleView();

    View getDoodleView();

    void setOnConfirmListener(OnConfirmListener listener);

    Bitmap scaleSignature(float imageZoomFactor) throws Throwable;

    Bitmap superSignScaleSignature(float imageZoomFactor) throws Throwable;

    Bitmap getOrignalSignature() throws Throwable;

    void setAnimation(int animationStyle);

    boolean isDrawn();

    void clearDrawing();

    void confirm();

    void cancel();

    void dismiss();
}
