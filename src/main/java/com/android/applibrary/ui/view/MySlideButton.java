/*
 * Two-label toggle in which a slider image moves between a left and a right half. The constructors
 * read text, colours, sizes and drawables from attributes and inflate the child layout.
 * onFinishInflate then looks up the children, sizes them and wires the label clicks. checked is
 * true while the left side is selected. A click on the other label, or setChecked, animates the
 * slider by moveOffset (half the background width) and swaps the label colours. hideLeftLabel and
 * hideRightLabel shrink the control to one label, after which clicks are ignored.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.AppResources;
import com.android.applibrary.utils.DensityUtils;

public class MySlideButton extends LinearLayout {
	private boolean checked = true;
	// 滑块偏移距离
	private int moveOffset;
	private Context context;
	private TextView leftTextView, rightTextView, backgroundTextView;
	private FrameLayout sliderLayout;
	private ImageView sliderImage;
	private String leftText, rightText;
	private int leftTextColor, rightTextColor;
	private int textSize;
	private final int sliderBackgroundRes, courseBackgroundRes;
	private final int sliderWidth, sliderHeight, textPadding;
	private SlideChangedListener slideChangedListener;

	/**
	 * Passes through the attribute constructors with null attributes, which inflate the layout,
	 * then calls onFinishInflate itself so the children are found and set up.
	 */
	public MySlideButton(Context context) {
		this(context, null);
		onFinishInflate();
	}

	/**
	 * Inflates after the attributes are read, so the child views exist before onFinishInflate
	 * looks them up.
	 */
	public MySlideButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		inflateLayout(context);
	}

	/**
	 * Unset attributes fall back to white text, 14 px text, a 136 by 26 px slider area, 4 px
	 * padding and the library's default drawables.
	 */
	public MySlideButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppResources.Styleable.mySlideButton, defStyle, 0);
		leftText = typedArray.getString(AppResources.Styleable.mySlideButton_text_left);
		rightText = typedArray.getString(AppResources.Styleable.mySlideButton_text_right);
		leftTextColor = typedArray.getColor(AppResources.Styleable.mySlideButton_textcolor_left, Color.WHITE);
		rightTextColor = typedArray.getColor(AppResources.Styleable.mySlideButton_textcolor_right, Color.WHITE);
		textSize = typedArray.getDimensionPixelSize(AppResources.Styleable.mySlideButton_text_size, 14);
		sliderBackgroundRes = typedArray.getResourceId(AppResources.Styleable.mySlideButton_view_backgound, AppResources.DrawableRes.default_slide_button_slide_background);
		courseBackgroundRes = typedArray.getResourceId(AppResources.Styleable.mySlideButton_course_background, AppResources.DrawableRes.default_slide_button_curse_backround);
		sliderWidth = (int) typedArray.getDimension(AppResources.Styleable.mySlideButton_view_width, 136);
		sliderHeight = (int) typedArray.getDimension(AppResources.Styleable.mySlideButton_view_height, 26);
		textPadding = (int) typedArray.getDimension(AppResources.Styleable.mySlideButton_text_padding, 4);
		typedArray.recycle();

	}

	private void inflateLayout(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(AppResources.Layout.slide_chose_layout, this);
	}

	/**
	 * Sets moveOffset to half the background's measured width, for example 68 for a 136 px
	 * background, and shifts the slider image's matrix by that amount. Because this runs on every
	 * focus change, the offset follows the current width.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		moveOffset = backgroundTextView.getMeasuredWidth() / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(this.moveOffset, 0);
		sliderImage.setImageMatrix(matrix);
		super.onWindowFocusChanged(hasWindowFocus);

	}

	public boolean getChecked() {
		return checked;
	}

	/**
	 * Posted so it runs after pending layout. If moveOffset is still 0, it falls back to half of
	 * DensityUtils.dpToPx(context, 68). Unlike the label clicks, this does not notify
	 * slideChangedListener.
	 */
	public void setChecked(final Boolean boolValue) {

		post(new Runnable() {
			public void run() {
				if (moveOffset == 0) {
					moveOffset = DensityUtils.dpToPx(context, 68) / 2;
				}
				Animation animation = null;
				// Returns early when the requested side is already selected. Otherwise the slider
				// moves from 0 to moveOffset to select the right side, or from moveOffset to 0 for
				// the left.
				if (checked) {
					// 当前选中左边
					if (boolValue)
						return;
					animation = new TranslateAnimation(0, moveOffset, 0, 0);
				} else {
					// 当前选中右边
					if (!boolValue)
						return;
					animation = new TranslateAnimation(moveOffset, 0, 0, 0);
				}
				// fillAfter keeps the slider at its end position, since a TranslateAnimation does
				// not change the view's layout position.
				animation.setFillAfter(true);
				animation.setDuration(300);
				sliderImage.startAnimation(animation);
				checked = boolValue;
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// leftTextColor marks the selected label and rightTextColor the other, so
						// selecting the right side swaps them. Here the swap waits for the
						// animation to end, while the click handlers swap at once.
						if (checked) {
							leftTextView.setTextColor(leftTextColor);
							rightTextView.setTextColor(rightTextColor);
						} else {
							leftTextView.setTextColor(rightTextColor);
							rightTextView.setTextColor(leftTextColor);
						}
					}
				});
			}
		});

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftTextView = (TextView) findViewById(AppResources.IdRes.tx_left);
		rightTextView = (TextView) findViewById(AppResources.IdRes.tx_right);
		sliderLayout = (FrameLayout) findViewById(AppResources.IdRes.fr_layout);
		backgroundTextView = (TextView) findViewById(AppResources.IdRes.tx_move_background);
		sliderImage = (ImageView) findViewById(AppResources.IdRes.img_move_tink);

		leftTextView.setText(leftText);
		leftTextView.setTextColor(leftTextColor);
		// textSize is in pixels, so it is converted with DensityUtils.pxToDp and applied as dip.
		leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.pxToDp(context, textSize));

		rightTextView.setText(rightText);
		rightTextView.setTextColor(rightTextColor);
		rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtils.pxToDp(context, textSize));
		ViewGroup.LayoutParams layoutParams = sliderLayout.getLayoutParams();
		layoutParams.width = sliderWidth;
		layoutParams.height = sliderHeight;
		sliderLayout.setLayoutParams(layoutParams);
		ViewGroup.LayoutParams backgroundParam = backgroundTextView.getLayoutParams();
		backgroundParam.width = sliderWidth;
		backgroundParam.height = sliderHeight;
		backgroundTextView.setLayoutParams(backgroundParam);
		backgroundTextView.setBackgroundResource(sliderBackgroundRes);
		// The slider image takes half of sliderWidth so it covers one label, for example 68 px of
		// the default 136. The slider area and the background span the full width.
		ViewGroup.LayoutParams slideImgParam = sliderImage.getLayoutParams();
		slideImgParam.width = sliderWidth / 2;
		slideImgParam.height = sliderHeight;
		sliderImage.setLayoutParams(slideImgParam);
		sliderImage.setBackgroundResource(courseBackgroundRes);
		leftTextView.setPadding(textPadding, textPadding, textPadding, textPadding);
		rightTextView.setPadding(textPadding, textPadding, textPadding, textPadding);

		leftTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once either label is hidden there is no other side to move to, so the click does
				// nothing.
				if (isLabelHidden())
					return;
				// moveOffset can still be 0 before any focus change, so it is taken here from the
				// measured background width.
				if (moveOffset == 0) {
					moveOffset = backgroundTextView.getMeasuredWidth() / 2;
				}
				// 左边选中
				if (!checked) {
					// Only acts when the right side is selected: slides back from moveOffset to 0
					// over 251 ms, sets the colours at once and notifies the listener.
					Animation animation = new TranslateAnimation(moveOffset, 0, 0, 0);
					checked = true;
					animation.setFillAfter(true);
					animation.setDuration(251);
					animation.setInterpolator(new DecelerateInterpolator());
					sliderImage.startAnimation(animation);
					leftTextView.setTextColor(leftTextColor);
					rightTextView.setTextColor(rightTextColor);
					if (slideChangedListener != null)
						slideChangedListener.onChanged();
				}

			}
		});

		rightTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLabelHidden())
					return;
				if (moveOffset == 0) {// 防止图片还没有执行到资源回调,保险起见
					moveOffset = backgroundTextView.getMeasuredWidth() / 2;
				}
				// Mirror of the left click: acts only while the left side is selected, sliding
				// from 0 to moveOffset and giving the right label the selected colour.
				if (checked) {
					Animation animation = new TranslateAnimation(0, moveOffset, 0, 0);
					checked = false;
					animation.setInterpolator(new DecelerateInterpolator());
					animation.setFillAfter(true);
					animation.setDuration(251);
					sliderImage.startAnimation(animation);
					leftTextView.setTextColor(rightTextColor);
					rightTextView.setTextColor(leftTextColor);
					if (slideChangedListener != null)
						slideChangedListener.onChanged();
				}
			}
		});
	}

	public interface SlideChangedListener {
		void onChanged();
	}

	public SlideChangedListener getSlideChangedListener() {
		return slideChangedListener;
	}

	public void setSlideChangedListener(SlideChangedListener slideChangedListener) {
		this.slideChangedListener = slideChangedListener;

	}

	/**
	 * Reduces the control to the right label: hides the background and the left label, and gives
	 * the right label the selected colour and the slider drawable. The slider area's width is
	 * halved to fit. hideRightLabel does the same with the sides swapped.
	 */
	public void hideLeftLabel() {
		backgroundTextView.setVisibility(GONE);
		leftTextView.setVisibility(GONE);
		rightTextView.setTextColor(leftTextColor);
		rightTextView.setBackgroundResource(courseBackgroundRes);
		ViewGroup.LayoutParams layoutParams = sliderLayout.getLayoutParams();
		layoutParams.width = sliderWidth / 2;
		sliderLayout.setLayoutParams(layoutParams);

	}

	public void hideRightLabel() {
		backgroundTextView.setVisibility(GONE);
		rightTextView.setVisibility(GONE);
		leftTextView.setTextColor(leftTextColor);
		leftTextView.setBackgroundResource(courseBackgroundRes);
		backgroundTextView.setVisibility(GONE);
		ViewGroup.LayoutParams layoutParams = sliderLayout.getLayoutParams();
		layoutParams.width = sliderWidth / 2;
		sliderLayout.setLayoutParams(layoutParams);
	}

	public boolean isLabelHidden() {
		return GONE == rightTextView.getVisibility() || GONE == leftTextView.getVisibility();
	}
}
