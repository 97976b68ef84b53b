/*
 * Image span that shows one handwritten character bitmap in the input text; callers set index to
 * the writing order.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * 输入框中的一个手写字图片，index为书写顺序
 */
public class BJCAAnySignFaceSpan extends ImageSpan {
	public int index;

	public BJCAAnySignFaceSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}
}
