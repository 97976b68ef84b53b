package com.android.applibrary.ui.mytablayout.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.am;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that only carries the text, icon and layout read from its XML attributes when it is
 * inflated. The three fields are final and never change afterwards.
 */
public final class TabItem extends View {

    final CharSequence text;
    final Drawable icon;
    final int layout;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        am typedArray = am.a(context, attrs,
                android.support.design.b.m.TabItem);
        text = typedArray.d(android.support.design.b.m.TabItem_android_text);
        icon = typedArray.a(android.support.design.b.m.TabItem_android_icon);
        layout = typedArray.g(android.support.design.b.m.TabItem_android_layout, 0);
        typedArray.e();
    }
}
