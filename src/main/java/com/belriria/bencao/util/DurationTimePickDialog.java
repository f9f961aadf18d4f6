/*
 * Time picker dialog whose minute wheel moves in fixed steps: the constructor replaces the
 * platform minute picker's values with step labels, and onClick turns the chosen index back into
 * real minutes for the caller's listener.
 */
package com.belriria.bencao.util;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * 分钟按固定间隔选择的时间对话框，回调的是实际分钟数（如0/15/30/45）
 */
public class DurationTimePickDialog extends TimePickerDialog {

	private final OnTimeSetListener mTimeSetListener;
	private final int increment;
	private NumberPicker minutePicker;

	public DurationTimePickDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
			boolean is24HourView, int increment) {
		// The super listener is null, so the stock dialog never reports the raw wheel index; only
		// onClick below reports the converted minute.
		super(context, android.R.style.Theme_Holo_Light_Dialog, null, hourOfDay, minute, is24HourView);
		this.mTimeSetListener = listener;
		this.increment = increment;
		// The minute picker is found by its platform id; if it is not found, the wheel keeps
		// one-minute steps.
		int minuteId = Resources.getSystem().getIdentifier("minute", "id", "android");
		minutePicker = (NumberPicker) getTimePicker().findViewById(minuteId);
		if (minutePicker != null) {
			// increment must be positive; there are 60 / increment slots, e.g. 15 gives 00, 15,
			// 30, 45, and an initial minute of 40 selects index 2 (30).
			String[] values = new String[60 / increment];
			for (int i = 0; i < values.length; i++) {
				values[i] = String.format("%02d", i * increment);
			}
			minutePicker.setMinValue(0);
			minutePicker.setMaxValue(values.length - 1);
			minutePicker.setDisplayedValues(values);
			minutePicker.setValue(minute / increment);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Other buttons keep the stock behaviour; the positive button with no listener does
		// nothing.
		if (which != BUTTON_POSITIVE) {
			super.onClick(dialog, which);
		} else if (mTimeSetListener != null) {
			TimePicker timePicker = getTimePicker();
			timePicker.clearFocus();
			int minute = timePicker.getCurrentMinute();
			if (minutePicker != null) {
				minute = minutePicker.getValue() * increment;
			}
			mTimeSetListener.onTimeSet(timePicker, timePicker.getCurrentHour(), minute);
		}
	}
}
