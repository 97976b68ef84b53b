/*
 * A View that only carries a text, an icon and a custom layout id read from its XML attributes,
 * for other code to read through the package-visible fields.
 */
package com.android.applibrary.ui.mytablayout.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.wlzl.eqi.R;

public final class TabItem extends View {

    final CharSequence text;
    final Drawable icon;
    final int layout;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, attrs,
                R.styleable.TabItem);
        text = typedArray.getText(R.styleable.TabItem_android_text);
        icon = typedArray.getDrawable(R.styleable.TabItem_android_icon);
        // 0 means no layout attribute was given.
        layout = typedArray.getResourceId(R.styleable.TabItem_android_layout, 0);
        // Recycled only after all three values are read; the typed array must not be used
        // afterwards.
        typedArray.recycle();
    }
}
