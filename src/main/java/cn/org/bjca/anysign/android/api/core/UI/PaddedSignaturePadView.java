/*
 * Signature pad that keeps a link to the SignScrollView it belongs to. All drawing setup is passed
 * to SignaturePadView, with separate view and buffer sizes and switches for recording and erasing.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

/**
 * 白板/滚动批注中的书写板，属于一个SignScrollView
 */
class PaddedSignaturePadView extends SignaturePadView {
    /**
     * Package-visible, so other classes here can reach the owning scroll view from the pad.
     */
    final SignScrollView owner;

    PaddedSignaturePadView(SignScrollView owner, Context context, ConfigManager configManager,
                           int viewWidth, int viewHeight, int bufferWidth, int bufferHeight,
                           boolean recordEnabled, boolean eraseEnabled) {
        super(context, configManager, viewWidth, viewHeight, bufferWidth, bufferHeight,
                recordEnabled, eraseEnabled);
        this.owner = owner;
    }
}
