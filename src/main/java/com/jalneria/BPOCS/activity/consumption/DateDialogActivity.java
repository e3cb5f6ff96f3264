/*
 * Date picker screen with three number wheels for year, month and day, started on today. Changing
 * the year or month recomputes the day wheel's upper bound through setDays. The confirm button
 * returns the three values as an OK result, the dismiss view cancels, and finish plays the slide
 * animation in both cases.
 */
package com.jalneria.BPOCS.activity.consumption;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;

/**
 * 选择日期. Starts on today and returns "year", "month" (1-12) and "date" (day of month).
 */
public class DateDialogActivity extends BaseActivity {

	@ViewInject(R.id.wheel_year)
	private NumberPicker wheelYear;
	@ViewInject(R.id.wheel_month)
	private NumberPicker wheelMonth;
	@ViewInject(R.id.wheel_date)
	private NumberPicker wheelDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_date);
		ViewUtils.inject(this);
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		// The year range is the current year plus or minus ten, 21 values in all.
		wheelYear.setMinValue(year - 10);
		wheelYear.setMaxValue(year + 10);
		wheelYear.setValue(year);
		wheelMonth.setMinValue(1);
		wheelMonth.setMaxValue(12);
		// Calendar.MONTH is zero-based, so one is added for the 1-12 wheel.
		wheelMonth.setValue(today.get(Calendar.MONTH) + 1);
		wheelDate.setMinValue(1);
		setDays();
		// setDays runs first so that the day maximum already covers today's day when it is set.
		wheelDate.setValue(today.get(Calendar.DAY_OF_MONTH));
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				setDays();
			}
		};
		// Only year and month change the day count, so the day wheel needs no listener; if the
		// chosen day is above a new, smaller maximum, NumberPicker lowers it to that maximum.
		wheelYear.setOnValueChangedListener(listener);
		wheelMonth.setOnValueChangedListener(listener);
	}

	/**
	 * The day wheel ends on the last day of the chosen month.
	 */
	private void setDays() {
		Calendar c = Calendar.getInstance();
		// clear drops the current time fields so only the set year, month and day 1 count; the
		// month index is zero-based, hence minus one. Example: month 2 of a leap year gives 29,
		// and month 4 gives 30.
		c.clear();
		c.set(wheelYear.getValue(), wheelMonth.getValue() - 1, 1);
		wheelDate.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@OnClick({R.id.sure, R.id.dismissView})
	public void clickMethod(View v) {
		if (v.getId() == R.id.sure) {
			Intent intent = new Intent();
			intent.putExtra("year", wheelYear.getValue());
			intent.putExtra("month", wheelMonth.getValue());
			intent.putExtra("date", wheelDate.getValue());
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so both confirm and cancel close with these animations.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	/**
	 * This screen sends no requests, so there is nothing to handle.
	 */
	@Override
	public void onResponse(String response, String url) {

	}
}
