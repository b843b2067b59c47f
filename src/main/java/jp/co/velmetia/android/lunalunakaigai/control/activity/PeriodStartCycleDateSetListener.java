/*
 * Copies the date chosen in a DatePickerDialog into the start-date activity's picker fields. It
 * then builds selectedDate from them and shows the formatted date in the activity's selectedView.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;

final class PeriodStartCycleDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final PeriodStartDateCycleActivity activity;

	PeriodStartCycleDateSetListener(PeriodStartDateCycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.pickerYear = year;
		activity.pickerMonth = monthOfYear;
		activity.pickerDay = dayOfMonth;

		// The picker month is zero-based and is stored that way in pickerMonth, so one is added
		// only here; a picker month of 2 becomes month 3 in createDate.
		activity.selectedDate = DateUtil.createDate(
				activity.pickerYear
				, activity.pickerMonth + 1
				, activity.pickerDay);

		activity.selectedView.setText(ResourceText.getInstance().formatDate(activity.selectedDate));
	}

}
