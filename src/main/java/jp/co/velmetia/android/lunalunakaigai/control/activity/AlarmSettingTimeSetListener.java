package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

final class AlarmSettingTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	private final AlarmSettingPeriodActivity activity;

	AlarmSettingTimeSetListener(AlarmSettingPeriodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

		activity.hour = hourOfDay;
		activity.minute = minute;
        // hourOfDay runs from 0 to 23, so 21 and 5 become "21:05" through twoDigits. The text is
        // stored on alarmData and also shown.
        activity.alarmData.alertTime =
                TextUtil.twoDigits(activity.hour) + ":" +
                TextUtil.twoDigits(activity.minute);
        activity.alertTimeText.setText(activity.alarmData.alertTime);

	}

}
