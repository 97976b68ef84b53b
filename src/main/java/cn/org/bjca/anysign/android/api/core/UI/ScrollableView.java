/*
 * Scroll view for the scrolling comment writing area that also keeps a back-reference to the
 * SignFrameLayout holding it; its drawing and scrolling come from SignScrollView.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

/**
 * 滚动批注的书写区域，属于一个SignFrameLayout
 */
class ScrollableView extends SignScrollView {
    final SignFrameLayout owner;

    ScrollableView(SignFrameLayout owner, Context context, ViewGroup.LayoutParams layoutParams,
                   ConfigManager config, int padding, SignDialogAttribute attribute) {
        // Passes null as the last SignScrollView argument; owner is assigned only after super
        // returns, so the superclass constructor cannot see it.
        super(context, layoutParams, config, padding, attribute, null);
        this.owner = owner;
    }
}
