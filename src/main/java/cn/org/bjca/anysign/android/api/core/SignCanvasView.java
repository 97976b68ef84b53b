/*
 * Subclass of SignFrameLayout that passes its construction arguments to the superclass unchanged,
 * keeps a final reference to its owning SignInputView, and overrides prepare to do nothing.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.SignFrameLayout;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

class SignCanvasView extends SignFrameLayout{
	final SignInputView owner;
	SignCanvasView(SignInputView owner, 
			CommentInputType ctype, 
			Context context, 
			ViewGroup.LayoutParams layoutParams, 
			ConfigManager configManager,
			SignDialogAttribute attribute, 
			SignControl.SignSize sizeTemal) {
		super(ctype, context, layoutParams, configManager, attribute, sizeTemal);
		// owner is assigned once, after the superclass constructor has finished.
		this.owner = owner;
	}
	
	@Override
	public void prepare() {

	}
}
