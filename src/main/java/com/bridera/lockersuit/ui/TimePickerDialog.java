/*
 * Dialog that edits a daily from/to time range stored in SdkPreferences under from_hour,
 * from_minute, to_hour and to_minute. onCreate fills two 24-hour pickers from the stored values,
 * defaulting to 6:00 and 23:00. OK writes the four picked values back, and both buttons close the
 * dialog through cancel().
 */
package com.bridera.lockersuit.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.utils.AppConfig;
import com.bridera.lockersuit.utils.SdkPreferences;

public class TimePickerDialog extends Dialog {
	private TimePicker fromTimePicker;
	private TimePicker toTimePicker;
	private Button okButton;
	private Button cancelButton;

	private int fromHour;
	private int fromMinute;
	private int toHour;
	private int toMinute;

	private Context context;
	private AppConfig appConfig;

	public TimePickerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		appConfig = AppConfig.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R2.Layout.time_picker_layout);

		fromTimePicker = (TimePicker) findViewById(R2.Id.from_time);
		fromTimePicker.setIs24HourView(true);

		toTimePicker = (TimePicker) findViewById(R2.Id.to_time);
		toTimePicker.setIs24HourView(true);

		// The defaults 6:00 and 23:00 apply only when no value is stored yet under these keys.
		fromTimePicker.setCurrentHour(SdkPreferences.getInstance().getInt("from_hour", 6));
		fromTimePicker.setCurrentMinute(SdkPreferences.getInstance().getInt("from_minute", 0));

		toTimePicker.setCurrentHour(SdkPreferences.getInstance().getInt("to_hour", 23));
		toTimePicker.setCurrentMinute(SdkPreferences.getInstance().getInt("to_minute", 0));

		okButton = (Button) findViewById(R2.Id.ok);
		okButton.setOnClickListener(clickListener);

		cancelButton = (Button) findViewById(R2.Id.cancel);
		cancelButton.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (R2.Id.ok == v.getId()) {
				// The boxed Integer results are unboxed into the fields here.
				fromHour = fromTimePicker.getCurrentHour();
				fromMinute = fromTimePicker.getCurrentMinute();

				toHour = toTimePicker.getCurrentHour();
				toMinute = toTimePicker.getCurrentMinute();

				// These keys must match the ones read in onCreate for the saved values to come
				// back next time.
				SdkPreferences.getInstance().putInt2("from_hour", fromHour);
				SdkPreferences.getInstance().putInt2("from_minute", fromMinute);

				SdkPreferences.getInstance().putInt2("to_hour", toHour);
				SdkPreferences.getInstance().putInt2("to_minute", toMinute);
			} else if (R2.Id.cancel == v.getId()) {
			}
			// Runs for OK as well as Cancel, so a registered OnCancelListener fires even after the
			// values were saved.
			cancel();
		}
	};
}
