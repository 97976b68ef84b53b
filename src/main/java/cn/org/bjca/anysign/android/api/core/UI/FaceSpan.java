/*
 * ImageSpan for one handwritten glyph in the input field, carrying its position as index and its
 * writing order as sequence.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * 输入框中的一个手写字图片：index为位置，sequence为书写顺序
 */
public class FaceSpan extends ImageSpan {
    public int index;
    public int sequence;

    public FaceSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
