/*
 * A two-option switch in which a thumb image slides left or right over a background track,
 * swapping the left and right icons between on and off states and reporting the choice through
 * OnSelectListener. Tapping an icon animates and notifies at once, while setChecked animates first
 * and updates the icons and notifies only when the animation ends. checked is true for the left
 * option. The slide distance slideOffset is half the track width, taken from layout measurement or
 * from a 110dp fallback.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.AppResources;
import com.android.applibrary.utils.DensityUtils;

public class CarAndChargeSlideButton extends LinearLayout {
    /**
     * true means the left option is selected and the thumb sits at its start position.
     */
    private boolean checked = true;
    public interface OnSelectListener {
        void leftClick();
        void rightClick();
    }

    private Context context;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView moveThumb;
    private TextView moveBackground;
    /**
     * Half of the track's measured width; it stays 0 until measured, which every animating path
     * checks before use.
     */
    private int slideOffset;
    public OnSelectListener listener;
    /**
     * Only stores the context; inflation and child lookup happen in the two-argument constructor.
     */
    public CarAndChargeSlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CarAndChargeSlideButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        inflateLayout(context);
        // Called directly so the children are looked up and the click listeners attached right
        // after inflation.
        onFinishInflate();
    }

    public CarAndChargeSlideButton(Context context) {
        this(context, null);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.LayoutRes.car_charge_slide_layout, this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Recomputed on every focus change from the track's measured width, and the matrix shifts
        // the thumb image content by that offset.
        slideOffset = moveBackground.getMeasuredWidth() / 2;
        Matrix  matrix = new Matrix();
        matrix.postTranslate(slideOffset, 0);
        moveThumb.setImageMatrix(matrix);

        super.onWindowFocusChanged(hasWindowFocus);
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(final Boolean checked) {
        // Not measured yet: fall back to half of the 110dp track
        if (slideOffset == 0) slideOffset = DensityUtils.dp2px(context, 110.0F) / 2;

        Animation animation = null;
        // Returns early when the requested state already holds, so no animation or callback runs.
        // Example: with checked true, setChecked(false) moves the thumb from 0 to slideOffset.
        if (this.checked) {
            if (checked)
                return;
            animation = new TranslateAnimation(0, slideOffset, 0, 0);
        } else {
            if (!checked)
                return;
            animation = new TranslateAnimation(slideOffset, 0, 0, 0);
        }

        animation.setFillAfter(true);
        animation.setDuration(300);
        moveThumb.startAnimation(animation);
        // The state changes before the animation finishes, so getChecked already reports the new
        // value while the thumb is still moving.
        this.checked = checked;
        // Attached after startAnimation; the animation only begins on a later draw pass, after
        // this method returns.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Reads the field rather than the parameter, so any state change made before the
                // animation ends decides which icons show and which callback fires.
                if (CarAndChargeSlideButton.this.checked) {
                    leftIcon.setImageResource(AppResources.DrawableRes.car_slide_on);
                    rightIcon.setImageResource(AppResources.DrawableRes.charge_slide_off);
                    if (listener != null) {
                        listener.leftClick();
                    }
                } else {
                    leftIcon.setImageResource(AppResources.DrawableRes.car_slide_off);
                    rightIcon.setImageResource(AppResources.DrawableRes.charge_slide_on);
                    if (listener != null) {
                        listener.rightClick();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        leftIcon = (ImageView) findViewById(AppResources.IdRes.iv_left);
        rightIcon = (ImageView) findViewById(AppResources.IdRes.iv_right);
        moveBackground = (TextView) findViewById(AppResources.IdRes.tx_move_background);
        moveThumb = (ImageView) findViewById(AppResources.IdRes.img_move_tink);
        // Initial icons match checked being true.
        leftIcon.setImageResource(AppResources.DrawableRes.car_slide_on);
        rightIcon.setImageResource(AppResources.DrawableRes.charge_slide_off);

        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fallback for when no focus change has measured the track yet.
                if (slideOffset == 0) {
                    slideOffset = moveBackground.getMeasuredWidth() / 2;
                }
                // Does nothing when the left option is already selected; otherwise the icons and
                // listener update immediately, not at animation end.
                if (!checked) {
                    Animation animation = new TranslateAnimation(slideOffset, 0, 0, 0);
                    checked = true;
                    animation.setFillAfter(true);
                    animation.setDuration(251);
                    animation.setInterpolator(new DecelerateInterpolator());
                    moveThumb.startAnimation(animation);
                    leftIcon.setImageResource(AppResources.DrawableRes.car_slide_on);
                    rightIcon.setImageResource(AppResources.DrawableRes.charge_slide_off);
                    if (listener != null) {
                        listener.leftClick();
                    }
                }
            }
        });
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideOffset == 0) {
                    slideOffset = moveBackground.getMeasuredWidth() / 2;
                }
                // Mirror of the left handler: acts only when the left option is selected and moves
                // the thumb from 0 out to slideOffset.
                if (checked) {
                    Animation animation = new TranslateAnimation(0, slideOffset, 0, 0);
                    checked = false;
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setFillAfter(true);
                    animation.setDuration(251);
                    moveThumb.startAnimation(animation);
                    leftIcon.setImageResource(AppResources.DrawableRes.car_slide_off);
                    rightIcon.setImageResource(AppResources.DrawableRes.charge_slide_on);
                    if (listener != null) {
                        listener.rightClick();
                    }

                }
            }
        });


    }

    public OnSelectListener getOnSelectListener() {
        return listener;
    }

    /**
     * listener is also a public field, so it can be replaced without this setter.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }


}
