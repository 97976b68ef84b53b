/*
 * Subclass of SignFrameLayout that forwards every constructor argument except the owner to the
 * superclass, keeps a final reference to the owning SignInputView, and overrides prepare with an
 * empty body.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.SignFrameLayout;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

class SignPanelView extends SignFrameLayout{
	final SignInputView owner;
	SignPanelView(SignInputView owner, 
			      CommentInputType ctype, 
				  Context context, 
				  ViewGroup.LayoutParams layoutParams, 
				  ConfigManager configManager,
				  SignDialogAttribute attribute, 
				  SignControl.SignSize sizeTemp) {
		super(ctype, context, layoutParams, configManager, attribute, sizeTemp);
		// Assigned after super returns, so superclass constructor code cannot see the owner.
		this.owner = owner;
	}
	
	@Override
	public void prepare() {

	}
}
