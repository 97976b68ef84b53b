/*
 * Builds a bottom-aligned, full-width dialog in code with a top bar and three NumberPicker wheels
 * weighted 2:1:1. The setters only store values; show runs setupWheels, which derives firstDay as
 * local midnight of the earliest day, fills the day labels and sets every wheel from time. 确定
 * rebuilds a millisecond time from firstDay plus the three wheel values, so setupWheels must have
 * run first, which show ensures. Setters called after show take effect on the next show.
 */
package com.android.applibrary.ui.view.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wlzl.eqi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom dialog with three wheels, day, hour and minute, between a minimum and a limit time.
 * 确定 reports the picked time in milliseconds to the OnDateTimeSetListener and closes.
 */
public class TimePickWheelDialog extends Dialog {

	/**
	 * Days are added as this fixed amount, not by calendar arithmetic.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	/**
	 * Days offered when no limit time is set.
	 */
	private static final int DEFAULT_DAYS = 30;

	/**
	 * Time the wheels start on; read again on every show.
	 */
	private long time;
	private long minTime;
	private long limitTime;
	private int pickType;
	/**
	 * Local midnight of day index 0, set by setupWheels and used by 确定 to turn wheel indexes back
	 * into a time.
	 */
	private long firstDay;
	private OnDateTimeSetListener onDateTimeSetListener;

	private TextView titleText;
	private TextView cancelText;
	private TextView submitText;
	private NumberPicker dayPicker;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;

	/**
	 * time is the time shown first.
	 */
	public TimePickWheelDialog(Context context, long time) {
		super(context, R.style.LibuiAlertDialog);
		this.time = time;
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		// Top bar: 取消 on the left, the title in the middle, 确定 on the right.
		RelativeLayout topBar = new RelativeLayout(context);
		topBar.setBackgroundColor(0xFFF5F5F5);
		cancelText = newBarText(context, R.string.libui_cancel, R.color.libui_dialog_message, density);
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		topBar.addView(cancelText, cancelParams);
		titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(context.getResources().getColor(R.color.libui_dialog_title));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		topBar.addView(titleText, titleParams);
		submitText = newBarText(context, R.string.libui_sure, R.color.libui_dialog_button, density);
		RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		topBar.addView(submitText, submitParams);
		root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (45 * density)));

		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wheels.setGravity(Gravity.CENTER);
		// Weight 2 against 1 and 1 gives the day wheel half the row and hour and minute a quarter
		// each.
		dayPicker = newWheel(context, wheels, 2);
		hourPicker = newWheel(context, wheels, 1);
		minutePicker = newWheel(context, wheels, 1);
		root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		// The window then sits at the bottom of the screen and spans its full width.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		submitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// E.g. day 2, hour 9, minute 30 gives firstDay + 2 × 86 400 000 + 9 × 3 600 000 +
				// 30 × 60 000; getValue() times a long constant is computed in long.
				long picked = firstDay + dayPicker.getValue() * DAY_MILLIS
						+ hourPicker.getValue() * 60L * 60 * 1000 + minutePicker.getValue() * 60L * 1000;
				if (onDateTimeSetListener != null) {
					onDateTimeSetListener.OnDateTimeSet(TimePickWheelDialog.this, picked);
				}
				// Closes whether or not a listener is set.
				dismiss();
			}
		});
	}

	private static TextView newBarText(Context context, int textRes, int colorRes, float density) {
		TextView textView = new TextView(context);
		textView.setText(textRes);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(context.getResources().getColor(colorRes));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int padding = (int) (15 * density);
		textView.setPadding(padding, 0, padding, 0);
		return textView;
	}

	private static NumberPicker newWheel(Context context, LinearLayout parent, float weight) {
		NumberPicker picker = new NumberPicker(context);
		// Keeps each wheel's inner text field from taking focus, so tapping a wheel does not open
		// the soft keyboard.
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		return picker;
	}

	/**
	 * 1 picks a start time, 2 an end time; it only changes the title.
	 */
	public void setPickType(int pickType) {
		this.pickType = pickType;
	}

	/**
	 * Earliest day offered; 0 means today.
	 */
	public void setMinTime(long minTime) {
		this.minTime = minTime;
	}

	/**
	 * Latest day offered; 0 means 30 days after the first one.
	 */
	public void setLimitTime(long limitTime) {
		this.limitTime = limitTime;
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener onDateTimeSetListener) {
		this.onDateTimeSetListener = onDateTimeSetListener;
	}

	@Override
	public void show() {
		// Wheels are rebuilt before showing, so values set since the last show are used.
		setupWheels();
		super.show();
	}

	private void setupWheels() {
		// Any pickType other than 1 or 2, including the default 0, gets the general title.
		titleText.setText(pickType == 1 ? R.string.libui_time_pick_start_title
				: pickType == 2 ? R.string.libui_time_pick_end_title : R.string.libui_time_pick_title);
		// Midnight of minTime's day, or of today when minTime is 0 or less.
		firstDay = startOfDay(minTime > 0 ? minTime : System.currentTimeMillis());
		// Inclusive count of whole days; e.g. firstDay at midnight on the 1st and a limit on the
		// 3rd at 15:00 give 2 days apart, so 3 entries. A limit not after firstDay falls back to
		// 30 days.
		int dayCount = limitTime > firstDay ? (int) ((startOfDay(limitTime) - firstDay) / DAY_MILLIS) + 1 : DEFAULT_DAYS;
		String[] days = new String[dayCount];
		// Month, day and a weekday name in the Chinese locale.
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA);
		for (int i = 0; i < dayCount; i++) {
			days[i] = format.format(new Date(firstDay + i * DAY_MILLIS));
		}
		// Clears the old labels first so an old, possibly shorter array is never paired with the
		// new range.
		dayPicker.setDisplayedValues(null);
		dayPicker.setMinValue(0);
		dayPicker.setMaxValue(dayCount - 1);
		dayPicker.setDisplayedValues(days);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(23);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Day index of time's own day; a time before firstDay gives a negative index and one past
		// the range a large one, both clamped to the ends.
		int day = (int) ((startOfDay(time) - firstDay) / DAY_MILLIS);
		dayPicker.setValue(Math.max(0, Math.min(dayCount - 1, day)));
		// Hour and minute always come from time, even when its day was clamped.
		hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
		minutePicker.setValue(calendar.get(Calendar.MINUTE));
	}

	/**
	 * Midnight in the default time zone, via Calendar.
	 */
	private static long startOfDay(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(Dialog dialog, long date);
	}
}
