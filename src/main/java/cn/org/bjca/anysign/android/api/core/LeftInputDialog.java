/*
 * A SignFrameLayout subclass that passes every constructor argument except the comment dialog to
 * its superclass and keeps that dialog as its owner. Its prepare override has an empty body, so
 * the layout adds no preparation of its own.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignControl;
import cn.org.bjca.anysign.android.api.core.UI.SignFrameLayout;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

class LeftInputDialog extends SignFrameLayout {
    LeftInputDialog(SignCommentDialog commentDialog, CommentInputType it,
            Context context, ViewGroup.LayoutParams layoutParams,
            ConfigManager configManager, SignDialogAttribute signDialogAttribute,
            SignControl.SignSize signSize) {
        super(it, context, layoutParams, configManager, signDialogAttribute,
                signSize);
    
        this.owner = commentDialog;
    }

    @Override
    public void prepare() {
    }

    /**
     * Set once in the constructor, after the superclass has been built, and never reassigned.
     */
    final SignCommentDialog owner;
}
