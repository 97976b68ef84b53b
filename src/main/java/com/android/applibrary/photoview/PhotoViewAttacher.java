/*
 * Draws the image through drawMatrix, the product of baseMatrix and suppMatrix. baseMatrix fits
 * the drawable centred in the padded view, and suppMatrix holds the user's zoom and pan. Touches
 * go to a ScaleGestureDetector for pinches and to a GestureDetector for drags, double taps and
 * single taps. Each handler edits suppMatrix and calls applyMatrix to push the combined matrix to
 * the view. When zoomable is false, no touch or layout listener is attached and update does
 * nothing, so the view keeps its own scale type.
 */
package com.android.applibrary.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds pinch zoom, drag and double-tap zoom to an ImageView through its image matrix. The image
 * starts fitted and centred; update() fits it again, e.g. after a new image is loaded.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * The limits are relative to the fitted size, because getScale reads only suppMatrix; 1.0
     * means exactly fitted.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final boolean zoomable;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoViewAttacher(ImageView imageView, boolean zoomable) {
        this.imageView = imageView;
        this.zoomable = zoomable;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float scale = getScale();
                        // Clamps the factor so the zoom lands exactly on the limit. For example,
                        // at 2.5 a pinch factor of 1.4 would give 3.5, so the factor becomes 3 /
                        // 2.5 = 1.2.
                        if (scale * factor > MAX_SCALE) {
                            factor = MAX_SCALE / scale;
                        } else if (scale * factor < MIN_SCALE) {
                            factor = MIN_SCALE / scale;
                        }
                        // Scaling about the pinch focus keeps the point under the fingers in
                        // place.
                        suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap steps 1x -> 2x -> 3x -> 1x around the tapped point.
                float scale = getScale();
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                // Multiplying by target / scale reaches the target exactly. For example, going
                // from 2.0 to 3.0 uses a factor of 1.5, and going from 3.0 uses 1/3, which returns
                // to the fitted size.
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap still reaches the view's parent click listener.
                View parent = (View) PhotoViewAttacher.this.imageView.getParent();
                if (parent != null) {
                    parent.performClick();
                }
                return true;
            }
        });
        if (zoomable) {
            // onTouch claims every event, so the view's own click handling never runs; single taps
            // are forwarded to the parent instead.
            imageView.setOnTouchListener(this);
            // The fit is recomputed whenever the view changes size, e.g. on its first layout.
            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only a size change refits, and suppMatrix is left alone, so an existing zoom
                    // survives the resize.
                    if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                        updateBaseMatrix();
                        applyMatrix();
                    }
                }
            });
        }
        // This runs before the first layout, while width and height are 0, so baseMatrix stays
        // identity until the layout listener refits it.
        update();
    }

    /**
     * Fits the current drawable to the view again and drops any zoom.
     */
    public void update() {
        if (!zoomable) {
            return;
        }
        // setImageMatrix only affects drawing while the scale type is MATRIX.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        suppMatrix.reset();
        updateBaseMatrix();
        applyMatrix();
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // With no drawable, no view size yet, or no intrinsic size (e.g. a colour drawable reports
        // -1), the base stays identity and the image draws unscaled.
        if (d == null || viewWidth <= 0 || viewHeight <= 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales uniformly to fit inside the view and centres the result. For example, a
        // 2000x1000 image in a 1000x1000 view scales by 0.5 and is shifted down by 250.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Every postScale here is uniform and nothing rotates, so the X scale alone equals the
        // zoom factor.
        return values[Matrix.MSCALE_X];
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user's zoom and pan after the fit, so focus points and drag
        // distances act in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Decided once per gesture, at ACTION_DOWN, from the zoom at that moment.
        if (event.getAction() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // Keeps a pager from taking the drag while the image is zoomed in.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // Both detectors see every event, so a pinch can also produce scroll callbacks that pan
        // the image.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims the whole stream, which both detectors need in order to receive
        // move and up events.
        return true;
    }
}
