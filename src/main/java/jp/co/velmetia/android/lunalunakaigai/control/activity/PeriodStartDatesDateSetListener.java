/*
 * Takes the date picked in the dialog and keeps its parts on the activity. It stores the date as
 * preDate or prePreDate depending on which text view is selected, then shows it formatted in that
 * view.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;

final class PeriodStartDatesDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final PeriodStartDatesActivity activity;

	PeriodStartDatesDateSetListener(PeriodStartDatesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.pickerYear = year;
		activity.pickerMonth = monthOfYear;
		activity.pickerDay = dayOfMonth;

		// DatePicker months start at 0, so one is added before createDate; a March 5 pick arrives
		// as monthOfYear 2 and becomes createDate(year, 3, 5).
		Date date = DateUtil.createDate(activity.pickerYear, (activity.pickerMonth + 1), activity.pickerDay);

		// For any other selected view id neither date field changes, but the view's text is still
		// updated below.
		switch(activity.selectedView.getId()) {
		case R.id.tv_period_start_pre_date:
			activity.preDate = date;
			break;
		case R.id.tv_period_start_pre_pre_date:
			activity.prePreDate = date;
			break;
		}

		activity.selectedView.setText(ResourceText.getInstance().formatDate(date));
	}

}
