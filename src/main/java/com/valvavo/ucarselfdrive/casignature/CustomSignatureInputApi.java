/*
 * Gives the signature capture a custom dialog layout. The base class's doodle view is placed
 * inside the layout's container, and three buttons map to the base class's confirm, dismiss and
 * cancel. The doodle view is fetched once in the constructor and reused, while showSignatureDialog
 * inflates a new layout on each call. getMySingleView returns the most recently inflated layout,
 * so it is null until showSignatureDialog has run.
 */
package com.valvavo.ucarselfdrive.casignature;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;

import com.android.applibrary.utils.ToastUtils;
import com.wlzl.eqi.R;

/**
 * CA电子签名签名框
 */

public class CustomSignatureInputApi extends BJCAAnySignAbsSingleInputApi {

    private View dialogView;
    private Context context;
    private View signatureView;

    /**
     * The Activity is also kept as the Context used for inflating the layout and for the toast.
     */
    public CustomSignatureInputApi(Activity activity, Object signatureObj) throws Throwable {
        super(activity, signatureObj);
        this.context = activity;
        // Taken once and moved into each newly inflated layout, so strokes live in this single
        // view.
        signatureView = getDoodleView();
    }

    @Override
    public void showSignatureDialog() throws Throwable {
        // Inflated with no parent, giving a fresh layout on every call.
        dialogView = LayoutInflater.from(context).inflate(R.layout.ca_custom_sign_layout, null);
        final LinearLayout container =
                (LinearLayout) dialogView.findViewById(R.id.customsignview);
        // addView fails if the view still has a parent, so the ok and back handlers detach it
        // before closing, and a view still held by an earlier container is taken out first.
        if (signatureView.getParent() != null)
            ((ViewGroup) signatureView.getParent()).removeView(signatureView);
        container.addView(signatureView);
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is refused until something has been drawn; a toast asks the user to sign
                // instead.
                if (!isDrawn()) {
                    ToastUtils.showToast(context, "请签字", 1);
                } else {
                    container.removeAllViewsInLayout();
                    confirm();
                }

            }
        });

        dialogView.findViewById(R.id.btn_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike ok and back, this leaves the doodle view inside the container; the parent
                // check above detaches it on the next show.
                dismiss();
            }
        });

        dialogView.findViewById(R.id.itv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViewsInLayout();
                cancel();
            }
        });
    }

    /**
     * Returns the layout from the last showSignatureDialog call, or null before the first.
     */
    @Override
    public View getMySingleView() {
        return dialogView;
    }

}
