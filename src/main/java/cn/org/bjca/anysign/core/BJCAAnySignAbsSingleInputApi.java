/*
 * Turns one drawing canvas into one signature. The constructor copies pen and size settings from a
 * BJCAAnySignSignatureObj into a dialog attribute, converts the dip sizes to pixels through the
 * config manager, and builds the doodle view at the dialog size. confirm stores the stroke data on
 * the signature object, notifies the listener, clears the canvas and finishes the static shared
 * activity. cancel does the same steps but stores no data. scaleSignature shrinks the cropped
 * drawing to fit the sign size kept in signWidthPx and signHeightPx, which adjustViewDip can
 * refit. isDrawn, clearDrawing, destroy and the bitmap getters check for a null doodle view before
 * using it.
 */
package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.BJCAAnySignDoodleView;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignSingleInputControl;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignDialogAttribute;

public abstract class BJCAAnySignAbsSingleInputApi implements BJCAAnySignISingleInputApi,
        BJCAAnySignSingleInputControl {
    private BJCAAnySignConfigManager configManager;
    private BJCAAnySignDoodleView doodleView;
    private BJCAAnySignOnConfirmListener confirmListener;
    /**
     * Target sign size in pixels, converted from single_width and single_height. scaleSignature
     * fits the cropped bitmap inside this size; the doodle view itself uses the dialog size.
     */
    private float signWidthPx;
    private float signHeightPx;
    private Activity activity;
    private BJCAAnySignSignatureObj signatureObj;

    private BJCAAnySignSignDialogAttribute dialogAttribute;

    /**
     * Repeats the constructor's field copy into a new dialog attribute but does not rebuild or
     * restyle the doodle view, so the existing view keeps its pen and size. An obj that is not a
     * BJCAAnySignSignatureObj fails the cast with ClassCastException.
     */
    private void loadSignatureObj(Object obj) {
        dialogAttribute = new BJCAAnySignSignDialogAttribute();

        signatureObj = (BJCAAnySignSignatureObj) obj;

        dialogAttribute.antialias = ((BJCAAnySignSignatureObj) obj).antialias;
        dialogAttribute.penColor = ((BJCAAnySignSignatureObj) obj).penColor;
        dialogAttribute.penSize = ((BJCAAnySignSignatureObj) obj).penSize;
        dialogAttribute.single_dialog_height = ((BJCAAnySignSignatureObj) obj).single_dialog_height;
        dialogAttribute.single_dialog_width = ((BJCAAnySignSignatureObj) obj).single_dialog_width;
        dialogAttribute.single_height = ((BJCAAnySignSignatureObj) obj).single_height;
        dialogAttribute.single_width = ((BJCAAnySignSignatureObj) obj).single_width;
        dialogAttribute.title = ((BJCAAnySignSignatureObj) obj).title;
        dialogAttribute.titleSpanFromOffset = ((BJCAAnySignSignatureObj) obj).titleSpanFromOffset;
        dialogAttribute.titleSpanToOffset = ((BJCAAnySignSignatureObj) obj).titleSpanToOffset;
    }

    /**
     * Returns the object whose pointStrackString is filled by confirm.
     */
    public BJCAAnySignSignatureObj getmToShow_sign() {
        return signatureObj;
    }

    public void setmToShow_sign(BJCAAnySignSignatureObj mToShow_sign) {
        this.signatureObj = mToShow_sign;
    }

    /**
     * Holds true when assertions are off for this class; the constructor's explicit null check on
     * obj then never runs.
     */
    private static boolean assertionsDisabled = !BJCAAnySignAbsSingleInputApi.class
            .desiredAssertionStatus();

    /**
     * Static, so every instance shares one activity; confirm and cancel finish it and reset it to
     * null, and a second confirm or cancel without a new setmActivity finishes nothing.
     */
    private static Activity sActivity;

    public static Activity getmActivity() {
        return sActivity;
    }

    public static void setmActivity(Activity mActivity) {
        BJCAAnySignAbsSingleInputApi.sActivity = mActivity;
    }

    /**
     * obj must be a BJCAAnySignSignatureObj. With assertions off, a null obj still fails, with
     * NullPointerException at the first field read.
     */
    public BJCAAnySignAbsSingleInputApi(Activity activity, Object obj) throws Throwable {
        if (!assertionsDisabled && obj == null)
            throw new AssertionError();
        this.activity = activity;
        this.dialogAttribute = new BJCAAnySignSignDialogAttribute();
        this.signatureObj = (BJCAAnySignSignatureObj) obj;

        this.dialogAttribute.antialias = ((BJCAAnySignSignatureObj) obj).antialias;
        this.dialogAttribute.penColor = ((BJCAAnySignSignatureObj) obj).penColor;
        this.dialogAttribute.penSize = ((BJCAAnySignSignatureObj) obj).penSize;
        this.dialogAttribute.single_dialog_height = ((BJCAAnySignSignatureObj) obj).single_dialog_height;
        this.dialogAttribute.single_dialog_width = ((BJCAAnySignSignatureObj) obj).single_dialog_width;
        this.dialogAttribute.single_height = ((BJCAAnySignSignatureObj) obj).single_height;
        this.dialogAttribute.single_width = ((BJCAAnySignSignatureObj) obj).single_width;
        this.dialogAttribute.title = ((BJCAAnySignSignatureObj) obj).title;
        this.dialogAttribute.titleSpanFromOffset = ((BJCAAnySignSignatureObj) obj).titleSpanFromOffset;
        this.dialogAttribute.titleSpanToOffset = ((BJCAAnySignSignatureObj) obj).titleSpanToOffset;
        // initDoodleView reassigns dialogAttribute to this same object, then sizes and styles the
        // view from it.
        BJCAAnySignSignDialogAttribute signDialogAttr = this.dialogAttribute;
        initDoodleView(signDialogAttr);
    }

    /**
     * Both size pairs go through dipToPixel, but only the dialog pair sizes the view; the sign
     * pair is kept for scaleSignature.
     */
    private void initDoodleView(BJCAAnySignSignDialogAttribute signDialogAttr) throws Throwable {
        this.dialogAttribute = signDialogAttr;
        this.configManager = BJCAAnySignConfigManager.getInstance(this.activity);
        this.signWidthPx = configManager.dipToPixel(signDialogAttr.single_width);
        this.signHeightPx = configManager.dipToPixel(signDialogAttr.single_height);
        int dilogWidthPx = configManager.dipToPixel(signDialogAttr.single_dialog_width);
        int dialogHeightPs = configManager.dipToPixel(signDialogAttr.single_dialog_height);
        this.doodleView = new BJCAAnySignDoodleView(activity, configManager, dilogWidthPx,
                dialogHeightPs, true, 1, signDialogAttr.antialias);
        // Pen colour and size are applied after construction, because the constructor receives
        // only the antialias flag.
        this.doodleView.setPenColor(dialogAttribute.penColor);
        this.doodleView.setPenSize(dialogAttribute.penSize);
    }

    /**
     * hasChanged is set by the doodle view once something is drawn; before the view exists this
     * reports false.
     */
    @Override
    public boolean isDrawn() {
        if (doodleView != null)
            return doodleView.hasChanged;
        else
            return false;
    }

    @Override
    public View getDoodleView() {
        return doodleView;
    }

    @Override
    public void clearDrawing() {
        if (doodleView != null)
            doodleView.clearSignature();
    }

    /**
     * Notifies the listener before clearing the canvas. Unlike confirm and cancel, it leaves the
     * shared activity running.
     */
    @Override
    public void dismiss() {
        if (confirmListener != null)
            confirmListener.onDismiss();
        clearDrawing();
    }

    /**
     * With nothing drawn, this only shows a centred long toast: no data is stored, the listener is
     * not called and the activity stays open.
     */
    @Override
    public void confirm() {
        String s = null;
        if (!doodleView.hasChanged) {
            Toast toast = Toast.makeText(activity, "请输入签名信息", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            if (signatureObj != null) {
                // The stroke data is stored on the signature object before onConfirm, so the
                // listener can already read pointStrackString.
                s = doodleView.getSignatureData();
                signatureObj.pointStrackString = s;
            }
            if (confirmListener != null)
                confirmListener.onConfirm();
            // Clearing only after onConfirm lets the listener still read the drawn canvas, for
            // example through getOrignalSignature.
            this.clearDrawing();
            if (sActivity != null)
                sActivity.finish();
            sActivity = null;
        }
    }

    /**
     * Stores no stroke data; otherwise it follows the same order as confirm: listener, clear,
     * finish the shared activity, reset it.
     */
    @Override
    public void cancel() {

        if (confirmListener != null)
            confirmListener.onCancel();
        this.clearDrawing();
        if (sActivity != null)
            sActivity.finish();
        sActivity = null;
    }

    @Override
    public void setOnConfirmListener(BJCAAnySignOnConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;
    }

    @Override
    public void setAnimation(int id) {

    }

    @Override
    public void destroy() {
        if (doodleView != null)
            doodleView.release();
    }

    /**
     * Feeds the current pixel sizes back into getFitPxSize, so a second call adjusts sizes that
     * were already adjusted.
     */
    @Override
    public void adjustViewDip() {
        this.signWidthPx = configManager.getFitPxSize(this.signWidthPx);
        this.signHeightPx = configManager.getFitPxSize(this.signHeightPx);
    }

    @Override
    public Bitmap getOrignalSignature() throws Throwable {
        if (doodleView != null) {
            return doodleView.cropSignature(null);
        } else
            return null;
    }

    /**
     * Keeps the aspect ratio and only shrinks, never enlarges. The side that limits the fit is
     * shrunk to the target, and the other side follows by the same factor.
     */
    @Override
    public Bitmap scaleSignature(float scale) throws Throwable {
        Bitmap rawBitmap = null;
        if (doodleView != null) {
            rawBitmap = doodleView.cropSignature(null);

            float rawWidth = rawBitmap.getWidth();
            float rawHeight = rawBitmap.getHeight();

            Matrix matrix = new Matrix();

            float signHapWidth = signWidthPx;
            float signHapHeight = signHeightPx;

            // When the target is relatively wider than the drawing, height limits the fit.
            // Example: target 300x100 (ratio 3), raw 400x200 (ratio 2) takes this branch; 200 ≥
            // 100 gives shrink 0.5, which yields 200x100.
            if ((signHapWidth / signHapHeight) > (rawWidth / rawHeight)) {

                // A drawing already smaller than the target on the limiting side comes back
                // unscaled.
                if (rawHeight < signHapHeight) {
                    return rawBitmap;
                } else {
                    float shrink = signHapHeight / rawHeight;
                    matrix.postScale(shrink, shrink);
                    // The final true enables bitmap filtering, which smooths the downscaled
                    // strokes.
                    rawBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(),
                            rawBitmap.getHeight(), matrix, true);
                    return rawBitmap;
                }
            } else {
                // Width limits the fit here. Example: target 200x200, raw 400x100 gives shrink
                // 200/400 = 0.5, which yields 200x50.
                if (rawWidth < signHapWidth) {
                    return rawBitmap;
                } else {
                    float shrink = signHapWidth / rawWidth;
                    matrix.postScale(shrink, shrink);
                    rawBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(),
                            rawBitmap.getHeight(), matrix, true);
                    return rawBitmap;
                }
            }
        } else
            return null;
    }

    @Override
    public Bitmap superSignScaleSignature(float scale) throws Throwable {
        return null;
    }

}
